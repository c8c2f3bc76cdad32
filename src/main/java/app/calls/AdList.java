/*
 * Turns a JSON object with a "bpid" string and a "profiles" array into a list of ad profiles, and
 * writes the same two keys back out. The bpid travels with the list as an extra field.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdList extends ArrayList<AdProfileModel> implements Serializable {

    private String bpId = null;

    /**
     * Parsing is lenient. A missing bpid leaves bpId null, and a missing profiles array gives an
     * empty list. A malformed profiles array gives a partly filled list. Only JSONException is
     * caught, so a null json throws.
     */
    public static AdList fromJson(JSONObject json){

        AdList adList = new AdList();
        try {
            adList.bpId = json.getString("bpid");
        } catch (JSONException ignored) {}
        try {
            JSONArray profilesJson = json.getJSONArray("profiles");
            for (int i = 0 ; i<profilesJson.length() ; i++) {
                AdProfileModel adProfileModel = (AdProfileModel.fromJson(profilesJson.getJSONObject(i)));
                // Each profile is prepared before it is added, so every element in the list has
                // been through prepare.
                adProfileModel.prepare();
                adList.add(adProfileModel);
            }
        } catch (JSONException ignored) {}
        return adList;
    }

    public static JSONObject toJson(AdList adList) {
        if (adList == null)
            return  null;
        JSONObject json =  new JSONObject();
        try {
            json.put("bpid", adList.getBpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray profiles = new JSONArray();
        for (AdProfileModel adProfileModel : adList)
            profiles.put(AdProfileModel.toJson(adProfileModel));
        try {
            json.put("profiles", profiles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getBpId() {
        return bpId;
    }
}
