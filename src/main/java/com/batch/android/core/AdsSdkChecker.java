package com.batch.android.core;

import android.content.Context;

/**
 * Tells whether the app holds the Google Play Services Ads SDK, which the unlock feature recommends
 */
public final class AdsSdkChecker {

    private AdsSdkChecker() {
    }

    public static boolean isAvailable(Context context) {
        try {
            // false skips static initialization, so only the class's presence in the app's class
            // loader is tested.
            Class.forName("com.google.android.gms.ads.AdRequest", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
