/*
 * Keeps statistics events as text rows in a one-table SQLite database, each row keyed by an
 * autoincrement id. Callers insert an event, list the ids, read an event by its id and delete it.
 * The methods open the database themselves and close the helper or database after use, and they
 * report open failures as -1 or null instead of throwing.
 */
package app.calls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class StatEventsDb extends SQLiteOpenHelper
{

	private static final String TAG = StatEventsDb.class.getSimpleName();

	private static final String DB_NAME = "stat_events.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "stat_events";

	private static final String KEY_ID = "_id";
	private static final String KEY_EVENT = "event";

	public StatEventsDb(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Returns the new row id, or -1 when the database cannot be opened or the insert fails. The
	 * helper is closed in both cases.
	 */
	public long insertEvent(String value)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_EVENT, value);

		long eventID;
		try
		{
			eventID = getWritableDatabase().insert(TABLE, null, values);
		} catch (SQLiteException e)
		{
			eventID = -1;
		}
		close();
		return eventID;
	}

	/**
	 * Deletes the row with this id; an unknown id deletes nothing, and an SQLite error is
	 * swallowed.
	 */
	public void deleteEvent(long id)
	{
		try
		{
			getWritableDatabase().delete(TABLE, KEY_ID + " = " + id, null);
			close();
		} catch (SQLiteException e)
		{
		}
	}

	/**
	 * Returns every event id in query order, or null when the database cannot be opened or the
	 * table is empty. For example, rows with ids 3 and 7 give {3, 7}.
	 */
	public long[] getEventIds()
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;

		long[] ret = null;
		try
		{
			db = getReadableDatabase();
		} catch (SQLiteException e)
		{
			return ret;
		}
		try
		{
			cursor = db.rawQuery("select " + KEY_ID + " from " + TABLE, null);
		} catch (Exception ignored)
		{

		}

		if (cursor.moveToFirst())
		{
			// The array is sized once from getCount() and then filled as the cursor advances.
			ret = new long[cursor.getCount()];
			int count = 0;
			do
			{
				ret[count] = cursor.getLong(cursor.getColumnIndex(KEY_ID));
				count++;
			} while (cursor.moveToNext());
		}

		if (cursor != null)
		{
			cursor.close();
		}
		if (db != null)
		{
			db.close();
		}

		return ret;
	}

	/**
	 * Returns the event text for this id, or null when the database cannot be opened or no row
	 * matches. With no row, getString throws CursorIndexOutOfBoundsException, which is logged.
	 */
	public String getEvent(long id)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String event = null;

		try
		{
			db = getReadableDatabase();
		} catch (SQLiteException e)
		{
			return event;
		}
		try
		{
			cursor = db.rawQuery("select " + KEY_EVENT + " from " + TABLE + " where " + KEY_ID + " = ?", new String[]{
					String.valueOf(id)
			});
		} catch (Exception ignored)
		{

		}

		cursor.moveToFirst();
		try
		{
			event = cursor.getString(0);
		} catch (CursorIndexOutOfBoundsException e)
		{
			Logger.error(TAG, e.toString());
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
				close();
			}
		}

		return event;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		// Autoincrement keeps ids from being reused after deletes, and an event's text must be
		// non-null.
		String CREATE_TABLE = "create table " + TABLE + "(" + KEY_ID + " integer primary key autoincrement, " + KEY_EVENT + " text not null);";

		sqLiteDatabase.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		onCreate(sqLiteDatabase);
	}

}
