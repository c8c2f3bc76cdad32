package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.calls.ClidRecordStore;
import app.calls.FeatureFlags;
import app.calls.FollowUpList;
import app.calls.LookupResponse;
import app.calls.NoShowList;
import app.calls.PackageListInfo;
import app.calls.ScreenConfig;
import app.calls.SkuInfo;

import com.calldorado.contact.SearchResponse;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller-ID library's settings, all kept in the "calldorado" preferences: what the server's
 * config reply sets, what the host app sets through intents and meta-data, and the library's own
 * state. "hosts" holds the comma-separated addresses of the library's server.
 */
public class ClientConfig {
    private final Context context;
    private final SharedPreferences prefs;
    private ScreenConfig screenConfig;
    private ClidRecordStore clidRecordStore;

    public ClientConfig(Context context) {
        this.context = context;
        // Every instance uses the same file, but each keeps its own cached screenConfig and
        // clidRecordStore.
        prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key, so the getter falls back to its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            // Integers and longs are stored as different types. Read a key with the getter of the
            // type it was written as, or SharedPreferences throws ClassCastException;
            // "callTimeout", for example, needs getLong.
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Everything else, JSON objects included, is stored as its string form, which json()
            // parses back.
            editor.putString(key, value.toString());
        }
        // apply() writes in the background; reads see the new value at once.
        editor.apply();
    }

    private JSONObject json(String key) {
        try {
            // A missing key, or text that is not a JSON object, gives null.
            String stored = prefs.getString(key, null);
            return stored == null ? null : new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Writes the settings to storage now. */
    public void save() {
        prefs.edit().commit();
    }

    // The server and the requests

    public List<String> getHosts() {
        // An unset or empty "hosts" gives a list with one empty string, never an empty list.
        return Arrays.asList(prefs.getString("hosts", "").split(","));
    }

    public int getHostIndex() { return prefs.getInt("hostIndex", 0); }
    public void setHostIndex(int index) { put("hostIndex", index); }

    /** The id the server gave this install; "0" until the first config reply. */
    public String getClid() { return prefs.getString("clid", "0"); }
    public void setClientId(String clid) { put("clid", clid); }

    /** The id this install makes for itself before it has a clid; "0" until the library starts. */
    public String getGuid() { return prefs.getString("guid", "0"); }
    public void setGuid(String guid) { put("guid", guid); }

    /** The id that requests are sent under and that their replies come back with. */
    public String getSenderId() { return "0".equals(getClid()) ? getGuid() : getClid(); }

    public String getDiid() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns "0" when the system gives no ANDROID_ID.
        return id != null ? id : "0";
    }

    public String getAcid() { return prefs.getString("acid", null); }
    public void setAccountId(String accountId) { put("acid", accountId); }
    public String getAppId() { return prefs.getString("apid", null); }
    public void setAppId(String appId) { put("apid", appId); }
    /**
     * The running app's package until one is set.
     */
    public String getPackageName() { return prefs.getString("packageName", context.getPackageName()); }
    public void setPackageName(String packageName) { put("packageName", packageName); }
    public String getTargetPackage() { return getPackageName(); }

    /** Counts the requests sent; each call gives the next number. */
    public String getRseq() {
        // The first call gives "1", and the count carries on across restarts.
        int rseq = prefs.getInt("rseq", 0) + 1;
        put("rseq", rseq);
        return String.valueOf(rseq);
    }

    public String getSaid() {
        JSONObject lookup = json("lookup");
        return lookup != null ? LookupResponse.fromJson(lookup).getSaid() : "0";
    }

    public String getSuid() {
        JSONObject sku = json("sku");
        return sku != null ? sku.optString("suid", "0") : "0";
    }

    public boolean isAddt() { return prefs.getBoolean("addt", false); }
    public void setAddToContacts(Boolean addToContacts) { put("addt", addToContacts); }
    /**
     * Always true, whatever is stored.
     */
    public boolean isFreeVersion() { return true; }
    public boolean isTenjinEnabled() { return prefs.getBoolean("tenjin", false); }
    public void setTenjin(boolean tenjin) { put("tenjin", tenjin); }

    /** The screens that are on; all on until the host app or an update sets them. */
    public synchronized ScreenConfig getScreenConfig() {
        if (screenConfig == null) {
            JSONObject stored = json("screen");
            // With nothing stored, the config is built from an empty JSON object.
            screenConfig = ScreenConfig.fromJson(stored != null ? stored : new JSONObject());
        }
        return screenConfig;
    }

    /** A changed screen config gets a new screen-type id (CSTID), which the next request reports. */
    public synchronized void setScreenConfig(ScreenConfig config) {
        // Configs are compared by their JSON text, so setting an equal config keeps the id. A real
        // change raises it: CSTID 3 becomes 4, and getSentScreen returns null until the server's
        // cstid is 4 too.
        if (!ScreenConfig.toJson(config).toString().equals(ScreenConfig.toJson(getScreenConfig()).toString())) {
            put("clientCstid", getCSTID() + 1);
        }
        screenConfig = config;
        // put stores the JSON's string form, which getScreenConfig parses again after a restart.
        put("screen", ScreenConfig.toJson(config));
    }

    /** The screen config the server has taken (its cstid matches ours), or null. */
    public ScreenConfig getSentScreen() { return getSSTID() == getCSTID() ? getScreenConfig() : null; }
    public int getCSTID() { return prefs.getInt("clientCstid", 0); }
    public int getSSTID() { return prefs.getInt("cstid", 0); }
    public void setCstId(Integer cstId) { put("cstid", cstId); }
    public int getSecondaryClientId() { return prefs.getInt("sclid", 0); }
    public void setSecondaryClientId(int sclid) { put("sclid", sclid); }
    public int getPriorityUpdateCount() { return prefs.getInt("priorityUpdateCount", 0); }
    public void setPriorityUpdateCount(int count) { put("priorityUpdateCount", count); }
    public int getUpdateTriggerCount() { return prefs.getInt("updateTriggerCount", 0); }
    public void setUpdateTriggerCount(int count) { put("updateTriggerCount", count); }

    public PackageListInfo getPackageListInfo() {
        JSONObject stored = json("packageListInfo");
        return stored != null ? PackageListInfo.fromJson(stored) : null;
    }

    public void setPackageListInfo(PackageListInfo info) { put("packageListInfo", PackageListInfo.toJson(info)); }

    /** The package-info list; its records' last-seen times are kept while the app runs. */
    public synchronized ClidRecordStore getClidRecordStore() {
        if (clidRecordStore == null) {
            JSONObject stored = json("clidRecords");
            // Only a stored value is cached. With nothing stored the field stays null, and storage
            // is read again on the next call.
            clidRecordStore = stored != null ? ClidRecordStore.fromJson(stored) : null;
        }
        return clidRecordStore;
    }

    public synchronized void setClidRecordStore(ClidRecordStore store) {
        clidRecordStore = store;
        put("clidRecords", ClidRecordStore.toJson(store));
    }

    public FollowUpList getFollowUpList() {
        JSONObject stored = json("followUp");
        // With nothing stored this returns an empty list, never null.
        return stored != null ? FollowUpList.fromJson(stored) : new FollowUpList();
    }

    public void setFollowUpList(FollowUpList list) { put("followUp", FollowUpList.toJson(list)); }
    public void setLookupResponse(LookupResponse lookup) { put("lookup", LookupResponse.toJson(lookup)); }
    /**
     * Storing null removes the key, so getSaid returns "0" again.
     */
    public void clearLookupResponse() { put("lookup", null); }
    public void setLookupType(int type) { put("lookupType", type); }
    public void setSkuInfo(SkuInfo sku) { put("sku", SkuInfo.toJson(sku)); }

    // Search results

    public SearchResponse getServerSearch() {
        JSONObject stored = json("serverSearch");
        return stored != null ? SearchResponse.fromJson(stored) : null;
    }

    public void setServerSearch(SearchResponse search) { put("serverSearch", SearchResponse.toJson(search)); }

    /** The caller found in the contacts for the current call, or null. */
    public SearchResponse getContactSearch() {
        JSONObject stored = json("contactSearch");
        return stored != null ? SearchResponse.fromJson(stored) : null;
    }

    public void setContactSearch(SearchResponse search) { put("contactSearch", SearchResponse.toJson(search)); }

    /** Drops what the last request was waiting for, so nothing stale is taken for its reply. */
    public void clearPendingReplies() { put("serverSearch", null); }

    // The start-up gate and the library's state

    /** The date from which the library acts on intents; far in the future until the first config reply. */
    public Date getDelayDate() { return new Date(prefs.getLong("delayDate", Long.MAX_VALUE)); }
    /**
     * date must not be null. It is stored as epoch milliseconds; until it is set, the default
     * Long.MAX_VALUE keeps the gate shut.
     */
    public void setDelayDate(Date date) { put("delayDate", date.getTime()); }
    public boolean isSdkInitialized() { return prefs.getBoolean("sdkIsInitialized", false); }
    public void setSdkInitialized(boolean initialized) { put("sdkIsInitialized", initialized); }
    public void setInitialized(boolean initialized) { put("initialized", initialized); }
    public void setHandshakeAttempts(int attempts) { put("handshakeAttempts", attempts); }
    public int getHandshakeAttempts() { return prefs.getInt("handshakeAttempts", 0); }
    public void setSdkVersion(int version) { put("sdkVersion", version); }
    public void setUpdatePending(boolean pending) { put("updatePending", pending); }
    public boolean isNewXMLLoaded() { return prefs.getBoolean("newXmlLoaded", false); }
    public void markNewXMLLoaded() { put("newXmlLoaded", true); }
    public boolean isPrefsMigrated() { return prefs.getBoolean("prefsMigrated", false); }
    public void markPrefsMigrated() { put("prefsMigrated", true); }
    public int getLogFileIndex() { return prefs.getInt("logFileIndex", 0); }
    public void setLogFileIndex(int index) { put("logFileIndex", index); }
    public String getSpid() { return prefs.getString("spid", "0"); }
    public void setSpid(String spid) { put("spid", spid); }
    public String getLastInitedSpid() { return prefs.getString("lastInitedSpid", "0"); }
    public void setLastInitedSpid(String spid) { put("lastInitedSpid", spid); }
    public void setScreenPriority(int priority) { put("screenPriority", priority); }
    public void setKill(Boolean kill) { put("kill", kill); }

    /** How ads load; 4 keeps the always-loading service running. */
    public int getType() { return prefs.getInt("type", 0); }
    public void setType(int type) { put("type", type); }
    /**
     * Ad loading stays on unless "kill" is true; setKill(null) removes the key and turns it back
     * on.
     */
    public boolean isAdLoadingEnabled() { return !prefs.getBoolean("kill", false); }
    public String getTargetingSignals() { return prefs.getString("targetingSignals", ""); }

    // Opt-in

    public boolean isShowOptInDialog() { return prefs.getBoolean("showOptInDialog", false); }
    public void setShowOptInDialog(boolean show) { put("showOptInDialog", show); }
    public boolean isOptInAccepted() { return prefs.getBoolean("cfgIsOptInAccepted", false); }
    public void setOptInAccepted(boolean accepted) { put("cfgIsOptInAccepted", accepted); }
    public void setOptInPending(boolean pending) { put("optInPending", pending); }
    public int getOptInState() { return prefs.getInt("optInState", 0); }
    public void setOptInState(int state) { put("optInState", state); }

    public int getOptInShowCount() { return prefs.getInt("optInShowCount", 0); }
    public void setOptInShowCount(int count) { put("optInShowCount", count); }
    /** The choice of the full-screen opt-in: accepted or not. */
    public void setFullscreenOptIn(boolean accepted) { setOptInAccepted(accepted); }
    public void setOptInDismissed(boolean dismissed) { put("optInDismissed", dismissed); }

    /** Once the overlay-permission dialog has been cancelled, it offers "don't ask again". */
    public void markInfoDialogCancelled() { put("infoDialogCancelled", true); }
    /**
     * Once set, nothing in this class clears the flag.
     */
    public boolean shouldShowDontAskAgain() { return prefs.getBoolean("infoDialogCancelled", false); }
    public void setDontAskAgain(boolean dontAsk) { put("dontAskAgain", dontAsk); }
    public boolean isDontAskAgain() { return prefs.getBoolean("dontAskAgain", false); }

    /** The user's features, and the screens they turn on (for contacts too with "contacts"). */
    public void setFeatureFlags(FeatureFlags f) {
        f.validate();
        // This order fixes the stored string, and flags() reads it back in the same order. For
        // example, missed call and unknown caller on, all else off, gives "1001000000".
        boolean[] b = {f.isMissedCallEnabled(), f.isCompletedCallEnabled(), f.isNoAnswerEnabled(),
                f.isUnknownCallerEnabled(), f.isRealtimeEnabled(), f.isContactsEnabled(), f.isLocationEnabled(),
                f.isTutorialsEnabled(), f.isSearchEnabled(), f.getSource()};
        StringBuilder stored = new StringBuilder();
        for (boolean on : b) {
            stored.append(on ? '1' : '0');
        }
        put("featureFlags", stored.toString());
        boolean contacts = f.isContactsEnabled();
        // Realtime, no answer, missed and completed calls each give a screen and a contacts
        // screen, the latter only with contacts on. Unknown caller and location give one screen
        // each. The CSTID changes only if the result differs.
        setScreenConfig(new ScreenConfig(b[4], b[4] && contacts, b[2], b[2] && contacts, b[0], b[0] && contacts,
                b[1], b[1] && contacts, b[3], b[6]));
    }

    public FeatureFlags getNewFeatureFlags() { return flags("featureFlags"); }
    /**
     * Nothing in this class writes "oldFeatureFlags", so without a stored value it reads as all
     * on.
     */
    public FeatureFlags getOldFeatureFlags() { return flags("oldFeatureFlags"); }

    /** Stored as ten 0/1 characters; all on until the user chooses. */
    private FeatureFlags flags(String key) {
        // A stored string must have at least ten characters, or indexing throws
        // ArrayIndexOutOfBoundsException.
        char[] f = prefs.getString(key, "1111111111").toCharArray();
        return new FeatureFlags(f[0] == '1', f[1] == '1', f[2] == '1', f[3] == '1', f[4] == '1',
                f[5] == '1', f[6] == '1', f[7] == '1', f[8] == '1', f[9] == '1');
    }

    // Settings of the config reply and of the host app

    public boolean getRtc() { return prefs.getInt("rtc", 0) != 0; }
    /**
     * getRtc is true for any non-zero value.
     */
    public void setRtc(int rtc) { put("rtc", rtc); }
    public void setRtcCount(int count) { put("rtcCount", count); }
    public void setRtcSeconds(int seconds) { put("rtcSeconds", seconds); }
    public void setFeatureSet(String featureSet) { put("featureSet", featureSet); }
    /**
     * A null value removes the key.
     */
    public void setContext(Integer ctx) { put("ctx", ctx); }
    public void setCallType(Integer callType) { put("callType", callType); }
    public void setSlowLookupTime(int time) { put("slowLookupTime", time); }
    public void setLpc(int lpc) { put("lpc", lpc); }
    /**
     * Stored as a long, so it must be read with getLong.
     */
    public void setCallTimeout(long timeout) { put("callTimeout", timeout); }
    public void setOnDemand(boolean onDemand) { put("onDemand", onDemand); }
    public void setOnDemandType(int type) { put("onDemandType", type); }
    public void setOnDemandTimeout(long timeout) { put("onDemandTimeout", timeout); }
    public void setCommRetryCount(int count) { put("commRetryCount", count); }
    public void setUseAb(int useAb) { put("useAb", useAb); }
    public void setFbClick(int fbClick) { put("fbClick", fbClick); }
    public void setStatsDns(String dns) { put("statsDns", dns); }
    public void setStatsEnable(boolean enable) { put("statsEnable", enable); }
    /**
     * Stats stay on until a config reply turns them off.
     */
    public boolean isStatsEnabled() { return prefs.getBoolean("statsEnable", true); }
    public void setInline(Boolean inline) { put("inline", inline); }
    public void setContactShare(Boolean share) { put("contactShare", share); }
    public void setContactImage(boolean image) { put("contactImage", image); }
    public void setSearchThrottle(Integer throttle) { put("searchThrottle", throttle); }
    public void setTooltipCounter(int counter) { put("tooltipCounter", counter); }
    public void setLoadType(int type) { put("loadType", type); }
    public void setUiDelay(int delay) { put("uiDelay", delay); }
    public void setPlacement(Boolean placement) { put("placement", placement); }
    public int getRestrictionLevel() { return prefs.getInt("restrictionLevel", 0); }
    public void setWicPosition(int position) { put("wicPosition", position); }

    // Calls and the in-call window (WIC)

    /** The length in ms an answered call must pass to count as completed. */
    public long getMinCallLength() { return prefs.getLong("minCallLength", 0); }
    /** In loading mode 4, whether ads also load during a call. */
    public boolean isAggressiveLoading() { return prefs.getBoolean("aggressiveLoading", false); }
    /** 1: an unanswered outgoing call to a contact is searched on the server too. */
    public int getMissedCallSearchMode() { return prefs.getInt("missedCallSearchMode", 0); }
    /** Numbers for which no "no result" screen is shown, or null. */
    public NoShowList getNoShowList() {
        JSONObject stored = json("noShowList");
        return stored != null ? NoShowList.fromJson(stored) : null;
    }
    /** The app told once of the first declined call from a number not of this phone, or null. */
    public String getFirstDeclinedPackage() { return prefs.getString("firstDeclinedPackage", null); }
    public boolean shouldSendFirstDeclinedForeign() {
        // True once a package is recorded, and only until markFirstDeclinedForeignSent runs.
        return getFirstDeclinedPackage() != null && !prefs.getBoolean("firstDeclinedForeignSent", false);
    }
    public void markFirstDeclinedForeignSent() { put("firstDeclinedForeignSent", true); }
    /** How long the WIC stays, in seconds; 0 leaves it to the XML's setting. */
    public int getWicDisplaySeconds() { return prefs.getInt("wicDisplaySeconds", 0); }
    /** The WicPosition value the WIC is placed by, unless it was dragged to a place of its own. */
    public int getPosition() { return prefs.getInt("wicPosition", 0); }
    /** The y the WIC was last dragged to, and (from Android 6) the y over the lock screen. */
    public int getPositionY() { return prefs.getInt("wicY", 0); }
    /**
     * Writes the dragged y to "wicY". getPosition reads "wicPosition", which only setWicPosition
     * writes.
     */
    public void setPosition(int y) { put("wicY", y); }
    public int getKeyguardPosition() { return prefs.getInt("wicKeyguardY", 0); }
    public void setKeyguardPosition(int y) { put("wicKeyguardY", y); }
    /**
     * Tells whether "wicY" holds a dragged place; until then getPositionY gives the default 0.
     */
    public boolean isWicLastLocationSet() { return prefs.getBoolean("wicSaved", false); }
    public void setWicSaved(boolean saved) { put("wicSaved", saved); }
    public void setBannerState(boolean state) { put("bannerState", state); }
}
