package com.calldorado.android.ui;

import android.widget.Toast;

import app.calls.BaseStrings;
import app.calls.Logger;
import app.calls.ScheduleNotificationTask;

import com.calldorado.android.ui.listeners.SnoozeListener;

/**
 * The after-call screen's reminder: the snooze chosen schedules the reminder notification.
 */
public final class CallerIdActivity$3$1 implements SnoozeListener {
    final CallerIdActivity activity;

    CallerIdActivity$3$1(CallerIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSnooze(long millis) {
        // Passes the phone and search result as they are at the tap, with the snooze length;
        // LocalNotificationReceiver posts the reminder when it fires.
        new ScheduleNotificationTask(activity, activity.phone, millis, activity.search).execute();
        // The toast shows at once, before the task has run.
        Toast.makeText(activity, BaseStrings.getInstance().reminderSet, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Logger.debug("CallerIdActivity", "no reminder set");
    }
}
