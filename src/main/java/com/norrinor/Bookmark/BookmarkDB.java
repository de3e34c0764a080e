/*
 * Owns the SQLite table of bookmarked programs. open() must run before any other method, because
 * it creates the helper and the writable database they all use, and close() releases them. Rows
 * are keyed by a caller-supplied _id, not by the autoincrement.
 */
package com.norrinor.Bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BookmarkDB {

  /**
   * Created on first open; changing this schema needs DATABASE_VERSION raised so onUpgrade
   * rebuilds the table.
   */
  private static final String DATABASE_CREATE =
      "create table " + C.TABLE_NAME + "(" + C.KEY_ID
          + " integer primary key autoincrement, " + C.KEY_FEED_URL + " text not null, "
          + C.KEY_FOLDER_PATH + " text not null, " + C.KEY_TITLE + " text not null, "
          + C.KEY_MASTER + " text, " + C.KEY_TIMETABLE + " text, "
          + C.KEY_IMG_RESOURCE + " long, " + C.KEY_IS_ASCENDING + " boolean not null);";

  private final Context mContext;

  private DatabaseHelper mDbHelper;
  private SQLiteDatabase mDb;


  public BookmarkDB(Context ctx) {
    this.mContext = ctx;
  }

  public BookmarkDB open() throws SQLException {
    mDbHelper = new DatabaseHelper(mContext);
    mDb = mDbHelper.getWritableDatabase();
    return this;
  }

  public void close() {
    mDbHelper.close();
  }

  public long addBookmark(long id, String feed_url, String folder_path, String title, String master,
      String time, int imgResource, boolean isascending) {

    ContentValues initialValues = new ContentValues();

    // An explicit id overrides autoincrement, so inserting an id that already exists makes insert
    // return -1 instead of a row id.
    initialValues.put(C.KEY_ID, id);
    initialValues.put(C.KEY_FEED_URL, feed_url);
    initialValues.put(C.KEY_FOLDER_PATH, folder_path);
    initialValues.put(C.KEY_TITLE, title);
    initialValues.put(C.KEY_MASTER, master);
    initialValues.put(C.KEY_TIMETABLE, time);
    initialValues.put(C.KEY_IMG_RESOURCE, imgResource);
    // The boolean is stored as 1 or 0, which Bookmark.getFeeds reads back with getInt(...) > 0.
    initialValues.put(C.KEY_IS_ASCENDING, isascending);

    return mDb.insert(C.TABLE_NAME, null, initialValues);
  }


  public boolean deleteAll() {
    return mDb.delete(C.TABLE_NAME, null, null) > 0;
  }


  public boolean deleteBookmark(long rowId) {
    return mDb.delete(C.TABLE_NAME, C.KEY_ID + "=" + rowId, null) > 0;
  }


  public Cursor fetchBookmark(long id) {
    return mDb.query(C.TABLE_NAME, new String[] {C.KEY_ID,
        C.KEY_FEED_URL}, C.KEY_ID + "=" + id, null, null, null, null);
  }


  /**
   * Readers use positional getters with C.IDX_*, so this projection order must stay aligned with
   * those constants.
   */
  public Cursor fetchAllBookmark() {
    return mDb.query(C.TABLE_NAME, new String[] {C.KEY_ID,
        C.KEY_FEED_URL, C.KEY_FOLDER_PATH, C.KEY_TITLE,
        C.KEY_MASTER, C.KEY_TIMETABLE, C.KEY_IMG_RESOURCE,
        C.KEY_IS_ASCENDING}, null, null, null, null, null);
  }


  private static class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
      super(context, C.DATABASE_NAME, null, C.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

      // Any version change drops the table and recreates it empty, so all saved bookmarks are
      // lost.
      Log.w(C.TAG, 
          "Upgrading database from version " + 
              oldVersion + " to " + newVersion + ", which will destroy all old data");

      db.execSQL("DROP TABLE IF EXISTS " + C.TABLE_NAME);
      onCreate(db);
    }

  }


}
