package app.calls;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import com.calldorado.android.storage.EventAction;
import com.calldorado.android.storage.EventModel;
import com.calldorado.android.storage.EventScreen;

/**
 * Stores event rows; the boolean fields are saved as 0 or 1.
 */
public final class EventDao
{
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public EventDao(SQLiteDatabase database)
    {
        this.database = database;
        // The parameter order must match the bindings in insert. Note that parameter 2, "type",
        // holds isBusiness.
        this.insertStatement = database.compileStatement("INSERT INTO event(screen, type, phonebook, incoming, action, date, datasource_id, phone, rating,review) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public long insert(EventModel event)
    {
        this.insertStatement.clearBindings();
        this.insertStatement.bindString(1, event.getScreen().name());
        this.insertStatement.bindLong(2, event.isBusiness() ? 1L : 0L);
        this.insertStatement.bindLong(3, event.isPhonebook() ? 1L : 0L);
        this.insertStatement.bindLong(4, event.isIncoming() ? 1L : 0L);
        this.insertStatement.bindString(5, event.getAction().name());
        this.insertStatement.bindString(6, event.getDate());
        this.insertStatement.bindString(7, event.getDatasourceId());
        this.insertStatement.bindString(8, event.getPhone());
        // Rating and review are stored only for REVIEW actions; every other action gets NULLs.
        if (event.getAction() == EventAction.REVIEW) {
            this.insertStatement.bindLong(9, event.getRating());
            this.insertStatement.bindString(10, event.getReview());
        }
        else {
            this.insertStatement.bindNull(9);
            this.insertStatement.bindNull(10);
        }
        return this.insertStatement.executeInsert();
    }

    /**
     * Returns every stored event. REVIEW rows are built with rating and review, the others
     * without.
     */
    public ArrayList<EventModel> getAll()
    {
        ArrayList localArrayList = new ArrayList();
        Cursor localCursor = this.database.query("event", new String[] { "_id", "screen", "type", "phonebook", "incoming", "action", "date", "datasource_id", "phone", "rating", "review" }, null, null, null, null, null, null);
        if (localCursor.moveToFirst()) {
            do
            {
                EventModel localEventModel;
                if (localCursor != null) {
                    // An action or screen name not in the enum makes valueOf throw, and the cursor
                    // is left open.
                    if (EventAction.valueOf(localCursor.getString(localCursor.getColumnIndex("action"))) != EventAction.REVIEW) {
                        localEventModel = new EventModel(EventScreen.valueOf(localCursor.getString(localCursor.getColumnIndex("screen"))), localCursor.getInt(localCursor.getColumnIndex("type")) == 1, localCursor.getInt(localCursor.getColumnIndex("incoming")) == 1, localCursor.getInt(localCursor.getColumnIndex("phonebook")) == 1, EventAction.valueOf(localCursor.getString(localCursor.getColumnIndex("action"))), localCursor.getString(localCursor.getColumnIndex("date")), localCursor.getString(localCursor.getColumnIndex("datasource_id")), localCursor.getString(localCursor.getColumnIndex("phone")));
                    } else {
                        localEventModel = new EventModel(EventScreen.valueOf(localCursor.getString(localCursor.getColumnIndex("screen"))), localCursor.getInt(localCursor.getColumnIndex("type")) == 1, localCursor.getInt(localCursor.getColumnIndex("incoming")) == 1, localCursor.getInt(localCursor.getColumnIndex("phonebook")) == 1, EventAction.valueOf(localCursor.getString(localCursor.getColumnIndex("action"))), localCursor.getString(localCursor.getColumnIndex("date")), localCursor.getString(localCursor.getColumnIndex("datasource_id")), localCursor.getString(localCursor.getColumnIndex("phone")), localCursor.getInt(localCursor.getColumnIndex("rating")), localCursor.getString(localCursor.getColumnIndex("review")));
                    }
                }
                else
                {
                    localEventModel = null;
                }
                if (localEventModel != null) {
                    localArrayList.add(localEventModel);
                }
            } while (localCursor.moveToNext());
        }
        if (!localCursor.isClosed()) {
            localCursor.close();
        }
        return localArrayList;
    }

    public int deleteAll()
    {
        // The "1" where clause deletes every row and returns how many were removed.
        return this.database.delete("event", "1", null);
    }
}
