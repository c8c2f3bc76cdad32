package app.calls;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.calldorado.contact.ReEngagement;
import com.calldorado.contact.ReEngagementType;

/**
 * Reads and writes server re-engagement rows, with overrides from re_engagement_client applied on
 * read.
 */
public class ReEngagementDao {
    private static final String logTag = ReEngagementDao.class.getSimpleName();
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public ReEngagementDao(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
        // Compiled once and reused; insert clears the bindings before every row.
        this.insertStatement = this.database.compileStatement("insert into re_engagement (_id, name, type, image, deep_link, message, list_id, start_date, end_date, image_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public int deleteAll() {
        // The "1" where clause matches every row, so the count returned is all rows removed.
        return this.database.delete("re_engagement", "1", null);
    }

    /**
     * Binds by position in the same order as the column list of the compiled insert. The image is
     * stored as NULL when there is no bitmap.
     */
    public long insert(ReEngagement reEngagement) {
        this.insertStatement.clearBindings();
        this.insertStatement.bindString(1, reEngagement.getId());
        this.insertStatement.bindString(2, reEngagement.getName());
        this.insertStatement.bindString(3, reEngagement.getType().name());
        if (reEngagement.hasBitmap()) {
            this.insertStatement.bindBlob(4, reEngagement.getBitmapBytes());
        } else {
            this.insertStatement.bindNull(4);
        }
        this.insertStatement.bindString(5, reEngagement.getPrefixPath());
        this.insertStatement.bindString(6, reEngagement.getMessage());
        this.insertStatement.bindString(7, reEngagement.getListId());
        this.insertStatement.bindLong(8, reEngagement.getStartDate().getTime());
        this.insertStatement.bindLong(9, reEngagement.getEndDate().getTime());
        this.insertStatement.bindLong(10, reEngagement.getIconNumber());
        Logger.log(ReEngagementDao.logTag, "InsertStatement: " + this.insertStatement.toString());
        return this.insertStatement.executeInsert();
    }

    /**
     * Returns the row after the one whose id equals str, wrapping to the first row. When str is
     * null it returns the first active row. It returns null when no row is active.
     */
    public ReEngagement findNext(Date date, String str) {
        // For each field, a client value overrides the server value. STATIC_TEXT and STATIC_BANNER
        // rows never join a client row. The client date window applies only when both of its dates
        // are set; otherwise the server window is used.
        String str2 = "select server._id, server.name, server.type, coalesce (client.image, server.image) as image, coalesce (client.deep_link, server.deep_link) as deep_link, coalesce (client.message, server.message) as message, server.list_id, coalesce (client.start_date, server.start_date) as start_date, coalesce (client.end_date, server.end_date) as end_date, coalesce (client.image_id, server.image_id) as image_id from re_engagement server left join re_engagement_client client on server.name = client._id and server.type != 'STATIC_TEXT' and server.type != 'STATIC_BANNER' WHERE (type = 'STATIC_TEXT' or type = 'STATIC_BANNER' or server.name = client._id) AND ((client.start_date is null AND client.end_date is null AND " + date.getTime() + " BETWEEN server.start_date AND server.end_date) OR ( client.start_date is not null and client.end_date is not null and " + date.getTime() + " BETWEEN client.start_date AND client.end_date)) ";
        Logger.log(ReEngagementDao.logTag, "Query:" + str2);
        Cursor rawQuery = this.database.rawQuery(str2, null);
        ReEngagement reEngagement = null;
        List arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            do {
                ReEngagement reEngagement2;
                if (rawQuery != null) {
                    reEngagement2 = new ReEngagement(rawQuery.getString(rawQuery.getColumnIndex("_id")), rawQuery.getString(rawQuery.getColumnIndex("name")), ReEngagementType.valueOf(rawQuery.getString(rawQuery.getColumnIndex("type"))), rawQuery.getBlob(rawQuery.getColumnIndex("image")), rawQuery.getString(rawQuery.getColumnIndex("deep_link")), rawQuery.getString(rawQuery.getColumnIndex("message")), new Date(rawQuery.getLong(rawQuery.getColumnIndex("start_date"))), new Date(rawQuery.getLong(rawQuery.getColumnIndex("end_date"))), rawQuery.getString(rawQuery.getColumnIndex("list_id")), rawQuery.getInt(rawQuery.getColumnIndex("image_id")));
                } else {
                    reEngagement2 = null;
                }
                Logger.log(ReEngagementDao.logTag, reEngagement2.toString());
                if (str == null) {
                    rawQuery.close();
                    return reEngagement2;
                }
                arrayList.add(reEngagement2);
            } while (rawQuery.moveToNext());
        }
        if (!rawQuery.isClosed()) {
            rawQuery.close();
        }
        // If str is not found, i resets to 0, so the second row is returned. For example, with 3
        // rows and no match, index 1 is returned.
        int size = arrayList.size() - 1;
        int i = 0;
        while (true) {
            if (i > size) {
                i = 0;
                break;
            } else if (((ReEngagement) arrayList.get(i)).getId().equals(str)) {
                break;
            } else {
                i++;
            }
        }
        if (arrayList.size() > 0) {
            int i2 = i + 1;
            if (i2 <= size) {
                reEngagement = (ReEngagement) arrayList.get(i2);
            } else {
                reEngagement = (ReEngagement) arrayList.get(0);
            }
        }
        return reEngagement;
    }

    /**
     * Returns "0" when the table is empty, otherwise the list_id of whichever row the query
     * returns first.
     */
    public String getListId() {
        String str = "0";
        Cursor query = this.database.query("re_engagement", new String[]{"list_id"}, null, null, null, null, null);
        if (query.moveToFirst()) {
            str = query.getString(query.getColumnIndex("list_id"));
        }
        if (!query.isClosed()) {
            query.close();
        }
        return str;
    }
}
