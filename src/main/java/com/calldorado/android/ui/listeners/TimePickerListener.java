/*
 * Turns a picked clock time into a snooze duration measured from the start time held in calendar,
 * passes it to the callback and closes DialogHelper's shared time picker dialog.
 */
package com.calldorado.android.ui.listeners;

import app.calls.Logger;

import android.app.TimePickerDialog;
import android.text.format.DateUtils;
import android.widget.TimePicker;

import java.util.Calendar;

final class TimePickerListener
	implements TimePickerDialog.OnTimeSetListener {

	final Calendar calendar;
	final TimeSelectedCallback callback;

	TimePickerListener(Calendar calendar, SnoozeTimeCallback snoozeTimeCallback) {
		this.calendar = calendar;
		callback = snoozeTimeCallback;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		// Seconds and ms stay at the current values.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// For example, a start of 22:00 and a pick of 01:30 give minus 20.5 hours, so a day is
		// added to make 3.5 hours, while a pick of 23:00 gives 1 hour directly.
		long snoozeDuration = calendar.getTimeInMillis() - this.calendar.getTimeInMillis();
		if (snoozeDuration < 0L) {
			// A time earlier than the start time means the next day
			snoozeDuration = DateUtils.DAY_IN_MILLIS + snoozeDuration;
		}
		Logger.debug(DialogHelper.TAG, "timeDiff " + snoozeDuration);
		if (callback != null) {
			callback.onTimeSelected(snoozeDuration);
		}
		// Dismisses the shared dialog even when no callback is set.
		DialogHelper.timePickerDialog.dismiss();
	}
}
