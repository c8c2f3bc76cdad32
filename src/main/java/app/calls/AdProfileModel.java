package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad profile of the banner-priority reply: its name, ad network ("dfp" or "facebook"), ad unit,
 * whether it is on, how long a loaded ad stays fresh and how often the ad is reloaded (seconds in
 * the JSON).
 */
public final class AdProfileModel implements Serializable {
    private String name;
    private String provider;
    private String adUnitId;
    private boolean active;
    private boolean enabled;
    private int cacheSeconds;
    private int reloadSeconds;

    /**
     * Only "name" is required; without it this throws JSONException. The other keys default to "",
     * true and 0. The profile is not usable until prepare or refresh has run.
     */
    public static AdProfileModel fromJson(JSONObject json) throws JSONException {
        AdProfileModel profile = new AdProfileModel();
        profile.name = json.getString("name");
        profile.provider = json.optString("provider", "");
        profile.adUnitId = json.optString("adunit", "");
        // The JSON "enabled" key fills active. The enabled field is only ever derived, by refresh.
        profile.active = json.optBoolean("enabled", true);
        profile.cacheSeconds = json.optInt("cache", 0);
        profile.reloadSeconds = json.optInt("reload", 0);
        return profile;
    }

    /**
     * Writes the stored on-flag under "enabled", not the derived one, so fromJson reads back the
     * same profile.
     */
    public static JSONObject toJson(AdProfileModel profile) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", profile.name);
            json.put("provider", profile.provider);
            json.put("adunit", profile.adUnitId);
            json.put("enabled", profile.active);
            json.put("cache", profile.cacheSeconds);
            json.put("reload", profile.reloadSeconds);
        } catch (JSONException e) {
            // Errors are only printed; whatever was put before the error is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /** Decides whether the profile can be used. */
    public void prepare() {
        refresh();
    }

    /** A profile is used only while it is on and names its network and ad unit. */
    public void refresh() {
        // Example: enabled JSON true, provider "dfp", adunit "" gives false. Missing keys are "",
        // never null, so isEmpty cannot throw.
        enabled = active && !provider.isEmpty() && !adUnitId.isEmpty();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getProvider() {
        return provider;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public long getCacheTime() {
        // cache 30 gives 30000 ms. The long factor makes the multiply 64-bit, so large second
        // counts do not overflow int.
        return cacheSeconds * 1000L;
    }

    public long getReloadInterval() {
        return reloadSeconds * 1000L;
    }

    @Override
    public String toString() {
        return "AdProfileModel{name=" + name + ", provider=" + provider + ", adUnitId=" + adUnitId
                + ", enabled=" + enabled + "}";
    }
}
