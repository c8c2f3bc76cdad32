package com.calldorado.permissions;

import android.app.Activity;
import android.os.Bundle;

import app.calls.OptInDialog;

import java.util.ArrayList;

/**
 * Hosts the full-screen opt-in (OptInDialog). Opened from the settings screen, that screen is where
 * permissions are asked from; opened on its own, it is. The intent may name the permissions
 * ("permissions") and whether they are explained first ("showRationale", on by default).
 */
public class OptInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A live scope from the settings screen is kept. Only a missing or finishing scope is
        // replaced by this activity.
        Activity scope = PermissionHelper.getScopeActivity();
        if (scope == null || scope.isFinishing()) {
            PermissionHelper.setScopeActivity(this);
        }
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("permissions");
        // The rationale is on by default here, but off by default in PermissionCheckActivity.
        // Without a list, the whole PERMISSIONS set is asked for.
        new OptInDialog(this, getIntent().getBooleanExtra("showRationale", true),
                permissions != null ? permissions : PermissionHelper.PERMISSIONS).show();
    }
}
