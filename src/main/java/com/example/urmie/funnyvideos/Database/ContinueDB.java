/*
 * Keeps one row per video, keyed by uniq_id, holding the video's details and a current_duration
 * that records where playback stopped. Callers must call open before any query, because the db and
 * sql handles stay null until then, and call close when done. insertContinueData adds a row the
 * first time, updateData then changes its current_duration, and getContinueData returns every row
 * as a cursor that the caller must close.
 */
package com.example.urmie.funnyvideos.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minetia.utils.Global;

public class ContinueDB extends SQLiteOpenHelper {

   private static final String database_NAME = "ContinueDB";
    private static final String TABLE_NAME = "ContinueTable";

    private static final String UNIQ_ID = "uniq_id";
    private static final String VIDEO_NAME = "video_name";
    private static final String VIDEO_THUMB = "video_thumb";
    private static final String VIDEO_URL = "video_url";
    private static final String LIKE_COUNT = "likes";
    private static final String DURATION = "duration";
    private static final String CURRENT_DURATION = "current_duration";
    Context context;
  private  SQLiteDatabase db;
   private  SQLiteDatabase sql;

  public ContinueDB (Context context) {
      // Schema version 2, with an onUpgrade that does nothing, so an existing table keeps whatever
      // columns it already has.
      super(context, database_NAME                    , null, 2);
      this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE  IF NOT EXISTS " + TABLE_NAME + " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                UNIQ_ID + " TEXT, "  +
                VIDEO_NAME + " TEXT, " +
                VIDEO_URL + " TEXT, " +
                VIDEO_THUMB + " TEXT, " +
                LIKE_COUNT + " TEXT, " +
                DURATION + " TEXT, " +
                CURRENT_DURATION + " TEXT, " +
                "UNIQUE(" + UNIQ_ID + ")" +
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

      // Both handles are closed; calling this before open throws a NullPointerException because
      // the fields are still null.
      db.close();
      sql.close();
    }


   public void deleteData(String uniqId){
      String selectQuery = "DELETE FROM " + TABLE_NAME + " WHERE " + UNIQ_ID + " = ?;";
      try {
         // String.valueOf turns a null id into the text "null", so only a row whose uniq_id is
         // that literal text would match.
         db.execSQL(selectQuery, new Object[]{String.valueOf(uniqId)});
      } catch (Exception e){
       e.printStackTrace();
      }
   }

   public void updateData(String uniqId, String current_duration){
      Global.printLog("===>>>", uniqId + " " + current_duration);
      // Matches no rows, and raises no error, if the id was never inserted, so insertContinueData
      // has to run first.
      db.execSQL("UPDATE " + TABLE_NAME + " SET " + CURRENT_DURATION + " = ? WHERE " + UNIQ_ID + " = ?",
              new Object[]{String.valueOf(current_duration), String.valueOf(uniqId)});
   }



   /**
    * If uniq_id already exists the call is silently ignored, so it never updates the stored
    * position; updateData does that.
    */
   public void insertContinueData(String uniq_id, String video_name, String video_thumb, String video_url,
                                  String like_count, String duration, String current_duration) {
      ContentValues values = null;
      Cursor cursor = db.rawQuery("SELECT " + UNIQ_ID + " FROM " + TABLE_NAME + " WHERE " + UNIQ_ID + "=?",
              new String[]{String.valueOf(uniq_id)});
      boolean foundDuplicate = false;
      // Any returned row means the id is already stored.
      if(cursor.moveToFirst()){
         foundDuplicate = true;
      }
      cursor.close();

      if (!foundDuplicate) {
         values = new ContentValues();
         values.put(UNIQ_ID, uniq_id);
         values.put(VIDEO_NAME, video_name);
         values.put(VIDEO_THUMB, video_thumb);
         values.put(VIDEO_URL, video_url);
         values.put(LIKE_COUNT, like_count);
         values.put(DURATION, duration);
         values.put(CURRENT_DURATION, current_duration);
         db.insert(TABLE_NAME, null, values);

      }
   }

   public Cursor getContinueData(){

      Cursor cursor;
      try {

         String curQuery = "SELECT * FROM " + TABLE_NAME + " ";
         // The cursor is left open for the caller to close; null comes back only if rawQuery
         // throws.
         cursor = db.rawQuery(curQuery,null);
         return cursor;

      } catch (Exception e) {
         cursor = null;
      }
      return cursor;

   }

}
