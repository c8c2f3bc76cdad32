/*
 * Click handler that records the rate-review cancel stats event and then dismisses the dialog,
 * without notifying any callback.
 */
package com.calldorado.android.ui.listeners;

import app.calls.StatsEventIds;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ui.CallerIdActivity;

final class CancelStatsListener
	implements android.view.View.OnClickListener {

	final Context context;
	final Dialog dialog;

	/**
	 * The activity is kept only as the Context for stats tracking.
	 */
	CancelStatsListener(CallerIdActivity activity, Dialog dialog) {
		context = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		CalldoradoStatsReceiver.trackEvent(context, StatsEventIds.aftercallClickRateReviewCancel);
		dialog.dismiss();
	}
}
