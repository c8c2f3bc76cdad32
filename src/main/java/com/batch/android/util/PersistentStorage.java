package com.batch.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across runs, in the library's SharedPreferences
 */
public final class PersistentStorage {
    private final SharedPreferences preferences;

    private PersistentStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PersistentStorage getInstance(Context context) {
        // Every call wraps the same app-private preferences file, named after
        // BatchParameters.PACKAGE_NAME.
        return new PersistentStorage(context.getSharedPreferences(BatchParameters.PACKAGE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * @return the stored value, or null if there is none
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void persist(String key, String value) {
        // apply() writes to disk in the background; get sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
