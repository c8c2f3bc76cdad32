package app.calls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the screen-priority list and the package-info list into one JSON object, under their keys
 * of the server reply, for the pacemaker broadcast. ConfigParser reads it back.
 */
public class PackageSerializer {
    private final JSONObject content = new JSONObject();

    public void add(PackageList packageList) {
        put("screen-priority", PackageList.toJson(packageList));
    }

    public void add(ClidRecordStore store) {
        put("package-info", ClidRecordStore.toJson(store));
    }

    private void put(String key, JSONObject value) {
        try {
            // putOpt skips a null value; ConfigParser then treats that list as missing.
            content.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getContent(PackageSerializer serializer) {
        // Returns the live object, so a later add call changes what the caller holds.
        return serializer.content;
    }
}
