/*
 * Closes the info dialog and passes the confirmation to the activity that hosts it. The activity
 * is picked by the type of the dialog's context, and any other context only gets the dismissal.
 */
package app.calls;

import android.view.View;

import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.permissions.PermissionCheckActivity;

final class ButtonClickListener implements View.OnClickListener
{
    final PermissionInfoDialog dialog;

    ButtonClickListener(final PermissionInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Dismissal comes first, so the activity callback runs after the dialog is already
		// closing.
		if (dialog.context instanceof PermissionCheckActivity) {
			((PermissionCheckActivity) dialog.context).onInfoDialogConfirmed();
		} else if (dialog.context instanceof SettingsActivity) {
			((SettingsActivity) dialog.context).onInfoDialogConfirmed();
		}
	}
}
