/*
 * Receives the duration chosen in the time picker and stores it as the shared snooze time in
 * DialogHelper.
 */
package com.calldorado.android.ui.listeners;

final class SnoozeTimeCallback
	implements TimeSelectedCallback {

	final SnoozeSelectListener parent;

	SnoozeTimeCallback(SnoozeSelectListener parent) {
		this.parent = parent;
	}

	@Override
	public void onTimeSelected(long time) {
		DialogHelper.snoozeTime = time;
	}
}
