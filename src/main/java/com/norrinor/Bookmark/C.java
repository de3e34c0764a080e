/*
 * Database names, column keys, cursor positions and toast texts shared by the bookmark storage
 * classes.
 */
package com.norrinor.Bookmark;

public class C {

  public static final String DATABASE_NAME = "BookmarkInfo.db";
  public static final String TABLE_NAME = "BookmarkInfo";
  /**
   * Raising this makes DatabaseHelper.onUpgrade drop and recreate the table.
   */
  public static final int DATABASE_VERSION = 2;

  public static final String KEY_ID = "_id";
  public static final String KEY_FEED_URL = "feed_url";
  public static final String KEY_FOLDER_PATH = "folder_path";
  public static final String KEY_TITLE = "title";
  public static final String KEY_MASTER = "master";
  public static final String KEY_TIMETABLE = "timetable";
  public static final String KEY_IMG_RESOURCE = "img_resource";
  public static final String KEY_IS_ASCENDING = "ascending";

  public static final String TAG = "Bookmark";

  /**
   * Positions within BookmarkDB.fetchAllBookmark's projection. They do not fit fetchBookmark,
   * which selects only _id and feed_url.
   */
  public static final int IDX_ID = 0;
  public static final int IDX_FEED_URL = 1;
  public static final int IDX_FOLDER_PATH = 2;
  public static final int IDX_TITLE = 3;
  public static final int IDX_MASTER = 4;
  public static final int IDX_TIMETABLE = 5;
  public static final int IDX_IMG_RESOURCE = 6;
  public static final int IDX_IS_ASCENDING = 7;

  /**
   * Toast texts that BookmarkAdapter shows after adding and deleting.
   */
  public static final String BOOKMARK_ADDED_MSG = "즐겨찾기에 추가하였습니다";
  public static final String BOOKMARK_REMOVED_MSG = "즐겨찾기 목록에서 제거하였습니다";
}
