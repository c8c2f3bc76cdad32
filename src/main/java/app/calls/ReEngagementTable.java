/*
 * Creates the re_engagement table, keyed by a text id and holding a name, type, optional image,
 * deep link and message, a list id, and a start and end date.
 */
package app.calls;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class ReEngagementTable
{
	public static void createTable(SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("create table re_engagement(");

		// Text primary key, so each row id is supplied by the caller rather than generated.
		sb.append("_id text primary key not null, ");
		sb.append("name text not null, ");
		sb.append("type text not null, ");

		sb.append("image blob, ");
		sb.append("deep_link text, ");

		sb.append("message text, ");

		sb.append("list_id text not null, ");

		sb.append("start_date integer not null, ");
		sb.append("end_date integer not null, ");
		sb.append("image_id integer ");

		sb.append(");");

		try
		{
			// An SQLiteException, such as the table already existing, is only printed, so
			// createTable returns normally and the caller can't tell that it failed.
			db.execSQL(sb.toString());
		}
		catch (SQLiteException e)
		{
			e.printStackTrace ();
		}
	}

}
