/*
 * Redraws the popup's elapsed time on each message and then reposts itself after 100 ms, so one
 * initial message keeps the loop going.
 */
package com.zalrorio.multitasking;

import android.os.Message;

/**
 * Refresh handler for timer display.
 */
class RefreshHandler extends android.os.Handler {
	final StopwatchPopup owner;

	RefreshHandler(StopwatchPopup popup) {
		owner = popup;
	}

	@Override
	public void handleMessage(Message message) {
		owner.updateElapsedTime();
		sendMessageDelayed(
				Message.obtain(this, 2), 100L);
	}

}
