/*
 * Keeps one row per event in the table "events", ordered by rowid as inserted. storeEvent adds a
 * row and trims the table to the newest limit rows, and getEvents rebuilds up to batchQuantity
 * Event objects from the oldest rows. deleteEvents and restoreEvents find rows by the event's
 * uuid, to remove them or to set their status to OLD.
 */
package com.batch.android.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The events waiting for the tracker, in SQLite, oldest first. getEvents hands out a batch of them, deleteEvents
 * drops the sent ones and restoreEvents marks the ones that failed OLD. Beyond the limit, the oldest events go.
 */
final class SQLiteEventStorage extends SQLiteOpenHelper implements EventStorage {
    private static final String TABLE = "events";
    /**
     * getEvents reads the cursor by position, so this order must match its indexes, 0 for id
     * through 8 for session_id.
     */
    private static final String[] COLUMNS = {"id", "name", "date", "timezone", "data", "status", "timestamp", "user_date", "session_id"};

    private final int batchQuantity;
    private final int limit;

    SQLiteEventStorage(Context context, int batchQuantity, int limit) {
        super(context, "com.batch.android.events.db", null, 1);
        this.batchQuantity = batchQuantity;
        this.limit = limit;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id TEXT PRIMARY KEY, name TEXT NOT NULL, date INTEGER NOT NULL, "
                + "timezone TEXT NOT NULL, data TEXT, status INTEGER NOT NULL, timestamp INTEGER NOT NULL, "
                + "user_date INTEGER, session_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @WorkerThread
    void storeEvent(Event event) {
        ContentValues values = new ContentValues();
        values.put("id", event.getUuid());
        values.put("name", event.getName());
        values.put("date", event.getDate().getTime());
        values.put("timezone", event.getTimeZone().getID());
        values.put("data", event.getData());
        values.put("status", event.getStatus().getValue());
        values.put("timestamp", event.getTimestamp());
        // A null user date is stored as SQL NULL, which getEvents turns back into null through
        // isNull.
        values.put("user_date", event.getUserDate() != null ? event.getUserDate().getTime() : null);
        values.put("session_id", event.getSessionId());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        // Keeps only the newest limit rows by rowid: with limit 3 and rows 1 to 4, row 1 is
        // deleted.
        db.execSQL("DELETE FROM events WHERE rowid NOT IN (SELECT rowid FROM events ORDER BY rowid DESC LIMIT ?)",
                new Object[]{limit});
    }

    @NonNull
    @Override
    public List<Event> getEvents() {
        List<Event> events = new ArrayList<>();
        // Ordering by rowid with a limit of batchQuantity returns the oldest rows; with
        // batchQuantity 20 and 50 stored, the 20 with the lowest rowid.
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid",
                String.valueOf(batchQuantity))) {
            while (cursor.moveToNext()) {
                events.add(new Event(cursor.getString(0), cursor.getString(1), new Date(cursor.getLong(2)),
                        TimeZone.getTimeZone(cursor.getString(3)), cursor.getString(4),
                        EventStatus.fromValue(cursor.getInt(5)), cursor.getLong(6),
                        cursor.isNull(7) ? null : new Date(cursor.getLong(7)), cursor.getString(8)));
            }
        }
        return events;
    }

    @Override
    public void deleteEvents(@NonNull List<Event> events) {
        SQLiteDatabase db = getWritableDatabase();
        for (Event event : events) {
            // Each event is deleted by its own statement, and a uuid no longer stored deletes
            // nothing.
            db.delete(TABLE, "id = ?", new String[]{event.getUuid()});
        }
    }

    @Override
    public void restoreEvents(@NonNull List<Event> events) {
        ContentValues values = new ContentValues();
        values.put("status", EventStatus.OLD.getValue());
        SQLiteDatabase db = getWritableDatabase();
        for (Event event : events) {
            // Only the status changes, so the rows keep their rowid and come first again in the
            // next getEvents batch.
            db.update(TABLE, values, "id = ?", new String[]{event.getUuid()});
        }
    }
}
