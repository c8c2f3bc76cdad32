/*
 * Keeps a per-row dispatch status in a local SQLite table, keyed by a row id the caller supplies.
 * In every method the value -1 means no row. Writes go through insertStatus, updateStatus and
 * deleteStatus, and reads go through getStatus. Each call opens the database, runs one statement
 * and closes it again. SQLiteException is swallowed with a stack trace, so a failed write is
 * silent to the caller. Statuses are shifted down by one when written and mapped back through a
 * switch when read, so writer and reader must keep the same offset.
 */
package app.calls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class DispatchDatabase extends SQLiteOpenHelper
{
    /**
     * Fixed file name and schema version 1; raising the version is what makes Android call
     * onUpgrade.
     */
    public DispatchDatabase(Context context)
    {
        super(context, "service_dispatch_events.db", null, 1);
    }

    /**
     * Removes every row whose row_id matches; with no match nothing changes. rowId is concatenated
     * as a long, so only numeric text reaches the where clause.
     */
    public void deleteStatus(long rowId)
    {
        if (rowId == -1L) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("service_dispatch_statuses", "row_id=" + rowId, null);
            db.close();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
    }

    public void insertStatus(long rowId, int status)
    {
        // NONE is never stored, so a stored NONE and an absent row both read back as NONE from
        // getStatus.
        if ((status == DispatchStatus.NONE) || (rowId == -1L)) {
            return;
        }
        // Stored value is the status minus one: a status of 1 is written as 0, which getStatus
        // turns back into PENDING.
        int dbStatus = status - 1;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues rowValues = new ContentValues();
            rowValues.put("row_id", Long.valueOf(rowId));
            rowValues.put("dispatch_status", Integer.valueOf(dbStatus));
            // No check for an existing row: inserting twice for one rowId adds two rows, and
            // getStatus then reads only the first row the query returns.
            db.insert("service_dispatch_statuses", null, rowValues);
            db.close();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns NONE for the -1 sentinel, when the database can't be opened, when no row matches or
     * when reading fails. Otherwise it maps the stored number back to a status.
     */
    public int getStatus(long rowId)
    {
        int status = DispatchStatus.NONE;

        if (rowId == -1L) {
            return status;
        }

        SQLiteDatabase db = null;
        try
        {
            db = getReadableDatabase();
        }
        catch (SQLiteException e)
        {
            return status;
        }

        // Here the row id is bound as a query argument rather than concatenated into the SQL.
        Cursor cursor = db.rawQuery("SELECT dispatch_status FROM service_dispatch_statuses WHERE row_id = ?", new String[] { String.valueOf(rowId) });
        if (cursor == null)
        {
            if (db != null) {
                db.close();
            }
            return status;
        }
        try
        {
            cursor.moveToFirst();
        }
        catch (Exception e)
        {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            return status;
        }

        // An empty result means this rowId was never inserted or has been deleted.
        if ((cursor == null) || (cursor.getCount() == 0))
        {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            return status;
        }

        int dbStatus = 0;
        try
        {
            dbStatus = cursor.getInt(cursor.getColumnIndex("dispatch_status"));
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            return status;
        }

        // Both are closed before the mapping, since the switch needs only the int already read.
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }

        // Reverses the minus-one shift used by the writers. Stored 0 to 3 become PENDING, STARTED,
        // FINISHED and FAILED; any other stored number yields NONE.
        switch (dbStatus)
        {
            case 0:
                status = DispatchStatus.PENDING;
                break;
            case 1:
                status = DispatchStatus.STARTED;
                break;
            case 2:
                status = DispatchStatus.FINISHED;
                break;
            case 3:
                status = DispatchStatus.FAILED;
                break;
            default:
                status = DispatchStatus.NONE;
        }

        return status;
    }

    /**
     * There is no NONE guard here, so NONE is written shifted like any other status. Only existing
     * rows with this row_id change, and nothing is added when none exist, so insertStatus must run
     * first.
     */
    public void updateStatus(long rowId, int status)
    {
        if (rowId == -1L) {
            return;
        }

        int dbStatus = status - 1;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues rowValues = new ContentValues();
            rowValues.put("row_id", Long.valueOf(rowId));
            rowValues.put("dispatch_status", Integer.valueOf(dbStatus));
            // row_id is written back with the same value, so only dispatch_status actually
            // changes. Every row sharing that row_id gets the new status.
            db.update("service_dispatch_statuses", rowValues, "row_id=" + rowId, null);
            db.close();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // row_id is neither unique nor indexed, which is what lets repeated inserts create several
        // rows for one id.
        db.execSQL("create table service_dispatch_statuses(_id integer primary key autoincrement, dispatch_status integer not null, row_id integer not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Reruns the create statement; existing rows are not migrated.
        onCreate(db);
    }
}
