/*
 * Stores call-screen events in the SQLite table "event" and reads them back. One precompiled
 * insert statement is reused for every insert, so interleaved inserts from different threads would
 * share its bindings. Booleans are kept as 1 or 0, enum values by name, and rating and review only
 * for review events; getAll rebuilds models from these columns and deleteAll empties the table.
 */
package app.calls;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import com.calldorado.android.storage.EventAction;
import com.calldorado.android.storage.EventModel;
import com.calldorado.android.storage.EventScreen;

public final class EventDao
{
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public EventDao(SQLiteDatabase database)
    {
        this.database = database;
        this.insertStatement = database.compileStatement("INSERT INTO event(screen, type, phonebook, incoming, action, date, datasource_id, phone, rating,review) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public long insert(EventModel event)
    {
        // Clears the previous call's bindings before all ten parameters are bound again.
        this.insertStatement.clearBindings();
        this.insertStatement.bindString(1, event.getScreen().name());
        this.insertStatement.bindLong(2, event.isBusiness() ? 1L : 0L);
        this.insertStatement.bindLong(3, event.isPhonebook() ? 1L : 0L);
        this.insertStatement.bindLong(4, event.isIncoming() ? 1L : 0L);
        this.insertStatement.bindString(5, event.getAction().name());
        // bindString rejects null, so date, datasource id and phone must be non-null.
        this.insertStatement.bindString(6, event.getDate());
        this.insertStatement.bindString(7, event.getDatasourceId());
        this.insertStatement.bindString(8, event.getPhone());
        // Only REVIEW events keep a rating and review; all others store NULL in both columns.
        if (event.getAction() == EventAction.REVIEW) {
            this.insertStatement.bindLong(9, event.getRating());
            this.insertStatement.bindString(10, event.getReview());
        }
        else {
            this.insertStatement.bindNull(9);
            this.insertStatement.bindNull(10);
        }
        // Returns the new row id, or -1 if the insert fails.
        return this.insertStatement.executeInsert();
    }

    public ArrayList<EventModel> getAll()
    {
        ArrayList events = new ArrayList();
        Cursor cursor = this.database.query("event", new String[] { "_id", "screen", "type", "phonebook", "incoming", "action", "date", "datasource_id", "phone", "rating", "review" }, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do
            {
                EventModel event;
                if (cursor != null) {
                    // The stored action name decides which constructor is used; a name that is not
                    // an EventAction constant makes valueOf throw IllegalArgumentException, as
                    // does an unknown screen name.
                    if (EventAction.valueOf(cursor.getString(cursor.getColumnIndex("action"))) != EventAction.REVIEW) {
                        // Boolean columns are read as equal to 1, so any other stored value reads
                        // as false.
                        event = new EventModel(EventScreen.valueOf(cursor.getString(cursor.getColumnIndex("screen"))), cursor.getInt(cursor.getColumnIndex("type")) == 1, cursor.getInt(cursor.getColumnIndex("incoming")) == 1, cursor.getInt(cursor.getColumnIndex("phonebook")) == 1, EventAction.valueOf(cursor.getString(cursor.getColumnIndex("action"))), cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("datasource_id")), cursor.getString(cursor.getColumnIndex("phone")));
                    } else {
                        event = new EventModel(EventScreen.valueOf(cursor.getString(cursor.getColumnIndex("screen"))), cursor.getInt(cursor.getColumnIndex("type")) == 1, cursor.getInt(cursor.getColumnIndex("incoming")) == 1, cursor.getInt(cursor.getColumnIndex("phonebook")) == 1, EventAction.valueOf(cursor.getString(cursor.getColumnIndex("action"))), cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("datasource_id")), cursor.getString(cursor.getColumnIndex("phone")), cursor.getInt(cursor.getColumnIndex("rating")), cursor.getString(cursor.getColumnIndex("review")));
                    }
                }
                else
                {
                    event = null;
                }
                if (event != null) {
                    events.add(event);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed even when the table is empty and the loop never runs.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return events;
    }

    public int deleteAll()
    {
        // Passing "1" as the where clause deletes every row and returns how many were removed.
        return this.database.delete("event", "1", null);
    }
}
