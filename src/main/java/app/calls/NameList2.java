/*
 * Reads and writes one named, versioned list of strings as JSON through static fromJson and
 * toJson. The list is held in an ArrayList so the object stays Serializable.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One targeting name list of a NameList: its name, its version and its values.
 */
public final class NameList2 implements Serializable {
    private String name;
    private String version;
    private ArrayList<String> values = new ArrayList<String>();

    /**
     * The name is required, and a missing one throws JSONException. The version falls back to "0".
     * A missing or non-array values key leaves the list empty.
     */
    public static NameList2 fromJson(JSONObject json) throws JSONException {
        NameList2 list = new NameList2();
        list.name = json.getString("name");
        list.version = json.optString("version", "0");
        JSONArray array = json.optJSONArray("values");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.values.add(array.getString(i));
        }
        return list;
    }

    public static JSONObject toJson(NameList2 list) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", list.name);
            json.put("version", list.version);
            // new JSONArray(Collection) builds a fresh array from the values, so later changes to
            // the list do not reach this JSON.
            json.put("values", new JSONArray(list.values));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public List<String> getValues() {
        return values;
    }
}
