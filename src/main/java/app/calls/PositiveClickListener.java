/*
 * Handles the retry button of the rationale dialog. It closes the dialog, and when hosted by
 * SettingsActivity it reads the pending permission from preferences, asks the activity to request
 * it again, then reports the retry.
 */
package app.calls;

import android.content.Context;
import android.view.View;

import com.calldorado.android.ui.SettingsActivity;

final class PositiveClickListener implements View.OnClickListener
{
    final PermissionRationaleDialog dialog;

    PositiveClickListener(final PermissionRationaleDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
	dialog.dismiss();

	if (dialog.context instanceof SettingsActivity) {
	    String tmpPermission = dialog.context
		    .getSharedPreferences("calldorado", Context.MODE_PRIVATE)
		    .getString("neverAskAgainTemp", "");
	    // request permission
	    ((SettingsActivity) dialog.context).requestPermission(tmpPermission, (char) 50);
	    ((SettingsActivity) dialog.context).onRationaleRetry();
	}
    }
}
