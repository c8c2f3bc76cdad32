package com.calldorado.android;

import android.content.Context;

/**
 * Keeps the icon the host app chose for the caller-ID screens: the name of a drawable resource.
 */
public class IconManager {
    private static IconManager instance;

    /**
     * One instance per process, created on the first call whatever context is passed.
     */
    public static synchronized IconManager getInstance(Context context) {
        if (instance == null) {
            instance = new IconManager();
        }
        return instance;
    }

    /**
     * Stores only the resource name, under "customIcon" in the private "calldorado" preferences;
     * apply() writes in the background.
     */
    public void setIcon(Context context, String resourceName) {
        context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit().putString("customIcon", resourceName).apply();
    }
}
