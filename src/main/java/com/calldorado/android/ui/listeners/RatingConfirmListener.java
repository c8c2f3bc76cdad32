/*
 * Confirm button of a rating dialog: dismisses the dialog, then sends the bar's score to
 * onConfirm.
 */
package com.calldorado.android.ui.listeners;

import app.calls.RatingDialogCallback;

import android.app.Dialog;
import android.view.View;

import com.calldorado.android.ui.CallerIdActivity.RatingHandler;
import com.calldorado.android.ui.views.CustomRatingBar;

final class RatingConfirmListener
	implements android.view.View.OnClickListener {

	final Dialog dialog;
	final RatingDialogCallback callback;
	final CustomRatingBar ratingBar;

	RatingConfirmListener(Dialog dialog, RatingHandler callback, CustomRatingBar ratingBar) {
		this.dialog = dialog;
		this.callback = callback;
		this.ratingBar = ratingBar;
	}

	public void onClick(View view) {
		dialog.dismiss();
		if (callback != null) {
			// The score is read at click time from the held bar, after dismissal, so it is
			// whatever the bar shows when tapped.
			callback.onConfirm(ratingBar.getScore());
		}
	}
}
