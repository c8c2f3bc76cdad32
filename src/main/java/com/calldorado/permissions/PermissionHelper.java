package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calldorado.OptInOrigin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks for the caller-ID library's permissions, from the activity the opt-in was opened in (its
 * scope): the settings screen, or else the opt-in screen itself.
 */
public final class PermissionHelper {
    /** What the library's calls, lookups and location need the user to grant. */
    static final ArrayList<String> PERMISSIONS = new ArrayList<String>(Arrays.asList(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION));
    /**
     * The reference is weak so a finished scope activity can be collected. get() is then null,
     * which OptInActivity takes as no scope.
     */
    private static WeakReference<Activity> scope = new WeakReference<Activity>(null);

    private PermissionHelper() {
    }

    public static Activity getScopeActivity() {
        return scope.get();
    }

    public static void setScopeActivity(Activity activity) {
        // This replaces the reference. Nothing is kept of the earlier scope.
        scope = new WeakReference<Activity>(activity);
    }

    /**
     * Opens the permission check, which first explains the permissions when showRationale is set.
     */
    public static void requestPermissions(Activity scope, boolean showRationale, ArrayList permissions,
                                          OptInOrigin origin, String tag) {
        // The extra keys must match what PermissionCheckActivity reads. A null list there means
        // the whole PERMISSIONS set.
        scope.startActivity(new Intent(scope, PermissionCheckActivity.class)
                .putStringArrayListExtra("permissions", permissions)
                .putExtra("showRationale", showRationale));
    }
}
