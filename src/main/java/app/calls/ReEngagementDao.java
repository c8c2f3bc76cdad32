/*
 * Stores server re-engagement entries in the re_engagement table and picks which one to show next.
 * insert writes one entry per call through a reused compiled statement, deleteAll clears the
 * table, and getListId reads the list id. findNext joins each server row with a matching client
 * override from re_engagement_client, keeps only rows active at the given time, and rotates
 * through them by id.
 */
package app.calls;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.calldorado.contact.ReEngagement;
import com.calldorado.contact.ReEngagementType;

public class ReEngagementDao {
    private static final String logTag = ReEngagementDao.class.getSimpleName();
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public ReEngagementDao(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
        this.insertStatement = this.database.compileStatement("insert into re_engagement (_id, name, type, image, deep_link, message, list_id, start_date, end_date, image_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public int deleteAll() {
        // Passing "1" as the where clause deletes every row and returns the count removed.
        return this.database.delete("re_engagement", "1", null);
    }

    public long insert(ReEngagement reEngagement) {
        this.insertStatement.clearBindings();
        this.insertStatement.bindString(1, reEngagement.getId());
        this.insertStatement.bindString(2, reEngagement.getName());
        this.insertStatement.bindString(3, reEngagement.getType().name());
        // Without a bitmap the image is stored as NULL, letting a client image fill it in during
        // findNext.
        if (reEngagement.hasBitmap()) {
            this.insertStatement.bindBlob(4, reEngagement.getBitmapBytes());
        } else {
            this.insertStatement.bindNull(4);
        }
        this.insertStatement.bindString(5, reEngagement.getPrefixPath());
        this.insertStatement.bindString(6, reEngagement.getMessage());
        this.insertStatement.bindString(7, reEngagement.getListId());
        // Dates are stored as epoch milliseconds, the unit findNext compares against.
        this.insertStatement.bindLong(8, reEngagement.getStartDate().getTime());
        this.insertStatement.bindLong(9, reEngagement.getEndDate().getTime());
        this.insertStatement.bindLong(10, reEngagement.getIconNumber());
        Logger.log(ReEngagementDao.logTag, "InsertStatement: " + this.insertStatement.toString());
        return this.insertStatement.executeInsert();
    }

    /**
     * Returns the row after the one whose id equals currentId, wrapping to the first row. When
     * currentId is null it returns the first active row. It returns null when no row is active.
     */
    public ReEngagement findNext(Date date, String currentId) {
        // Static types never join a client row; other types are kept only if a client row with _id
        // equal to their name exists. Client values replace server values through coalesce. A row
        // is active when the time lies in the server range with both client dates NULL, or in the
        // client range with both set, inclusive at both ends. The time is inlined as a number, and
        // with no ORDER BY the row order is whatever SQLite returns.
        String sql = "select server._id, server.name, server.type, coalesce (client.image, server.image) as image, coalesce (client.deep_link, server.deep_link) as deep_link, coalesce (client.message, server.message) as message, server.list_id, coalesce (client.start_date, server.start_date) as start_date, coalesce (client.end_date, server.end_date) as end_date, coalesce (client.image_id, server.image_id) as image_id from re_engagement server left join re_engagement_client client on server.name = client._id and server.type != 'STATIC_TEXT' and server.type != 'STATIC_BANNER' WHERE (type = 'STATIC_TEXT' or type = 'STATIC_BANNER' or server.name = client._id) AND ((client.start_date is null AND client.end_date is null AND " + date.getTime() + " BETWEEN server.start_date AND server.end_date) OR ( client.start_date is not null and client.end_date is not null and " + date.getTime() + " BETWEEN client.start_date AND client.end_date)) ";
        Logger.log(ReEngagementDao.logTag, "Query:" + sql);
        Cursor cursor = this.database.rawQuery(sql, null);
        ReEngagement reEngagement = null;
        List rows = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                ReEngagement row;
                if (cursor != null) {
                    row = new ReEngagement(cursor.getString(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("name")), ReEngagementType.valueOf(cursor.getString(cursor.getColumnIndex("type"))), cursor.getBlob(cursor.getColumnIndex("image")), cursor.getString(cursor.getColumnIndex("deep_link")), cursor.getString(cursor.getColumnIndex("message")), new Date(cursor.getLong(cursor.getColumnIndex("start_date"))), new Date(cursor.getLong(cursor.getColumnIndex("end_date"))), cursor.getString(cursor.getColumnIndex("list_id")), cursor.getInt(cursor.getColumnIndex("image_id")));
                } else {
                    row = null;
                }
                Logger.log(ReEngagementDao.logTag, row.toString());
                // With no current id the first active row is returned at once, before the rest are
                // read.
                if (currentId == null) {
                    cursor.close();
                    return row;
                }
                rows.add(row);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // If currentId is not found, i resets to 0, so the second row is returned. For example,
        // with 3 rows and no match, index 1 is returned.
        int size = rows.size() - 1;
        int i = 0;
        // Finds the index of currentId so the row after it can be picked. For ids A, B, C,
        // currentId B gives C and currentId C wraps to A.
        while (true) {
            if (i > size) {
                i = 0;
                break;
            } else if (((ReEngagement) rows.get(i)).getId().equals(currentId)) {
                break;
            } else {
                i++;
            }
        }
        // An empty result skips this and returns null.
        if (rows.size() > 0) {
            int next = i + 1;
            if (next <= size) {
                reEngagement = (ReEngagement) rows.get(next);
            } else {
                reEngagement = (ReEngagement) rows.get(0);
            }
        }
        return reEngagement;
    }

    public String getListId() {
        String listId = "0";
        // Reads the first row in query order, with no sorting, and gives "0" when the table is
        // empty.
        Cursor cursor = this.database.query("re_engagement", new String[]{"list_id"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            listId = cursor.getString(cursor.getColumnIndex("list_id"));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return listId;
    }
}
