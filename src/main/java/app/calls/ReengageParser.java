/*
 * Reads a reengage reply into its code and a list of ReEngagement objects, each built from one
 * entry of the reply's list together with the reply's list id.
 */
package app.calls;

import com.calldorado.contact.ReEngagement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "reengage" reply: a code ("0" clears the stored re-engagements), the list id, and the
 * re-engagements of that list.
 */
public final class ReengageParser {
    private String code = "";
    private final List<ReEngagement> reEngagements = new ArrayList<ReEngagement>();

    public static ReengageParser fromJson(JSONObject json) throws JSONException {
        ReengageParser parser = new ReengageParser();
        parser.code = json.optString("code", "");
        // A reply without "reid" gives every entry the list id "0".
        String listId = json.optString("reid", "0");
        JSONArray array = json.optJSONArray("list");
        // A missing or non-array "list" leaves the list empty, while an entry that is not an
        // object throws JSONException.
        for (int i = 0; array != null && i < array.length(); i++) {
            parser.reEngagements.add(ReEngagement.fromJson(array.getJSONObject(i), listId));
        }
        return parser;
    }

    public List<ReEngagement> getReEngagements() {
        return reEngagements;
    }

    public String getCode() {
        return code;
    }
}
