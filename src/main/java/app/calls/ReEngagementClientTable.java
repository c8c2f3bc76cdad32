/*
 * Creates re_engagement_client, with a text primary key and nullable link, message, image blob,
 * image id and millisecond start and end dates.
 */
package app.calls;

import android.database.sqlite.SQLiteDatabase;

public final class ReEngagementClientTable
{
    public static void createTable(SQLiteDatabase db)
    {
        String str = "create table re_engagement_client(" + "_id text primary key not null, " + "deep_link text, " + "message text, " + "image blob, " + "image_id integer, " + "start_date integer, " + "end_date integer " + ");";
        db.execSQL(str);
    }
}
