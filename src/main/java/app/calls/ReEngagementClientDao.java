/*
 * Writes and deletes rows of re_engagement_client, the local overrides that findNext in
 * ReEngagementDao joins to server rows by name. Each insert reuses one compiled statement.
 */
package app.calls;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.storage.ReEngagementClient;

public class ReEngagementClientDao {
    private static final String logTag = ReEngagementClientDao.class.getSimpleName();
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public ReEngagementClientDao(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
        this.insertStatement = this.database.compileStatement("insert into re_engagement_client (_id, deep_link, message, image, image_id, start_date, end_date) values (?, ?, ?, ?, ?, ?, ?)");
    }

    public int deleteById(String str) {
        // Deletes by primary key, so it returns 0 or 1.
        return this.database.delete("re_engagement_client", "_id=?", new String[]{str});
    }

    public long insert(ReEngagementClient reEngagementClient) {
        Logger.log(ReEngagementClientDao.logTag, reEngagementClient.toString());
        this.insertStatement.clearBindings();
        // The name becomes the primary key, matched against server rows with the same name.
        this.insertStatement.bindString(1, reEngagementClient.getName());
        this.insertStatement.bindString(2, reEngagementClient.getPrefixPath());
        this.insertStatement.bindString(3, reEngagementClient.getMessage());
        byte[] bitmapAsByteArray = reEngagementClient.getBitmapAsByteArray();
        // A null or zero-length image is stored as NULL, so findNext's coalesce falls back to the
        // server image.
        if (bitmapAsByteArray == null || bitmapAsByteArray.length <= 0) {
            this.insertStatement.bindNull(4);
        } else {
            this.insertStatement.bindBlob(4, bitmapAsByteArray);
        }
        this.insertStatement.bindLong(5, reEngagementClient.getImageId());
        // Long.MIN_VALUE and Long.MAX_VALUE mark open bounds and are stored as NULL. findNext uses
        // client dates only when both are set, and server dates only when both are NULL.
        if (reEngagementClient.getDateStart().getTime() == Long.MIN_VALUE) {
            this.insertStatement.bindNull(6);
        } else {
            this.insertStatement.bindLong(6, reEngagementClient.getDateStart().getTime());
        }
        if (reEngagementClient.getDateEnd().getTime() == Long.MAX_VALUE) {
            this.insertStatement.bindNull(7);
        } else {
            this.insertStatement.bindLong(7, reEngagementClient.getDateEnd().getTime());
        }
        return this.insertStatement.executeInsert();
    }
}
