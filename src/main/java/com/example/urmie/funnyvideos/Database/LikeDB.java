/*
 * Records liked videos as rows of uniq_id plus a fav value, and isLiked counts any row as a like,
 * whatever its fav holds. open must be called first to set the db and sql handles.
 */
package com.example.urmie.funnyvideos.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LikeDB extends SQLiteOpenHelper {

   private static final String database_NAME = "LikeDB";
    private static final String TABLE_NAME = "TableData";

    private static final String UNIQ_ID = "uniq_id";
    private static final String FAV = "fav";

    Context context;
  private  SQLiteDatabase db;
   private  SQLiteDatabase sql;

  public LikeDB (Context context) {
      super(context, database_NAME                    , null, 2);
      this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // This table has no UNIQUE constraint, unlike the other tables, so the same id can be
        // stored more than once.
        db.execSQL("CREATE TABLE  IF NOT EXISTS " + TABLE_NAME + " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                UNIQ_ID + " TEXT, "  +
                FAV + " BOOLEAN " +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void open(){
        db = this.getWritableDatabase();
        sql = this.getReadableDatabase();
    }

    public void close() {

      db.close();
      sql.close();
    }


   public boolean isLiked(String uniqId) {
       // EXISTS always yields exactly one row holding 1 or 0, so moveToFirst cannot miss and
       // getInt(0) is the answer.
       String selectQuery = "SELECT EXISTS (SELECT * FROM TableData WHERE uniq_id=? LIMIT 1)";
       Cursor cursor = sql.rawQuery(selectQuery, new String[]{String.valueOf(uniqId)});

       cursor.moveToFirst();
       int storedValue = cursor.getInt(0);
       cursor.close();
       return storedValue == 1;
   }


    public void deletevalue(String uniqId){
        String selectQuery = "DELETE FROM " + TABLE_NAME + " WHERE " + UNIQ_ID + " = ?;";
        try {
            // Removes every row for the id, including duplicates left by repeated insertdata
            // calls.
            db.execSQL(selectQuery, new Object[]{String.valueOf(uniqId)});
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void insertdata(String uniq_id, Boolean fav) {
        ContentValues values = new ContentValues();

        values.put(UNIQ_ID, uniq_id);
        // ContentValues stores a Boolean as 1 or 0 in SQLite.
        values.put(FAV, fav);

        db.insert(TABLE_NAME, null, values);
    }


}
