/*
 * Turns each event into a JSON object and posts them as one "events" array through
 * Webservice.post. Every failure on the way, from building the body to reading the answer, is
 * caught in a single place and ends as onFailure with the whole list as left-overs. The listener
 * therefore never hears of a partial send.
 */
package com.batch.android.webservice;

import android.content.Context;

import com.batch.android.Batch;
import com.batch.android.FailReason;
import com.batch.android.event.Event;
import com.batch.android.util.BatchLogger;
import com.batch.android.util.BatchParameters;
import com.batch.android.webservice.listener.EventsWebserviceListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends a batch of events to the tracker, at the address of the parameter "ws.tracker.url"
 * ({@link BatchParameters#TRACKER_URL} by default, %s being the API key). The tracker answers {"ts": server time},
 * kept as the parameter "ws.server.timestamp" that later events carry. Ends with onSuccess or onFailure, then always
 * onFinish.
 */
public final class TrackerWebservice implements Runnable {
    private final Context context;
    private final List<Event> events;
    private final EventsWebserviceListener listener;

    public TrackerWebservice(Context context, List<Event> events, EventsWebserviceListener listener) {
        this.context = context;
        this.events = events;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Set only after the server timestamp is stored, so a reply that lacks a numeric "ts"
        // counts as a failure even though the server took the post.
        boolean sent = false;
        try {
            BatchParameters parameters = BatchParameters.getInstance(context);
            // The stored parameter replaces the built-in template when present; String.format
            // fills its %s with the API key.
            String url = String.format(parameters.getOrDefault("ws.tracker.url", BatchParameters.TRACKER_URL), Batch.getAPIKey());
            JSONArray array = new JSONArray();
            for (Event event : events) {
                // A null user date leaves "userDate" out of the object, since org.json's put with
                // a null value removes the name.
                array.put(new JSONObject()
                        .put("id", event.getUuid())
                        .put("name", event.getName())
                        .put("date", event.getDate().getTime())
                        .put("userDate", event.getUserDate() != null ? event.getUserDate().getTime() : null)
                        .put("tz", event.getTimeZone().getID())
                        .put("data", event.getData())
                        .put("ts", event.getTimestamp())
                        .put("status", event.getStatus().getValue())
                        .put("session", event.getSessionId()));
            }
            JSONObject answer = Webservice.post(context, url, new JSONObject().put("events", array));
            parameters.set("ws.server.timestamp", String.valueOf(answer.getLong("ts")), true);
            sent = true;
        } catch (Exception e) {
            // Catches build, network, HTTP status and JSON errors alike; only the event count is
            // logged.
            BatchLogger.error("Sending " + events.size() + " events failed", e);
        }

        // The finally makes onFinish run even when onSuccess or onFailure throws.
        try {
            if (sent) {
                listener.onSuccess(events);
            } else {
                listener.onFailure(FailReason.UNEXPECTED_ERROR, events);
            }
        } finally {
            listener.onFinish();
        }
    }
}
