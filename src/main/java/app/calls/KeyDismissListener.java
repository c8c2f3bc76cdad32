/*
 * Handles key presses on the permission info dialog and reacts only to the back key. What it does
 * depends on the host activity, and it consumes every key.
 */
package app.calls;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.permissions.PermissionCheckActivity;

final class KeyDismissListener implements DialogInterface.OnKeyListener {
    final PermissionInfoDialog dialog;

    KeyDismissListener(final PermissionInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

		// The event action is not checked, so this branch runs for each back key event delivered,
		// both the press and the release.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.dialog.context instanceof PermissionCheckActivity) {
				// The cancel is stored in settings before the activity is told. This branch does
				// not call dismiss itself.
				CalldoradoManager.getInstance(this.dialog.context).getSettings().markInfoDialogCancelled();
				((PermissionCheckActivity) this.dialog.context).onInfoDialogCancelled();
			} else if (this.dialog.context instanceof SettingsActivity) {
				((SettingsActivity) this.dialog.context).onInfoDialogCancelled();
				this.dialog.dismiss();
			}
		}
		// Returning true consumes every key, so the dialog's default back handling never cancels
		// it.
		return true;
	}
}
