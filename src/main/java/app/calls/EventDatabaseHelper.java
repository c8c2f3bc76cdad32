/*
 * Owns the "ciamedia_events.db" database at schema version 5 and creates three tables through the
 * static createTable helpers of EventTable, ReEngagementTable and ReEngagementClientTable. Any
 * version change, up or down, drops and recreates all three, so stored rows don't survive it.
 */
package app.calls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDatabaseHelper extends SQLiteOpenHelper
{
	public EventDatabaseHelper (Context ctx)
	{
		// The application context keeps the helper from holding on to a short-lived Activity.
		super (ctx.getApplicationContext (), "ciamedia_events.db", null, 5);
	}

	@Override
	public void onCreate (SQLiteDatabase db)
	{
		EventTable.createTable (db);
		ReEngagementTable.createTable(db);
		ReEngagementClientTable.createTable(db);
	}

	@Override
	public void onDowngrade (SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Each table is dropped right before its createTable call, since EventTable and
		// ReEngagementTable issue plain CREATE TABLE statements.
		db.execSQL ("drop table if exists event");
		EventTable.createTable (db);

		db.execSQL ("drop table if exists re_engagement");
		ReEngagementTable.createTable(db);
		db.execSQL("drop table if exists re_engagement_client");
		ReEngagementClientTable.createTable(db);
	}

	@Override
	public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Same steps as onDowngrade: there is no migration, and all rows are lost on every
		// upgrade.
		db.execSQL ("drop table if exists event");
		EventTable.createTable (db);

		db.execSQL ("drop table if exists re_engagement");
		ReEngagementTable.createTable(db);

		db.execSQL("drop table if exists re_engagement_client");
		ReEngagementClientTable.createTable(db);
	}
}
