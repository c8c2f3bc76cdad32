/*
 * Cancel button of the snooze dialog: calls onCancel on the callback when one is set, then
 * dismisses the dialog in either case.
 */
package com.calldorado.android.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.calldorado.android.ui.CallerIdActivity.ReminderSnooze;

final class CallbackDismissListener
	implements android.view.View.OnClickListener {

	final SnoozeListener callback;
	final Dialog dialog;

	CallbackDismissListener(ReminderSnooze callback, Dialog dialog) {

		this.callback = callback;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if (callback != null) {
			callback.onCancel();
		}
		dialog.dismiss();
	}
}
