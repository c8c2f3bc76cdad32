/*
 * Wraps a list of NameList2 entries and converts it to and from a JSON object that holds them in a
 * namelist array, with each entry handled by NameList2's own converters.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NameList implements Serializable {

    private ArrayList<NameList2> names;

    public NameList() {
        this.names = new ArrayList<>();
    }

    /**
     * A missing namelist key leaves the list empty. An element that is not an object ends the
     * loop, and the entries read before it stay.
     */
    public static NameList fromJson(JSONObject json) {
        NameList n = new NameList();
        try {
            JSONArray j = json.getJSONArray("namelist");
            for (int i = 0; i < j.length(); i++) {
                n.names.add(NameList2.fromJson(j.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }
		return n;
    }

    public static JSONObject toJson(NameList n) {
        if (n == null) {
            return null;
        }
		JSONObject json = new JSONObject();
        JSONArray j = new JSONArray();
        for (NameList2 n2 : n.getNames()) {
            j.put(NameList2.toJson(n2));
        }
        try {
            json.put("namelist", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return json;
    }

    public ArrayList<NameList2> getNames() {
        return names;
    }
}
