/*
 * Logs each new rating value under the RatingBar tag as the rating changes, and takes no other
 * action.
 */
package com.calldorado.android.ui.listeners;

import app.calls.RatingCallback;
import app.calls.Logger;

import com.calldorado.android.ui.views.OnRatingChangeListener;

final class RatingChangeListener
	implements OnRatingChangeListener {

	final RatingCallback callback;

	RatingChangeListener(NoOpListener noop) {
		callback = noop;
	}

	@Override
	public void onRatingChanged(float rating) {
		Logger.debug("RatingBar", "Rating: " + rating);
	}
}
