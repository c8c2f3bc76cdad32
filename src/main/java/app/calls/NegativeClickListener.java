/*
 * Handles the decline button of the permission rationale dialog. It closes the dialog and tells
 * the host activity that the rationale was declined. From the settings screen it first logs a
 * stats event for the pending permission.
 */
package app.calls;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;

final class NegativeClickListener implements View.OnClickListener {
    final PermissionRationaleDialog dialog;

    NegativeClickListener(final PermissionRationaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        if (dialog.context instanceof SettingsActivity) {
            // Reads the pending permission from the "calldorado" preferences. If the key is
            // missing the result is the empty string, which matches none of the checks below and
            // sends no event.
            String tmpPermission
                    = dialog.context
                    .getSharedPreferences("calldorado", Context.MODE_PRIVATE)
                    .getString("neverAskAgainTemp", "");
            // A string equals at most one of these permissions, so at most one event is sent.
            if (tmpPermission.equals(Manifest.permission.READ_PHONE_STATE)) {
                CalldoradoStatsReceiver.sendStatsEvent(dialog.context, StatsEventIds.settingsClickPermissionPhoneNeverAskAgain);
            }
            if (tmpPermission.equals(Manifest.permission.WRITE_CONTACTS)) {
                CalldoradoStatsReceiver.sendStatsEvent(dialog.context, StatsEventIds.settingsClickPermissionContactsNeverAskAgain);
            }
            if (tmpPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                CalldoradoStatsReceiver.sendStatsEvent(dialog.context, StatsEventIds.settingsClickPermissionLocationNeverAskAgain);
            }
            ((SettingsActivity)dialog.context).onRationaleDeclined();
        }
        // This is a separate check and not an else, but a context can only match one of these two
        // types for them both to run.
        if (dialog.context instanceof CallerIdActivity) {
            ((CallerIdActivity) dialog.context).onRationaleDeclined();
        }
    }
}
