package com.calldorado.android.ui;

import android.app.Dialog;

import app.calls.EditNameCallback;

/**
 * The name the user gives an unknown caller: a blank one keeps the dialog open.
 */
public final class CallerIdActivity$3$3 implements EditNameCallback {
    final CallerIdActivity activity;

    CallerIdActivity$3$3(CallerIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNameEntered(Dialog dialog, String name) {
        // Returning without dismissing keeps the dialog open for another try; a kept name is
        // trimmed first.
        if (name.trim().isEmpty()) {
            return;
        }
        activity.identify(name.trim());
        dialog.dismiss();
    }
}
