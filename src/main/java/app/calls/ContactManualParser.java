package app.calls;

import org.json.JSONObject;

/**
 * The "contact-manual" reply to a contact sent with CONTACT_MANUAL; nothing reads its content.
 */
public final class ContactManualParser {
    /**
     * The JSON is not read, so any reply, even an empty one, gives the same empty parser.
     */
    public static ContactManualParser fromJson(JSONObject json) {
        return new ContactManualParser();
    }
}
