/*
 * Parses a "zones" array into BannerZone entries and writes them back under the same key.
 * BannerZone converts each element.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneList extends ArrayList<BannerZone> implements Serializable {

    public static ZoneList fromJson(JSONObject json){
        ZoneList zoneList = new ZoneList();
        try {
            JSONArray zonesJson = json.getJSONArray("zones");
            // A missing zones array gives an empty list. A JSONException partway keeps the zones
            // already added.
            for (int i = 0 ; i<zonesJson.length() ; i++)
                zoneList.add(BannerZone.fromJson(zonesJson.getJSONObject(i)));
        } catch (JSONException ignored) {}
        return zoneList;
    }

    public static JSONObject toJson(ZoneList zoneList) {
        // Null in gives null out. An empty list writes an empty zones array.
        if (zoneList == null)
            return  null;
        JSONObject zoneJson =  new JSONObject();
        JSONArray zonesJson = new JSONArray();
        for (BannerZone zone : zoneList)
            zonesJson.put(BannerZone.toJson(zone));
        try {
            zoneJson.put("zones", zonesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zoneJson;
    }
}
