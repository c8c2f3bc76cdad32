/*
 * Confirm button of the snooze dialog: passes the shared DialogHelper.snoozeTime to onSnooze and
 * closes the dialog.
 */
package com.calldorado.android.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.calldorado.android.ui.CallerIdActivity.ReminderSnooze;

final class ConfirmSnoozeListener
	implements android.view.View.OnClickListener {

	final SnoozeListener callback;
	final Dialog dialog;

	ConfirmSnoozeListener(ReminderSnooze callback, Dialog dialog) {

		this.callback = callback;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// Zero means no duration has been chosen yet, so the click is ignored and the dialog stays
		// open.
		if (DialogHelper.snoozeTime != 0x0L) {
			if (callback != null) {
				callback.onSnooze(DialogHelper.snoozeTime);
			}
			dialog.dismiss();
		}
	}
}
