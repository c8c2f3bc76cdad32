package com.batch.android.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that centralize params from :
 * - An in-memory cache
 * - Persisted SharedPreferences
 * - Static default values
 */
public final class BatchParameters {
    // ------><

    /**
     * Package Name
     */
    public static final String PACKAGE_NAME = "com.batch.android";

    // ------><
    // Version
    // ------><

    /**
     * Version String
     */
    public static final String VERSION = "1.7.3";

    /**
     * Version Code
     */
    public static final int VERSION_CODE = 14;

    /**
     * Build Number
     */
    public static final int BUILD_NUMBER = 1;

    /**
     * SDK Platform key for Plugin
     */
    public static final String PLUGIN_VERSION_KEY = "batch.plugin.version";

    /**
     * SDK Platform key for Bridge
     */
    public static final String BRIDGE_VERSION_KEY = "batch.bridge.version";

    // ------><
    // Base URLs
    // ------><

    /**
     * Base dashboard URL
     */
    public static final String BASE_URL = "https://batch.com/";

    /**
     * Base WS URL
     */
    private static final String BASE_WS_URL = "https://ws.batch.com/a/" + VERSION;

    /**
     * Parameter SharedPreference's prefix
     */
    private static final String PARAMETER_PREFIX = "batch_parameter_";

    // ------><
    // URLs
    // ------><

    /**
     * WebService's URL for stats
     */
    public static final String STATS_URL = BASE_WS_URL + "/st/%s";

    /**
     * WebService's URL for user-agent
     */
    public static final String USER_AGENT_URL = BASE_WS_URL + "/ua/%s";

    /**
     * WebService's URL for push stuff
     */
    public static final String PUSH_URL = BASE_WS_URL + "/p/%s/%s";

    /**
     * WebService's URL for Activity stuff
     */
    public static final String ACTIVITY_URL = BASE_WS_URL + "/a/%s";

    /**
     * WebService's URL for application events stuff
     */
    public static final String APP_EVENTS_URL = BASE_WS_URL + "/ap/%s/%s";

    /**
     * WebService's URL for register stuff
     */
    public static final String REGISTER_URL = BASE_WS_URL + "/r/%s";

    /**
     * WebService's URL for transactions stuff
     */
    public static final String TRANSACTION_URL = BASE_WS_URL + "/tr/%s";

    /**
     * WebService's URL for local db's tracker
     */
    public static final String TRACKER_URL = BASE_WS_URL + "/t/%s";

    /**
     * WebService's URL for user tags stuff
     */
    public static final String ATTRIBUTES_SEND_URL = BASE_WS_URL + "/ats/%s";

    /**
     * WebService's URL for check of changes on user tags
     */
    public static final String ATTRIBUTES_CHECK_URL = BASE_WS_URL + "/atc/%s";

    // ------><
    // Encoded
    // ------><

    /**
     * Encoded A
     */
    protected static final String ENCODED_A = "Rkt2Qg==";

    /**
     * Encoded B
     */
    protected static final String ENCODED_B = "d2dIRA==";

    // ------><
    // Defaults
    // ------><

    /**
     * Application's context
     */
    protected Context context;

    /**
     * Singleton
     */
    private static BatchParameters instance;
    
    /**
     * Defaults map
     */
    private static Map<String, String> defaults = new HashMap<String, String>();
    
    /**
     * This is a per-instance in-memory layer. Every access is guarded by synchronizing on the map
     * itself.
     */
    private Map<String, String> cache;

    /**
     * Default constructor
     * 
     * @param applicationContext
     *            App's context
     */
    protected BatchParameters(Context applicationContext) {
        // The check fails early, before getApplicationContext is dereferenced, with a clear
        // message.
        if (applicationContext == null) {
            throw new NullPointerException("Null applicationContext");
        }

        // The application context is kept rather than the argument, so the singleton does not hold
        // on to a shorter-lived context such as an Activity.
        this.context = applicationContext.getApplicationContext();
        this.cache = new HashMap<String, String>();
    }

    /**
     * Get singleton instance
     * 
     * @param applicationContext
     *            App's context
     * 
     * @return BatchParameters instance
     */
    public synchronized static BatchParameters getInstance(Context applicationContext) {
        // Only the first caller's context is used. Later arguments are ignored until reset().
        if (instance == null) {
            instance = new BatchParameters(applicationContext);
        }

        return instance;
    }
    
    /**
     * Remove the current instance
     */
    public static void reset() {
        // The next getInstance builds a fresh instance with an empty cache. Persisted values and
        // the static defaults survive.
        instance = null;
    }

    // ------><
    // Getters
    // ------><

    /**
     * Get a parameter
     * 
     * @param key
     * @return value
     */
    public String get(String key) {
        if (key == null) {
            throw new NullPointerException("Null key");
        }

        // Lookup order is cache, then persisted storage under the "batch_parameter_" prefix, then
        // static defaults. The result is null when all three miss.
        String value = null;

        /*
         * Try to read from cache
         */
        synchronized (cache) {
            value = cache.get(key);

            // A cache hit returns without touching storage. Persisted values are not copied into
            // the cache, so a cache miss reads storage each time.
            if (value != null) {
                return value;
            }
        }

        /*
         * Try to read from shared pref
         */
        value = PersistentStorage.getInstance(context).get(PARAMETER_PREFIX + key);

        if (value != null) {
            return value;
        }
        
        /*
         * Try to read from default
         */
        value = defaults.get(key);

        if (value != null) {
            return value;
        }
        
        return null;
    }
    
    /**
     * Get a parameter with a default if null or "" (empty)
     * @param key
     * @param dflt
     * @return the parameter value, or dflt if it is null or empty
     */
    public String getOrDefault(String key, String dflt) {
        String value = get(key);
        
        // An empty string counts as missing. After set("k", "", false), getOrDefault("k", "5")
        // returns "5".
        if (value != null && value.length() != 0) {
            return value;
        }
        
        return dflt;
    }

    /**
     * Set a parameter
     * 
     * @param key
     * @param value
     * @param persist
     */
    public void set(String key, String value, boolean persist) {
        if (key == null) {
            throw new NullPointerException("Null key");
        }

        // Null is rejected because get uses null to mean "not found" and falls through to the next
        // layer.
        if (value == null) {
            throw new NullPointerException("Null value");
        }

        /*
         * Write to cache
         */
        synchronized (cache) {
            // The cache is written even when persist is false. Such a value lasts only as long as
            // this instance and shadows storage and defaults.
            cache.put(key, value);
        }

        /*
         * Write to shared pref
         */
        if (persist) {
            // The prefix keeps parameter keys apart from other entries in the same storage.
            PersistentStorage.getInstance(context).persist(PARAMETER_PREFIX + key, value);
        }
    }

    /**
     * Remove a parameter
     * 
     * @param key
     */
    public void remove(String key) {
        if (key == null) {
            throw new NullPointerException("Null key");
        }

        /*
         * Remove from cache
         */
        synchronized (cache) {
            // Both the cache and the persisted copy are cleared. A key that has a static default
            // still resolves to that default afterwards.
            cache.remove(key);
        }

        /*
         * Remove from shared pref
         */
        PersistentStorage.getInstance(context).remove(PARAMETER_PREFIX + key);
    }
    
    // <------
    // Defaults
    // <------
    
    static {
        // All defaults are strings. Any cache or persisted entry with the same key overrides them.
        defaults.put("ws.start.readcryptor.type", "4");
        defaults.put("ws.start.postcryptor.type", "4");
        defaults.put("ws.code.readcryptor.type", "4");
        defaults.put("ws.code.postcryptor.type", "4");
        defaults.put("ws.unlock_auto.readcryptor.type", "4");
        defaults.put("ws.unlock_auto.postcryptor.type", "4");
        defaults.put("ws.callback.readcryptor.type", "4");
        defaults.put("ws.callback.postcryptor.type", "4");
        defaults.put("ws.codecallback.readcryptor.type", "4");
        defaults.put("ws.codecallback.postcryptor.type", "4");
        defaults.put("ws.restore.readcryptor.type", "4");
        defaults.put("ws.restore.postcryptor.type", "4");
        defaults.put("ws.tracker.readcryptor.type", "4");
        defaults.put("ws.tracker.postcryptor.type", "4");
        defaults.put("ws.tracker.retry", "0");
        defaults.put("ws.push.readcryptor.type", "4");
        defaults.put("ws.push.postcryptor.type", "4");
        defaults.put("ws.attrsend.readcryptor.type", "4");
        defaults.put("ws.attrsend.postcryptor.type", "4");
        defaults.put("ws.attrcheck.readcryptor.type", "4");
        defaults.put("ws.attrcheck.postcryptor.type", "4");
        defaults.put("tracker.state", "2");
        defaults.put("tracker.delay.initial", "10000");
        defaults.put("tracker.delay.max", "120000");
        defaults.put("tracker.batch.quantity", "20");
        defaults.put("tracker.db.limit", "10000");
        defaults.put("ws.defaultconnectTimeout", "10000");
        defaults.put("ws.defaultreadTimeout", "10000");
        defaults.put("ws.defaultRetry", "2");
        defaults.put("app.executor.minpool", "0");
        defaults.put("app.executor.maxpool", "5");
        defaults.put("app.executor.threadttl", "1000");
        // The regular expression is stored as a string value like any other parameter.
        defaults.put("app.key.devpattern", "^DEV.+$");
        defaults.put("app.scheme.codepattern", "^batch[A-Za-z0-9]{4,}://unlock/code/([^/\\?]+)");
        // These two entries are comma-separated lists rather than single values.
        defaults.put("app.ids.pattern", "lvl,mlvl,pl,pid,dla,dre,dtz,osv,da,de,apv,apc,bid,di,i,aid,idv,cifa,cus,lda,fda,did,sdk,brv,plv,s,nkd");
        defaults.put("app.ids.pattern_advanced", "dty,brd,ntn,ntc,ssn,son,sop,sco");
    }
}
