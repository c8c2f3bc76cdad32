/*
 * Empty RatingCallback implementation, passed to RatingChangeListener.
 */
package com.calldorado.android.ui.listeners;

import app.calls.RatingCallback;

final class NoOpListener
	implements RatingCallback {

	NoOpListener() {
		super();
	}
}
