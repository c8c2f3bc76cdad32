/*
 * Opens the "block.db" SQLite database for a BlockList and defines its single block table, wiping
 * that table on any schema upgrade.
 */
package app.calls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BlockDbHelper extends SQLiteOpenHelper {

    final BlockList owner;

    BlockDbHelper(BlockList owner, Context context) {
        // Version 1 with no cursor factory; raising this number makes Android call onUpgrade,
        // which discards every stored row.
        super(context, "block.db", null, 1);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE block (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),number VARCHAR(255),dateCreated LONG,dateLast LONG,count LONG);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warn("Nexa_Blocking", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // The drop must come first, because the plain CREATE TABLE in onCreate would fail if the
        // table still existed.
        db.execSQL("DROP TABLE IF EXISTS block");
        onCreate(db);
    }

}
