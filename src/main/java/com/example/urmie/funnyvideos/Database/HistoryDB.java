/*
 * Stores a viewing history with one row per uniq_id, holding the video's category, name, links and
 * counts, plus a fav flag kept as text. open must run before any other method because it sets the
 * db and sql handles, and close releases both. Rows are added with insertHistoryData and read back
 * with getHistory, or with fav for favourites. They are removed by uniq_id, by row id or all at
 * once.
 */
package com.example.urmie.funnyvideos.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minetia.utils.Global;

public class HistoryDB extends SQLiteOpenHelper {

    private static final String database_NAME = "HistoryDB";
    private static final String TABLE_NAME = "HistoryTable";

    private static final String UNIQ_ID = "uniq_id";
    private static final String CATEGORY_NAME = "cat_name";
    private static final String VIDEO_NAME = "video_name";
    private static final String VIDEO_THUMB = "video_thumb";
    private static final String VIDEO_URL = "video_url";
    private static final String VIEW_COUNT = "views";
    private static final String LIKE_COUNT = "likes";
    private static final String DURATION = "duration";
    private static final String FAV = "fav";
    Context context;
    private  SQLiteDatabase db;
    private  SQLiteDatabase sql;

    public HistoryDB (Context context) {
        // Version 3; a device holding an older version runs onUpgrade instead of onCreate.
        super(context, database_NAME, null, 3);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The fav column is created here already, so new installs never pass through onUpgrade.
        db.execSQL("CREATE TABLE  IF NOT EXISTS " + TABLE_NAME + " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                UNIQ_ID + " TEXT, "  +
                CATEGORY_NAME + " TEXT, "  +
                VIDEO_NAME + " TEXT, " +
                VIDEO_THUMB + " TEXT, " +
                VIDEO_URL + " TEXT, " +
                VIEW_COUNT + " TEXT, " +
                LIKE_COUNT + " TEXT, " +
                DURATION + " TEXT, " +
                FAV + " TEXT, " +
                "UNIQUE(" + UNIQ_ID + ")" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Adds the fav column to the stored table whenever the stored version is lower than 3,
        // whatever that version is.
        sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + FAV + " TEXT");
    }

    public void open(){
        db = this.getWritableDatabase();
        sql = this.getReadableDatabase();
    }

    public void close() {

        db.close();
        sql.close();
    }

    /**
     * Writes the text "true" or "false" into fav for the row with the given id.
     */
    public void isfavorite(Integer id, Boolean isfav) {
        // A null isfav is concatenated as the text 'null', which fav() does not select, just as it
        // does not select 'false'.
        db.execSQL("UPDATE "+TABLE_NAME+" SET "+FAV+" = '" + isfav + "' WHERE " + "" +
                " id = '" + id + "'");
    }

    public void deletevalue(String uniqId){
        String selectQuery = "DELETE FROM " + TABLE_NAME + " WHERE " + UNIQ_ID + " = ?;";
        try {
            db.execSQL(selectQuery, new Object[]{String.valueOf(uniqId)});
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public Boolean deleteusingid(int id) {
        // Returns true when at least one row had that id; the id is built into the where clause,
        // so 7 becomes "id = 7".
        return  db.delete(TABLE_NAME,"id = "+id,null)>0;

    }

    public void clearRecord() {
        // A null where clause deletes every row and leaves the table itself in place.
        db.delete(TABLE_NAME,null,null);
    }

    /**
     * Gives the row whose video_name is name the new uniq_id.
     */
    public void updateName(String name, String uniq_id) {
        // If the new uniq_id already belongs to another row, the UNIQUE constraint makes this
        // update throw.
        db.execSQL("UPDATE "+TABLE_NAME+" SET uniq_id = ? WHERE "+VIDEO_NAME+" = ?",
                new Object[]{String.valueOf(uniq_id), String.valueOf(name)});
    }

    public void updateusingid(int id, String uniq_id) {
        // Targets a single row by its autoincrement id rather than by video name.
        db.execSQL("UPDATE "+TABLE_NAME+" SET uniq_id = ? WHERE " + "" +
                " id = '" + id + "'", new Object[]{String.valueOf(uniq_id)});
    }


    private Boolean checkfavorite(String Value) {
        Cursor cursor = sql.query(TABLE_NAME, null, null, null, null, null, null);
        try {

            do {
                try {

                    if (cursor.getString(cursor.getColumnIndex("name")).equalsIgnoreCase(Value)) {
                        return false;
                    }
                } catch (Exception e) {

                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            return true;
        }

        return true;
    }

    /**
     * Returns the rows that isfavorite marked true, or null if the query throws.
     */
    public Cursor fav() {

        Cursor cursor;
        try {
            String curQuery = "SELECT * FROM " + TABLE_NAME + " WHERE fav = 'true' ";
            // Rows whose fav was never set hold NULL and are left out.
            cursor = db.rawQuery(curQuery, null);
            return cursor;

        } catch (Exception e) {
            cursor = null;
        }
        return cursor;

    }

    /**
     * If the uniq_id is already present, the call only logs "Exists!", so the first recorded
     * details are kept.
     */
    public void insertHistoryData(String uniq_id, String cat_name, String video_name, String video_thumb,
                                  String video_url, String views, String like_count, String duration) {
        ContentValues values = null;
        Cursor cursor = db.rawQuery("SELECT " + UNIQ_ID + " FROM " + TABLE_NAME + " WHERE " + UNIQ_ID + "=?",
                new String[]{String.valueOf(uniq_id)});
        boolean foundDuplicate = false;
        if(cursor.moveToFirst()){
            foundDuplicate = true;
            Global.printLog("HistoryRecord", "Exists!");
        }

        else if (!foundDuplicate) {
            // fav is not set here, so a new row starts as NULL and does not appear in fav() until
            // isfavorite is called for it.
            values = new ContentValues();
            values.put(UNIQ_ID, uniq_id);
            values.put(CATEGORY_NAME, cat_name);
            values.put(VIDEO_NAME, video_name);
            values.put(VIDEO_THUMB, video_thumb);
            values.put(VIDEO_URL, video_url);
            values.put(VIEW_COUNT, views);
            values.put(LIKE_COUNT, like_count);
            values.put(DURATION, duration);

            db.insert(TABLE_NAME, null, values);

        }
        // The cursor is closed on both paths, after the insert.
        cursor.close();
    }

    public Cursor getHistory(){

        Cursor cursor;
        try {

            String curQuery = "SELECT * FROM " + TABLE_NAME + " ";
            // There is no ORDER BY, so rows come back in SQLite's default order; the caller must
            // close the cursor, and null means rawQuery threw.
            cursor = db.rawQuery(curQuery,null);
            return cursor;

        } catch (Exception e) {
            cursor = null;
        }
        return cursor;

    }

}
