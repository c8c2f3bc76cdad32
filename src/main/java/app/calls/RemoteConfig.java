/*
 * Holds a remote configuration read from a JSON object, with one field per short key such as ret,
 * apid, clid, ctx, od-type or search-throttle, and a getter for each field. fromJson starts from
 * the constructor's defaults and overwrites only the keys it can read, so an empty object yields
 * exactly the defaults. Nothing here writes the object back to JSON; it is Serializable so the
 * object itself can be stored. Getters return the fields as stored, so getters of boxed fields
 * that start as null may return null.
 */
package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig
        implements Serializable {

    private long onDemandTimeout;

    private int commRetryCount;

    private int uiDelay;

    private int targetingPriority;

    private int loadType;

    private int fbClick;

    /**
     * Defaults to 4. It is stored as an int but returned boxed by getSearchThrottle, so that
     * getter never returns null.
     */
    private int searchThrottle;

    private Boolean placement;

    private boolean tenjin;


    private boolean adPriorityManager;

    private Integer result;

    private String errorString;

    private String appId;

    private String clientId;

    private int statsEnable;

    private String statsDns;

    private String featureSet;

    private Integer cstId;

    private Integer context;

    private Integer callType;

    private Boolean kill;

    private Boolean addToContacts;

    /**
     * Defaults to 4 rather than 0 when tooltip-counter is absent.
     */
    private int tooltipCounter;

    /**
     * Boxed, but it starts as false and is only ever overwritten with a boolean that was read, so
     * it is never null, unlike kill or addToContacts.
     */
    private Boolean inline;

    private Boolean contactShare;

    private int lpc;

    private int slowLookupTime;

    private int rtc;

    private int rtcSeconds;

    /**
     * Not set in the constructor, so it keeps Java's default of 0 when ctimo is absent.
     */
    private long callTimeout;


    private Long delay;

    private int secondaryClientId;

    private boolean onDemand;

    private boolean contactImage;

    private int useAb;

    private int onDemandType;

    /**
     * Nullable wrappers such as context, callType, kill, addToContacts and placement stay
     * null when absent (an absent delay is 0 days), so callers must tell "unset" from false or zero. result -1 and statsEnable
     * -1 likewise mark absence.
     */
    public RemoteConfig() {
        this.result = -1;
        this.errorString = null;
        this.appId = null;
        this.clientId = null;
        this.statsEnable = -1;
        this.statsDns = null;
        this.featureSet = null;
        this.cstId = 0;
        this.context = null;
        this.callType = null;
        this.kill = null;
        this.addToContacts = null;
        this.tooltipCounter = 4;
        this.inline = false;
        this.contactShare = false;
        this.lpc = 0;
        this.slowLookupTime = 0;
        this.rtc = 0;
        this.rtcSeconds = 0;
        this.delay = 0L;
        this.secondaryClientId = 0;
        this.onDemand = false;
        // contactImage starts as true and useAb and fbClick as 1, so these are the values that
        // absent keys read as.
        this.contactImage = true;
        this.useAb = 1;
        this.onDemandType = 0;
        this.onDemandTimeout = 0;
        this.commRetryCount = 0;
        this.uiDelay = 0;
        this.targetingPriority = 0;
        this.loadType = 0;
        this.fbClick = 1;
        this.searchThrottle = 4;
        this.placement = null;
        this.tenjin = false;
        this.adPriorityManager = false;
    }

    /**
     * Each key is read in its own try. A missing key, or a value the getter cannot convert to the
     * requested type, throws JSONException, which is dropped and leaves the constructor's default.
     * The keys are independent, so the order of the reads does not matter. json must not be null.
     */
    public static RemoteConfig fromJson(JSONObject json) {
        RemoteConfig c = new RemoteConfig();
        try {
            c.result = json.getInt("ret");
        } catch (JSONException e) {
        }
        try {
            c.statsDns = json.getString("stats-dns");
        } catch (JSONException e) {
        }
        try {
            c.statsEnable = json.getInt("stats-enable");
        } catch (JSONException e) {
        }
        try {
            c.appId = json.getString("apid");
        } catch (JSONException e) {
        }
        try {
            c.addToContacts = json.getBoolean("addt");
        } catch (JSONException e) {
        }
        try {
            c.clientId = json.getString("clid");
        } catch (JSONException e) {
        }
        try {
            c.inline = json.getBoolean("inline");
        } catch (JSONException e) {
        }
        try {
            c.useAb = json.getInt("use-ab");
        } catch (JSONException e) {
        }
        try {
            c.contactShare = json.getBoolean("contactshare");
        } catch (JSONException e) {
        }
        try {
            c.errorString = json.getString("error_string");
        } catch (JSONException e) {
        }
        try {
            c.featureSet = json.getString("feature_set");
        } catch (JSONException e) {
        }
        try {
            // getInt returns a primitive int that is autoboxed here, so once ctx has been read,
            // context is non-null.
            c.context = json.getInt("ctx");
        } catch (JSONException e) {
        }
        try {
            c.callType = json.getInt("ct");
        } catch (JSONException e) {
        }
        try {
            c.kill = json.getBoolean("kill");
        } catch (JSONException e) {
        }
        try {
            // Reading pl turns placement from null into true or false; it stays null only when pl
            // is absent or cannot be read.
            c.placement = json.getBoolean("pl");
        } catch (JSONException e) {
        }
        try {
            c.cstId = json.getInt("cstid");
        } catch (JSONException e) {
        }
        // delay, ctimo and od-timeout are read with getLong, while the other counts use getInt, so
        // these three keep values beyond the int range.
        try {
            c.delay = json.getLong("delay");
        } catch (JSONException e) {
        }
        try {
            c.secondaryClientId = json.getInt("sclid");
        } catch (JSONException e) {
        }
        try {
            c.lpc = json.getInt("lpc");
        } catch (JSONException e) {
        }
        try {
            c.callTimeout = json.getLong("ctimo");
        } catch (JSONException e) {
        }
        try {
            c.slowLookupTime = json.getInt("slt");
        } catch (JSONException e) {
        }
        try {
            c.rtc = json.getInt("rtc");
        } catch (JSONException e) {
        }
        try {
            c.rtcSeconds = json.getInt("rtcs");
        } catch (JSONException e) {
        }
        try {
            c.contactImage = json.getBoolean("contactimage");
        } catch (JSONException e) {
        }
        try {
            c.onDemand = json.getBoolean("od");
        } catch (JSONException e) {
        }
        try {
            c.onDemandType = json.getInt("od-type");
        } catch (JSONException e) {
        }

        try {
            c.onDemandTimeout = json.getLong("od-timeout");

        } catch (JSONException e) {

        }

        try {
            c.tooltipCounter = json.getInt("tooltip-counter");

        } catch (JSONException e) {
        }

        try {
            c.commRetryCount = json.getInt("comm-retry-count");

        } catch (JSONException e) {
        }

        try {
            c.uiDelay = json.getInt("ui-delay");

        } catch (JSONException e) {
        }

        try {
            c.loadType = json.getInt("load-type");

        } catch (JSONException e) {
        }

        try {
            c.fbClick = json.getInt("fb-click");

        } catch (JSONException e) {
        }

        try {
            c.targetingPriority = json.getInt("targeting-priority");

        } catch (JSONException e) {
        }

        try {
            c.searchThrottle = json.getInt("search-throttle");

        } catch (JSONException e) {
        }

        try {
            c.tenjin = json.getBoolean("tenjin");

        } catch (JSONException e) {
        }

        try {
            c.adPriorityManager = json.getBoolean("ad-prio-mgr");

        } catch (JSONException e) {
        }

        return c;
    }

    public long getOnDemandTimeout() {
        return onDemandTimeout;
    }

    public int getUiDelay() {
        return uiDelay;
    }

    public int getCommRetryCount() {
        return commRetryCount;
    }

    public int getTargetingPriority() {
        return targetingPriority;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getFbClick() {
        return fbClick;
    }

    /**
     * Widens the int field to Integer, so it returns 4, not null, when search-throttle was absent.
     */
    public Integer getSearchThrottle() {
        return searchThrottle;
    }

    public Boolean getPlacement() {
        return placement;
    }

    public boolean getTenjin() {
        return tenjin;
    }

    public boolean getAdPriorityManager() {
        return adPriorityManager;
    }

    public long getCallTimeout() {
        return callTimeout;
    }

    /**
     * Never null: the constructor sets -1 and fromJson only replaces it with an int that was read.
     */
    public Integer getResult() {
        return result;
    }

    public String getErrorString() {
        return errorString;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public int getStatsEnable() {
        return statsEnable;
    }

    public String getStatsDns() {
        return statsDns;
    }

    public String getFeatureSet() {
        return featureSet;
    }

    /**
     * Returns 0, not null, when cstid was absent.
     */
    public Integer getCstId() {
        return cstId;
    }

    /**
     * Returns null when ctx was absent, so unboxing the result without a check throws
     * NullPointerException.
     */
    public Integer getContext() {
        return context;
    }

    public Integer getCallType() {
        return callType;
    }

    public Boolean getKill() {
        return kill;
    }

    public Boolean getAddToContacts() {
        return addToContacts;
    }

    public int getTooltipCounter() {
        return tooltipCounter;
    }

    /**
     * Never null, because the field starts as false.
     */
    public Boolean getInline() {
        return inline;
    }


    public Boolean getContactShare() {
        return contactShare;
    }


    public int getLpc() {
        return lpc;
    }

    public int getSlowLookupTime() {
        return slowLookupTime;
    }

    public int getRtc() {
        return rtc;
    }

    public int getRtcSeconds() {
        return rtcSeconds;
    }

    public Long getDelay() {
        return delay;
    }

    public int getSecondaryClientId() {
        return secondaryClientId;
    }

    public boolean getOnDemand() {
        return onDemand;
    }

    public boolean getContactImage() {
        return contactImage;
    }

    public int getUseAb() {
        return useAb;
    }

    public int getOnDemandType() {
        return onDemandType;
    }
}
