package com.calldorado.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.calls.CalldoradoManager;
import app.calls.DispatchDatabase;
import app.calls.DispatchStatus;
import app.calls.StatEventsDb;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.android.storage.EventDatabase;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * The caller-ID library's stats: events are kept in the stats database (StatEventsDb), with their
 * dispatch state in DispatchDatabase, and sent to the library's server (command "stats") on an
 * alarm twice a day, or when the phone is plugged in, while the server's config enables stats. An
 * event leaves the database once the server has answered its request; after an error it is sent
 * again next time.
 */
public class CalldoradoStatsReceiver extends BroadcastReceiver {
    /**
     * Holds only the flags that setReportFlags writes.
     */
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
        // The event is inserted first so that its id keys the PENDING dispatch row.
        new DispatchDatabase(context).insertStatus(new StatEventsDb(context).insertEvent(data), DispatchStatus.PENDING);
    }

    /** A user's action on a screen, e.g. "settings_optin_fullscreen_click_accept". */
    public static void trackEvent(Context context, String eventId) {
        logEventTime(context, eventId, System.currentTimeMillis());
    }

    public static void sendStatsEvent(Context context, String eventId) {
        trackEvent(context, eventId);
    }

    /** The times the library's screens and calls begin and end, by loading mode ("call", "pre", "post", "always"). */
    public static void reportIdleStart(Context context, String mode, long time) {
        logEventTime(context, "idle_start_" + mode, time);
    }

    public static void reportIdleEnd(Context context, String mode, long time) {
        logEventTime(context, "idle_end_" + mode, time);
    }

    public static void reportCallStart(Context context, String mode, long time) {
        logEventTime(context, "call_start_" + mode, time);
    }

    public static void reportCallEnd(Context context, String mode, long time) {
        logEventTime(context, "call_end_" + mode, time);
    }

    public static void reportActivityStart(Context context, String mode, long time) {
        logEventTime(context, "activity_start_" + mode, time);
    }

    /** Which kinds of stats the ad providers may report. */
    public static void setReportFlags(Context context, boolean stats, boolean events, boolean adEvents, boolean errors) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stats", stats)
                .putBoolean("events", events).putBoolean("adEvents", adEvents).putBoolean("errors", errors).apply();
    }

    public static void scheduleStatsAlarm(Context context) {
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so scheduling again
        // replaces the alarm instead of adding one. FLAG_IMMUTABLE is required when the app
        // targets Android 12 or later.
        PendingIntent send = PendingIntent.getBroadcast(context, 0, new Intent(context, CalldoradoStatsReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device. The first send is about half a day from now, and inexact
        // timing lets the system batch it with other alarms.
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
                AlarmManager.INTERVAL_HALF_DAY, send);
    }

    /** Sends the kept events that are not on their way already; nothing is sent while there are none. */
    public static void processStats(Context context) {
        ClientConfig config = CalldoradoManager.getInstance(context).getClientConfig();
        StatEventsDb db = new StatEventsDb(context);
        DispatchDatabase dispatch = new DispatchDatabase(context);
        long[] ids = db.getEventIds();
        // A null array means there are no events. When stats are off nothing is marked, so the
        // events stay stored until stats are enabled again.
        if (ids == null || !config.isStatsEnabled()) {
            return;
        }
        JSONArray events = new JSONArray();
        long[] sent = new long[ids.length];
        int count = 0;
        for (long id : ids) {
            int status = dispatch.getStatus(id);
            // STARTED events already belong to a request and are skipped. Any other status, such
            // as PENDING or FAILED, is sent again.
            if (status != DispatchStatus.STARTED) {
                // An event without a dispatch row gets one; otherwise its existing row is updated.
                if (status == DispatchStatus.NONE) {
                    dispatch.insertStatus(id, DispatchStatus.STARTED);
                } else {
                    dispatch.updateStatus(id, DispatchStatus.STARTED);
                }
                events.put(db.getEvent(id));
                sent[count++] = id;
            }
        }
        // Every event may already be STARTED; then no request goes out.
        if (count == 0) {
            return;
        }
        Intent request = new Intent(context, CalldoradoCommunicationService.class);
        // Always the first host. An unset "hosts" gives a list holding one empty string, not an
        // empty list.
        request.putExtra("host", config.getHosts().get(0));
        request.putExtra("clid", config.getSenderId());
        request.putExtra("command", "stats");
        request.putExtra("events", events.toString());
        // Trimmed to count, so onReply touches only the events this request carried.
        request.putExtra("eventIds", Arrays.copyOf(sent, count));
        context.startService(request);
    }

    /**
     * The server's answer to a request: the stats and user events (spam reports, reviews) it carried
     * are done, or after an error the stats are sent again later.
     */
    public static void onReply(Context context, Bundle request, boolean answered) {
        // Only an answered request that is not a stats request and carries "events" clears the
        // user-event database.
        if (request != null && answered && request.containsKey("events") && !"stats".equals(request.getString("command"))) {
            EventDatabase.getInstance(context).deleteAllEvents();
        }
        if (request == null || !"stats".equals(request.getString("command"))) {
            return;
        }
        StatEventsDb db = new StatEventsDb(context);
        DispatchDatabase dispatch = new DispatchDatabase(context);
        // Every stats request carries "eventIds", because processStats sets it. Answered events
        // leave both databases; otherwise they are marked FAILED, so the next processStats sends
        // them again.
        for (long id : request.getLongArray("eventIds")) {
            if (answered) {
                db.deleteEvent(id);
                dispatch.deleteStatus(id);
            } else {
                dispatch.updateStatus(id, DispatchStatus.FAILED);
            }
        }
    }
}
