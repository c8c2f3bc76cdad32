/*
 * Closes the dialog on click, then calls back the settings activity through the dialog's stored
 * context, which the cast expects to be that activity.
 */
package app.calls;

import android.view.View;

import com.calldorado.android.ui.SettingsActivity;

final class DismissClickListener implements View.OnClickListener {
    final CallerIdInfoDialog dialog;

    DismissClickListener(CallerIdInfoDialog param) {
        dialog = param;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ((SettingsActivity) dialog.context).onInfoDialogDismissed();
    }
}
