package com.calldorado.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.calls.CalldoradoManager;
import app.calls.PermissionDialog;
import app.calls.PermissionInfoDialog;
import app.calls.PermissionUtil;

import java.util.ArrayList;

/**
 * Asks for the permissions in its intent ("permissions"), after explaining them when
 * "showRationale" is set, then for the overlay permission the in-call window needs, unless it is
 * granted or the user chose not to be asked again.
 */
public class PermissionCheckActivity extends Activity {
    private ArrayList<String> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a list in the intent, the whole PERMISSIONS set is checked.
        permissions = getIntent().getStringArrayListExtra("permissions");
        if (permissions == null) {
            permissions = PermissionHelper.PERMISSIONS;
        }
        // The rationale is off unless the intent asks for it.
        if (getIntent().getBooleanExtra("showRationale", false)) {
            new PermissionDialog(this).show();
        } else {
            continuePermissionFlow();
        }
    }

    /**
     * Only permissions not yet granted are requested. When all are granted, the flow goes straight
     * on to the overlay step. checkSelfPermission and requestPermissions need API 23.
     */
    public void continuePermissionFlow() {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            askForOverlay();
        } else {
            // Request code 1 is not looked at when the result comes back.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The overlay step follows whatever the user granted or denied. The results are not read.
        askForOverlay();
    }

    private void askForOverlay() {
        // The activity finishes without a dialog when overlays are already allowed or the user
        // chose not to be asked again.
        if (PermissionUtil.canDrawOverlays(this) || CalldoradoManager.getInstance(this).getSettings().isDontAskAgain()) {
            finish();
        } else {
            new PermissionInfoDialog(this).show();
        }
    }

    /** To the system's overlay setting of this app. */
    public void onInfoDialogConfirmed() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        // The activity finishes straight after opening the setting and does not wait for the user
        // to come back.
        finish();
    }

    public void onInfoDialogCancelled() {
        finish();
    }
}
