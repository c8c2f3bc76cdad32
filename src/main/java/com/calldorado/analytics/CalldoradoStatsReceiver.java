package com.calldorado.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.calls.CalldoradoManager;
import app.calls.StatEventsDb;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.service.CalldoradoCommunicationService;

import org.json.JSONArray;

/**
 * The caller-ID library's stats: events are kept in the stats database (StatEventsDb) and sent to
 * the library's server (command "stats") on an alarm twice a day, or when the phone is plugged in.
 */
public class CalldoradoStatsReceiver extends BroadcastReceiver {
    private static final String PREFS = "com.calldorado.stats.receiver.shared_preferences";

    @Override
    public void onReceive(Context context, Intent intent) {
        processStats(context);
    }

    /** Keeps an event with the time it happened, e.g. "waterfall_start_always;1700000000000". */
    public static void logEventTime(Context context, String event, long time) {
        report(context, event + ";" + time);
    }

    public static void report(Context context, String data) {
        new StatEventsDb(context).insertEvent(data);
    }

    /** Which kinds of stats the ad providers may report. */
    public static void setReportFlags(Context context, boolean stats, boolean events, boolean adEvents, boolean errors) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stats", stats)
                .putBoolean("events", events).putBoolean("adEvents", adEvents).putBoolean("errors", errors).apply();
    }

    public static void scheduleStatsAlarm(Context context) {
        PendingIntent send = PendingIntent.getBroadcast(context, 0, new Intent(context, CalldoradoStatsReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
                AlarmManager.INTERVAL_HALF_DAY, send);
    }

    /** Sends the kept events and removes them; nothing is sent while there are none. */
    public static void processStats(Context context) {
        StatEventsDb db = new StatEventsDb(context);
        long[] ids = db.getEventIds();
        if (ids == null) {
            return;
        }
        JSONArray events = new JSONArray();
        for (long id : ids) {
            events.put(db.getEvent(id));
            db.deleteEvent(id);
        }
        ClientConfig config = CalldoradoManager.getInstance(context).getClientConfig();
        Intent request = new Intent(context, CalldoradoCommunicationService.class);
        request.putExtra("host", config.getHosts().get(0));
        request.putExtra("clid", config.getSenderId());
        request.putExtra("command", "stats");
        request.putExtra("events", events.toString());
        context.startService(request);
    }
}
