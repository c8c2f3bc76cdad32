/*
 * Caches a PackageList in memory and mirrors it as JSON under one key in a private preferences
 * file, with a legacy spid under a second key. Reads load lazily from preferences and writes
 * update memory and file together. Access to the list goes through one lock, while the spid
 * methods use none. mergeFlags is separate: it combines the new and old feature flags from the
 * config.
 */
package app.calls;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one PackageList cached in memory and mirrored as JSON in a private preferences file,
 * beside a separately stored legacy spid.
 */
public final class ScreenPrioStore {

    /**
     * Both keys, screenPrio and legacySpid, live in this one preferences file.
     */
    private final String prefsName = "calldorado.screenPrio";

    private Context context;
    /**
     * Null means either not loaded yet or nothing stored; getScreenPrio retries the file on every
     * call while this stays null.
     */
    private PackageList screenPrio = null;
    /**
     * Guards screenPrio and its preference key, so a concurrent load cannot overwrite a newer
     * value being set.
     */
    private Object lock = new Object();
    String legacySpid;

    public ScreenPrioStore(Context context) {
        this.context = context;
    }


    /**
     * A feature is on only if both configs enable it; for example, missed call enabled in new but
     * disabled in old yields false. The source is taken from the new flags alone, and validate
     * runs before the result is returned.
     */
    public FeatureFlags mergeFlags(){
        FeatureFlags newFlgag = CalldoradoManager.getInstance(context).getConfig().getNewFeatureFlags();
        FeatureFlags oldFlag = CalldoradoManager.getInstance(context).getConfig().getOldFeatureFlags();
        FeatureFlags uniFlag =
                new FeatureFlags(newFlgag.isMissedCallEnabled() && oldFlag.isMissedCallEnabled(),
                        newFlgag.isCompletedCallEnabled() && oldFlag.isCompletedCallEnabled(),
                        newFlgag.isNoAnswerEnabled() && oldFlag.isNoAnswerEnabled(),
                        newFlgag.isUnknownCallerEnabled() && oldFlag.isUnknownCallerEnabled(),
                        newFlgag.isRealtimeEnabled() && oldFlag.isRealtimeEnabled(),
                        newFlgag.isContactsEnabled() && oldFlag.isContactsEnabled(),
                        newFlgag.isLocationEnabled() && oldFlag.isLocationEnabled(),
                        newFlgag.isTutorialsEnabled() && oldFlag.isTutorialsEnabled(),
                        newFlgag.isSearchEnabled() && oldFlag.isSearchEnabled(),
                        newFlgag.getSource());
        uniFlag.validate();
        return uniFlag;
    }

    public void setScreenPrio(PackageList screenPrio) {
        synchronized (lock) {
            this.screenPrio = screenPrio;

            SharedPreferences read = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = read.edit();
            if (this.screenPrio != null) {
                edit.putString("screenPrio", PackageList.toJson(screenPrio)+"");
            }
            else {
                // An empty string is what getScreenPrio treats as "nothing stored", so clearing
                // round-trips to null.
                edit.putString("screenPrio", "");
            }
            edit.commit();
        }
    }

    public void setLegacySpid(String spid) {
        this.legacySpid = spid;

        SharedPreferences read = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = read.edit();
        edit.putString("legacySpid", legacySpid);
        edit.commit();
    }

    public String getScreenPrioId() {
        // Falls back to "0" when no list is cached or stored.
        return getScreenPrio() != null ? getScreenPrio().getSpid() : "0";
    }

    public PackageList getScreenPrio() {
        synchronized (lock) {
            if (screenPrio == null) {
                try {

                    SharedPreferences read = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    String stored = read.getString("screenPrio", "");
                    if (stored != null && !stored.isEmpty()) {
                        screenPrio = PackageList.fromJson(new JSONObject(stored));
                    }

                } catch (JSONException e) {
                    // On bad JSON the cache stays null, so the next call parses the stored text
                    // again.
                    e.printStackTrace();
                    screenPrio = null;
                }
            }
            return screenPrio;
        }
    }
    public String getLegacySpid() {

        if (legacySpid == null) {
            SharedPreferences read = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Defaults to "0" when the key is missing, matching the fallback in getScreenPrioId.
            legacySpid = read.getString("legacySpid", "0");

        }

        return legacySpid;
    }
}
