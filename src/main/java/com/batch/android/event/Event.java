/*
 * Holds one tracked event in immutable fields, built either fresh from a name and attribute map or
 * rebuilt from already stored values. The fresh path stamps a random UUID, the given server time,
 * any user-provided date, the device time zone, the last known server timestamp and the current
 * session ID, and starts the event as NEW. The rebuild path copies every value as given.
 * Attributes are kept only as a serialized JSON string.
 */
package com.batch.android.event;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.batch.android.Batch;
import com.batch.android.util.BatchParameters;
import com.batch.android.util.UserDateProvider;
import com.batch.android.json.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class Event {

    /**
     * UUID attached to the Event
     */
    private final String uuid;
    /**
     * Name of the event
     */
    private final String name;
    /**
     * Date of the event
     */
    private final Date date;
    /**
     * Date provided by the user of the event
     */
    private final Date userDate;
    /**
     * Timezone attached to the event
     */
    private final TimeZone timeZone;
    /**
     * Serialized Data
     */
    private final String data;
    /**
     * Timestamp attached to the event
     * Server time when webservice has succeeded
     */
    private final long timestamp;
    /**
     * Status of the event
     */
    private final EventStatus status;
    /**
     * Session ID associated to the event
     */
    private final String sessionId;


    public Event(@Nullable final Context context,
                 final long currentServerTime,
                 @NonNull final String name,
                 @Nullable Map<String, Object> data) {

        // Names made only of spaces are rejected too, since trim strips them; the null check still
        // runs even though the parameter is marked NonNull.
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("The event name cannot be empty or null");
        }

        this.name = name;
        this.uuid = UUID.randomUUID().toString();
        this.date = new Date(currentServerTime);
        // userDate stays null unless the provider holds a date, so readers of getUserDate must
        // handle null.
        if (UserDateProvider.getInstance().hasDate()) {
            this.userDate = UserDateProvider.getInstance().getDate();
        } else {
            this.userDate = null;
        }
        this.timeZone = TimeZone.getDefault();


        // timestamp falls back to 0 when no context is given or no "ws.server.timestamp" parameter
        // is stored; a stored value that is not a number makes parseLong throw
        // NumberFormatException.
        if (context != null) {
            String lastServerTimestamp = BatchParameters
                    .getInstance(context)
                    .get("ws.server.timestamp");
            if (lastServerTimestamp != null) {
                this.timestamp = Long.parseLong(lastServerTimestamp);
            } else {
                this.timestamp = 0;
            }
        } else {
            this.timestamp = 0;
        }

        this.status = EventStatus.NEW;

        // An empty map is stored as null rather than "{}", so getData returns null in both cases.
        if (data == null || data.isEmpty()) {
            this.data = null;
        } else {
            this.data = new JSONObject(data).toString();
        }

        this.sessionId = Batch.getSessionID();
    }

    public Event(
            @NonNull final String uuid,
            @NonNull final String name,
            @NonNull final Date date,
            @NonNull final TimeZone timeZone,
            @Nullable final String data,
            @NonNull final EventStatus status,
            @NonNull final Long timestamp,
            @Nullable final Date userDate,
            @Nullable final String sessionId) {

        this.uuid = uuid;
        this.name = name;
        this.date = date;
        this.timeZone = timeZone;
        this.data = data;
        this.status = status;
        // The boxed Long is unboxed here, so a null timestamp throws NullPointerException.
        this.timestamp = timestamp;
        this.userDate = userDate;
        this.sessionId = sessionId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public Date getUserDate() {
        return userDate;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public String getData() {
        return data;
    }

    public EventStatus getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Only OLD counts; NEW, SENDING and SENT all return false.
     */
    public boolean isOld() {
        return status == EventStatus.OLD;
    }

    public String getSessionId() { return sessionId; }
}
