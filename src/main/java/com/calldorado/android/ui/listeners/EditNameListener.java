/*
 * Submit button of the identify-contact dialog: records the submit stats event, then hands the
 * dialog and the typed name to the callback.
 */
package com.calldorado.android.ui.listeners;

import app.calls.EditNameCallback;
import app.calls.StatsEventIds;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CallerIdActivity.IdentifyNameCallback;

final class EditNameListener
	implements android.view.View.OnClickListener {

	final Context context;
	final EditNameCallback callback;
	final Dialog dialog;
	final EditText editText;

	EditNameListener(CallerIdActivity activity, IdentifyNameCallback callback, Dialog dialog, EditText editText) {

		context = activity;
		this.callback = callback;
		this.dialog = dialog;
		this.editText = editText;

	}

	public void onClick(View view) {
		CalldoradoStatsReceiver.trackEvent(context, StatsEventIds.aftercallIdentifyContactClickSubmit);
		if (callback != null) {
			// The dialog is not dismissed here but passed along, so onNameEntered decides whether
			// it closes; the text is read at click time, and a null callback leaves the dialog
			// open.
			callback.onNameEntered(dialog,

				editText.getText().toString());
		}
	}
}
