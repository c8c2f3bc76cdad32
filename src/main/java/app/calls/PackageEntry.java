/*
 * Converts one screen-priority entry to and from JSON through static fromJson and toJson, under
 * the keys "package", "spid" and "priority". The fields are set only by fromJson.
 */
package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the screen-priority list: its package name, its spid and its screen priority.
 */
public final class PackageEntry implements Serializable {
    private String packageName;
    private String spid;
    private int priority;

    /**
     * The package key is required and throws if missing. The spid falls back to "0" and the
     * priority to 0, so an entry with only a package name still parses.
     */
    public static PackageEntry fromJson(JSONObject json) throws JSONException {
        PackageEntry entry = new PackageEntry();
        entry.packageName = json.getString("package");
        entry.spid = json.optString("spid", "0");
        entry.priority = json.optInt("priority", 0);
        return entry;
    }

    /**
     * Writes back under the same keys fromJson reads, so toJson followed by fromJson gives the
     * same three values. A JSONException is only printed.
     */
    public static JSONObject toJson(PackageEntry entry) {
        JSONObject json = new JSONObject();
        try {
            json.put("package", entry.packageName);
            json.put("spid", entry.spid);
            json.put("priority", entry.priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSpid() {
        return spid;
    }

    public int getPriority() {
        return priority;
    }
}
