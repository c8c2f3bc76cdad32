/*
 * Submit button of a rating dialog: the same flow as the confirm handler, except that the score
 * goes to onSubmit.
 */
package com.calldorado.android.ui.listeners;

import app.calls.RatingDialogCallback;

import android.app.Dialog;
import android.view.View;

import com.calldorado.android.ui.CallerIdActivity.RatingHandler;
import com.calldorado.android.ui.views.CustomRatingBar;

final class RatingSubmitListener
	implements android.view.View.OnClickListener {

	final Dialog dialog;
	final RatingDialogCallback callback;
	final CustomRatingBar ratingBar;

	RatingSubmitListener(Dialog dialog, RatingHandler callback, CustomRatingBar ratingBar) {

		this.dialog = dialog;
		this.callback = callback;
		this.ratingBar = ratingBar;
	}

	public void onClick(View view) {
		// Dismissal comes first, so the callback runs with the dialog already closing; a null
		// callback only closes it.
		dialog.dismiss();
		if (callback != null) {
			callback.onSubmit(ratingBar.getScore());
		}
	}
}
