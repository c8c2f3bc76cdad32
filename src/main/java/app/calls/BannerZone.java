/*
 * Reads and writes one ad zone as JSON. fromJson fills the zone id and the profile names in the
 * array's order, and toJson writes them back under the same "zone" and "profiles" keys, so a zone
 * survives a round trip.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad zone of the banner-priority reply: its id (e.g. "missed_not_in_phonebook_unknown_bottom")
 * and the names of its ad profiles, in the order they are tried.
 */
public final class BannerZone implements Serializable {
    private String zoneId;
    private ArrayList<String> profileNames = new ArrayList<String>();

    public static BannerZone fromJson(JSONObject json) throws JSONException {
        BannerZone zone = new BannerZone();
        // getString throws JSONException when "zone" is missing, so a zone without an id fails to
        // parse at all.
        zone.zoneId = json.getString("zone");
        JSONArray names = json.optJSONArray("profiles");
        // A missing "profiles" array leaves the list empty instead of failing.
        for (int i = 0; names != null && i < names.length(); i++) {
            zone.profileNames.add(names.getString(i));
        }
        return zone;
    }

    public static JSONObject toJson(BannerZone zone) {
        JSONObject json = new JSONObject();
        try {
            json.put("zone", zone.zoneId);
            json.put("profiles", new JSONArray(zone.profileNames));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getZoneId() {
        return zoneId;
    }

    public ArrayList<String> getProfileNames() {
        return profileNames;
    }
}
