/*
 * Opens or creates a local SQLite database that holds an item catalogue table keyed by item code,
 * with a column for images. The helper framework calls onCreate when the database file is first
 * made and onUpgrade when DATABASE_VERSION rises. onUpgrade drops the table and rebuilds it
 * through onCreate.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ItemsInDb extends SQLiteOpenHelper {

    private String tableAccess;
    /**
     * Raising this number makes the next open call onUpgrade, which discards every stored item.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "vestige";
    private static final String TABLE_ITEMS = "items_Detail_All";
    private static final String KEY_SKUCODE = "itemcode";
    private static final String KEY_CATEGORY ="Category";
    private static final String KEY_DESCPRITION ="description";
    private static final String KEY_INV ="inventory";
    private static final String KEY_BV ="BV";
    private static final String KEY_PV ="PV";
    private static final String KEY_PRICE ="price";
    private static final String KEY_TAXCATID ="taxcatId";
    private static final String KEY_IMAGE ="images";


    public ItemsInDb(Context context,String tableAccess) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.tableAccess = tableAccess;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Looks the table up in sqlite_master first, so creation is skipped when the table already
        // exists in the file.
        String CREATE_TABLE_ITEMS = "SELECT name FROM sqlite_master WHERE type='table' AND name= ? ";
        Cursor cursor = db.rawQuery(CREATE_TABLE_ITEMS, new String[] {TABLE_ITEMS});
        if (cursor.getCount() <= 0){
            // Price, inventory, BV, PV and tax category are TEXT, so SQL ordering on them is
            // textual: '10' sorts before '9'. A second row with the same itemcode violates the
            // primary key, and a plain insert of it fails.
            String CREATE_TABLE_ITEMS1 = "create table "+TABLE_ITEMS+"( " +
                    KEY_SKUCODE+" TEXT,"+
                    KEY_DESCPRITION+" TEXT,"+
                    KEY_PRICE+" TEXT,"+
                    KEY_INV+" TEXT,"+
                    KEY_BV+" TEXT,"+
                    KEY_PV+" TEXT, "+
                    KEY_CATEGORY+" TEXT,"+
                    KEY_TAXCATID+" TEXT,"+
                    KEY_IMAGE+" BLOB,PRIMARY KEY("+KEY_SKUCODE +" ) )";

            db.execSQL(CREATE_TABLE_ITEMS1);
        }
        // The cursor is closed whether or not the table was created.
        cursor.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table if exists

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        onCreate(db);
    }

}
