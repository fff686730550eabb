/*
 * Records which notices each user has already seen, in one SQLite table. add inserts a row of
 * user, notice id, nav id and time, and query counts the rows that match all four, so a count
 * above 0 means the notice was seen. Both methods turn null arguments into empty text, so null and
 * "" match each other.
 */
package com.velvaro.sys.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已看过的公告(按用户记录)。The database is opened on the first query or add, so constructing
 * this does no I/O.
 */
public class NoticeDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "scc_notice.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "notice";

    public NoticeDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user TEXT, notice_id TEXT, nav_id TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Number of stored rows for this user and notice; 0 means not seen yet.
     */
    public int query(String user, String navId, String id, String time) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE
                        + " WHERE user = ? AND nav_id = ? AND notice_id = ? AND time = ?",
                new String[]{nonNull(user), nonNull(navId), nonNull(id), nonNull(time)});
        try {
            // COUNT(*) returns one row even when nothing matches, which gives 0 here, and the
            // finally closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes the notice id before navId, the reverse of query's order. Each call inserts a fresh
     * row, even for a combination already stored, so later counts can go above 1.
     */
    public void add(String user, String id, String navId, String time) {
        ContentValues values = new ContentValues();
        values.put("user", nonNull(user));
        values.put("notice_id", nonNull(id));
        values.put("nav_id", nonNull(navId));
        values.put("time", nonNull(time));
        getWritableDatabase().insert(TABLE, null, values);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
