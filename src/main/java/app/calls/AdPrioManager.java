/*
 * Caches three values kept in one private SharedPreferences file: a zone list, a list of ad
 * profiles and a string stored under the key bpid. Each getter reads its value from the file on
 * first use and keeps it in a field, and each setter replaces the field and writes the value back
 * at once, so later reads come from memory. A zone maps a zone id to an ordered list of profile
 * names; getZoneIds returns that list, and getProfilesByNames turns such a list into the matching
 * profile objects in the same order.
 */
package app.calls;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdPrioManager {

    private String prefsName = "calldorado.banners";
    private Context context = null;
    private String bpid = null;
    private Object bpidLock = new Object();
    private Object zonesLock = new Object();
    private Object profilesLock = new Object();
    private ZoneList zones = null;
    private AdList profiles = null;

    public AdPrioManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the key is missing, empty or holds JSON that fails to parse; the field
     * then stays null, so every later call reads the file again.
     */
    private ZoneList getZones() {
        synchronized (zonesLock) {
            if (zones == null) {
                //not in memory - get from file
                SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
                try {
                    String zonesStr = sharedPrefs.getString("bannerZones", "");

                    if (zonesStr != null && !zonesStr.isEmpty()) {
                        zones = ZoneList.fromJson(new JSONObject(zonesStr));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    zones = null;
                }
            }
        }
        return zones;
    }

    private AdList getProfiles() {
        synchronized (profilesLock) {
            if (profiles == null) {
                //not in memory - get from file
                SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
                try {
                    String profsStr = sharedPrefs.getString("bannerProfiles", "");

                    if (profsStr != null && !profsStr.isEmpty()) {
                        profiles = AdList.fromJson(new JSONObject(profsStr));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    profiles = null;
                }
            }
        }
        return profiles;
    }

    /**
     * Walks the requested names in order and, for each, takes the first stored profile whose name
     * matches ignoring case. Unknown names are skipped and a repeated name adds the same profile
     * twice; for names ["b","A"] and stored profiles a, b the result is b, a. Returns null only
     * for a null name list, and an empty list when no profiles are stored.
     */
    public AdList getProfilesByNames(ArrayList<String> profileNames) {
        AdList orderedProfileList = null;
        if (profileNames != null) {
            orderedProfileList = new AdList();
            AdList allProfileList = getProfiles();
            if (allProfileList != null) {
                for (String profileName : profileNames) {
                    for (AdProfileModel profile : allProfileList) {
                        if (profile.getName().equalsIgnoreCase(profileName)) {
                            orderedProfileList.add(profile);
                            break;
                        }
                    }
                }
            }
        }
        return orderedProfileList;
    }

    /**
     * When the value has to be read from the file, a missing or empty entry becomes "0"; a value
     * set through setBpid, even an empty one, is returned exactly as given.
     */
    public String getBpid() {
        synchronized (bpidLock) {
            if (bpid == null) {
                //not in memory - get from file
                SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
                bpid = sharedPrefs.getString("bpid", "");
                if (bpid.isEmpty()) bpid = "0";
            }
        }
        return bpid;
    }

    public void setZones(ZoneList param_zones) {
        synchronized (zonesLock) {
            zones = param_zones;

            SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPrefs.edit();

            // A null list is stored as the empty string, which getZones reads back as no zones;
            // commit writes to disk before the lock is released.
            if (zones != null) edit.putString("bannerZones", String.valueOf(ZoneList.toJson(param_zones)));
            else edit.putString("bannerZones", "");

            edit.commit();
        }
    }

    public void setProfiles(AdList param_profiles) {
        synchronized (zonesLock) {
            profiles = param_profiles;

            SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPrefs.edit();

            if (profiles != null) edit.putString("bannerProfiles", String.valueOf(AdList.toJson(param_profiles)));
            else edit.putString("bannerProfiles", "");

            edit.commit();
        }
    }

    public void setBpid(String param_bpid) {
        synchronized (bpidLock) {
            bpid = param_bpid;

            SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPrefs.edit();

            // Storing null as "" means the next getBpid finds the field null, reads the file and
            // returns "0".
            if (bpid != null) edit.putString("bpid", bpid);
            else edit.putString("bpid", "");

            edit.commit();
        }
    }

    /**
     * Returns the profile-name list of the first zone whose id equals zone_id ignoring case, or
     * null when no zones are stored or none matches; a null zone_id matches nothing.
     */
    public ArrayList<String> getZoneIds(String zone_id) {
        ZoneList zoneList = getZones();
        if (zoneList != null) {
            for (BannerZone zone : zoneList) {
                if (zone.getZoneId().equalsIgnoreCase(zone_id)) {
                    return zone.getProfileNames();
                }
            }
        }

        return null;
    }

}
