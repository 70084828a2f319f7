/*
 * Each public method opens the database, does one insert, count or query, and closes it again, so
 * no connection is held between calls. Rows get increasing ids from AUTOINCREMENT, and the listing
 * reads them back as Bundles in reverse insert order.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Opens database "notifications" at version 1: the push messages PushbizListenerService received,
 * which NotificationListsActivity lists. Raising DATABASE_VERSION triggers onUpgrade, which wipes
 * the table.
 */
public class NotificationDBHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notifications";
    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_ICON_URL = "iconUrl";
    private static final String KEY_REDIRECT_URL = "redirectUrl";
    private static final String KEY_DATE = "date";
    private static final String KEY_ICON = "icon";

    public NotificationDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each row a higher id than any before it, which the newest-first
        // order relies on; the icon is kept as raw bytes.
        db.execSQL("create table " + TABLE_NOTIFICATIONS + "( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_TITLE + " TEXT," +
                KEY_BODY + " TEXT," +
                KEY_ICON_URL + " TEXT," +
                KEY_REDIRECT_URL + " TEXT," +
                KEY_DATE + " TEXT," +
                KEY_ICON + " BLOB )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating means every stored message is lost on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    /**
     * Stores one received message; the values go in as parameters.
     */
    public void insertNotification(String title, String body, String iconUrl, String redirectUrl, String date, byte[] icon) {
        ContentValues values = new ContentValues();
        // A null value is stored as SQL NULL, so a message without an icon has a NULL icon column.
        values.put(KEY_TITLE, title);
        values.put(KEY_BODY, body);
        values.put(KEY_ICON_URL, iconUrl);
        values.put(KEY_REDIRECT_URL, redirectUrl);
        values.put(KEY_DATE, date);
        values.put(KEY_ICON, icon);
        SQLiteDatabase db = getWritableDatabase();
        // The row id that insert returns, or -1 when it fails, is not used.
        db.insert(TABLE_NOTIFICATIONS, null, values);
        db.close();
    }

    public int numberOfRows() {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries counts the table's rows without reading them.
        int rows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NOTIFICATIONS);
        db.close();
        return rows;
    }

    /**
     * Every stored message, newest first, each with the keys of the push message (title, body,
     * iconUrl, redirectUrl) and its icon's bytes under "icon".
     */
    public ArrayList<Bundle> getAllNotifications() {
        ArrayList<Bundle> notifications = new ArrayList<Bundle>();
        SQLiteDatabase db = getReadableDatabase();
        // No column list, filter or grouping: every column of every row, ordered by id descending.
        Cursor cursor = db.query(TABLE_NOTIFICATIONS, null, null, null, null, null, KEY_ID + " DESC");
        while (cursor.moveToNext()) {
            Bundle notification = new Bundle();
            // Columns are looked up by name, so their order in the table does not matter.
            notification.putString(KEY_TITLE, cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
            notification.putString(KEY_BODY, cursor.getString(cursor.getColumnIndex(KEY_BODY)));
            notification.putString(KEY_ICON_URL, cursor.getString(cursor.getColumnIndex(KEY_ICON_URL)));
            notification.putString(KEY_REDIRECT_URL, cursor.getString(cursor.getColumnIndex(KEY_REDIRECT_URL)));
            // The date column is stored but not copied into the Bundle; a NULL icon comes back as
            // a null array.
            notification.putByteArray(KEY_ICON, cursor.getBlob(cursor.getColumnIndex(KEY_ICON)));
            notifications.add(notification);
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return notifications;
    }
}
