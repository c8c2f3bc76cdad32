package app.calls;

import org.json.JSONObject;

/**
 * The "contact-manual" reply: the server's return code for a contact sent with CONTACT_MANUAL.
 */
public final class ContactManualParser {
    private int ret;

    public static ContactManualParser fromJson(JSONObject json) {
        ContactManualParser parser = new ContactManualParser();
        parser.ret = json.optInt("ret", -1);
        return parser;
    }
}
