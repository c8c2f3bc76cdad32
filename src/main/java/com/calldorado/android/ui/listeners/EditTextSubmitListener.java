/*
 * Submit button of the rate-review dialog: records the submit stats event, dismisses the dialog,
 * then passes the typed review text to the callback if one is set.
 */
package com.calldorado.android.ui.listeners;

import app.calls.ResultCallback;
import app.calls.StatsEventIds;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CallerIdActivity.ReviewCallback;

final class EditTextSubmitListener
	implements android.view.View.OnClickListener {

	final Context context;
	final Dialog dialog;
	final ResultCallback callback;
	final EditText editText;

	EditTextSubmitListener(CallerIdActivity activity, Dialog dialog, ReviewCallback callback, EditText editText) {

		context = activity;
		this.dialog = dialog;
		this.callback = callback;
		this.editText = editText;

	}

	public void onClick(View view) {
		CalldoradoStatsReceiver.trackEvent(context, StatsEventIds.aftercallClickRateReviewSubmit);

		// Dismissal comes before the callback, so the callback cannot keep the dialog open; the
		// text is still read afterwards through the held EditText.
		dialog.dismiss();
		if (callback != null) {
			callback.onResult(editText.getText().toString());
		}
	}
}
