/*
 * Keeps one shared, writable handle on a SQLite "block" table and checks whether a phone number
 * matches a stored entry. getInstance creates the instance only once, and only when the app's
 * package name passes the check. Otherwise it drops the instance and returns null. findBlockedId
 * reads every row and compares each stored number with the caller's number by their last six
 * characters.
 */
package app.calls;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.HashMap;

public final class BlockList {
    private BlockDbHelper dbHelper;
    /**
     * Stays null when opening the database throws, because the constructor only logs the error.
     */
    private SQLiteDatabase database = null;

    private static UriMatcher uriMatcher;
    private static HashMap<String, String> projectionMap;
    private static BlockList instance = null;

    private BlockList(Context context) {
        dbHelper = new BlockDbHelper(this, context.getApplicationContext());
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.debug("Nexa_Blocking", "Block exception. e = " + e.getMessage());
        }
    }

    public static BlockList getInstance(Context context) {
        // A failed package check also discards an instance made earlier, so callers must handle a
        // null result.
        if (PackageUtils.isValidPackage(context.getApplicationContext().getPackageName())) {
            if (instance == null) {
                instance = new BlockList(context.getApplicationContext());
            }
        } else {
            instance = null;
        }
        return instance;
    }

    /**
     * Returns the _id of the first matching row, or 0 when nothing matches. For example, the
     * caller's number 5551234567 gives the suffix "234567", which matches a stored 15551234567.
     * The caller's number 12345 matches only a stored value that normalizes to exactly 12345.
     */
    public int findBlockedId(String phoneNumber) {
        String[] projection = {"_id", "number"};
        Cursor cursor = database.query("block", projection,
                null, null, null, null, null);

        boolean blocked = false;
        int blockId = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String dbNumber = cursor.getString(cursor.getColumnIndex("number"));
                    if (phoneNumber != null && dbNumber != null) {
                        String normalizedPhone = PhoneNumberFormatter.normalizePhoneNumber(phoneNumber);
                        dbNumber = PhoneNumberFormatter.normalizePhoneNumber(dbNumber);
                        // A suffix shorter than six means the whole number is short, so it needs
                        // an exact match instead of a containment test.
                        String phonePart = normalizedPhone.length() > 6 ? normalizedPhone.substring(normalizedPhone.length() - 6) : normalizedPhone;
                        if (phonePart.length() < 6 && dbNumber.compareTo(phonePart) == 0) {
                            blocked = true;
                        } else if (phonePart.length() >= 6 && dbNumber.contains(phonePart)) {
                            blocked = true;
                        } else {
                            // When the first test fails, the roles swap: the stored number's last
                            // six must appear in the caller's full number.
                            dbNumber = dbNumber.length() > 6 ? dbNumber.substring(dbNumber.length() - 6) : dbNumber;
                            if (dbNumber.length() < 6 && normalizedPhone.compareTo(dbNumber) == 0) {
                                blocked = true;
                            } else if (dbNumber.length() >= 6 && normalizedPhone.contains(dbNumber)) {
                                blocked = true;
                            }
                        }
                    }
                    if (blocked) {
                        blockId = cursor.getInt(cursor.getColumnIndex("_id"));
                    }
                } while (cursor.moveToNext() && !blocked);

            }
            cursor.close();
        }
        return blockId;
    }

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.calldorado", "block", 1);
        uriMatcher.addURI("com.calldorado", "block/#", 2);
        uriMatcher.addURI("com.calldorado", "block/filter/*", 3);

        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("name", "name");
        projectionMap.put("number", "number");
        projectionMap.put("dateCreated", "dateCreated");
        projectionMap.put("dateLast", "dateLast");
        projectionMap.put("count", "count");
    }

    /**
     * The helper is closed only when this object is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        dbHelper.close();
        super.finalize();
    }
}
