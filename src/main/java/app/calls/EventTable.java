/*
 * Builds and runs the CREATE TABLE statement for the event table; EventDatabaseHelper calls it on
 * create and on every version change.
 */
package app.calls;

import android.database.sqlite.SQLiteDatabase;

public final class EventTable
{
	public static void createTable (SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder ();

		sb.append ("create table event(");
		sb.append ("_id integer primary key autoincrement not null, ");
		sb.append ("screen text, ");
		sb.append ("type integer, ");

		sb.append ("phonebook integer, ");
		sb.append ("incoming integer, ");
		sb.append ("action text, ");
		sb.append ("date text, ");
		sb.append ("datasource_id text, ");

		sb.append ("phone text, ");
		sb.append ("rating integer, ");
		// The last column has no trailing comma, so the closing ");" yields valid SQL.
		sb.append ("review text ");


		sb.append (");");

		// Plain CREATE TABLE, so a caller must drop any existing event table first or execSQL
		// throws.
		db.execSQL (sb.toString ());
	}
}
