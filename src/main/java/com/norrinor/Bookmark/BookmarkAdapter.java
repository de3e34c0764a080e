/*
 * Static helpers that wrap BookmarkDB for one program at a time. Each call opens its own
 * BookmarkDB, runs one lookup, insert or delete keyed by feedUrl.hashCode(), and closes it before
 * returning.
 */
package com.norrinor.Bookmark;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.Twitter.TwitterLib;

public class BookmarkAdapter {


  // is bookmarked
  public static boolean isBookmarked(Context context, String feedUrl) {

    boolean ret = false;

    BookmarkDB dbAdapter = new BookmarkDB(context);
    dbAdapter.open();

    // The row id is the feed URL's hashCode, the same key addBookmark stores, so any row in the
    // cursor means the URL is bookmarked.
    Cursor cur = dbAdapter.fetchBookmark(feedUrl.hashCode());

    if (cur.moveToFirst()) {
      ret = true;
    }

    cur.close();
    dbAdapter.close();

    return ret;
  }


  // add bookmark
  public static long addBookmark(Context context, ProgramItem program) {

    BookmarkDB dbAdapter = new BookmarkDB(context);
    dbAdapter.open();
    long ret = dbAdapter.addBookmark(program.feedUrl.hashCode(), program.feedUrl,
        program.folderPath, program.title, program.master, program.timetable, program.imgResource,
        program.ascending);
    dbAdapter.close();

    // The toast and the status post run whatever the insert returned; the post happens only when
    // TwitterLib.isSynced is true.
    Toast.makeText(context, C.BOOKMARK_ADDED_MSG, Toast.LENGTH_SHORT).show();

    // twitter update
    if (TwitterLib.isSynced(context)) {

      String msg =
          "[ #Radio_inn ] " + program.title
              + "에 주파수를 고정하였습니다.  market://market.android.com/details?id=com.norrinor";

      TwitterLib.updateStatus(context, msg);
    }

    return ret;
  }


  // delete bookmark
  public static boolean deleteBookmark(Context context, String feedUrl) {

    BookmarkDB dbAdapter = new BookmarkDB(context);
    dbAdapter.open();
    // True only if at least one row was removed, yet the removal toast still shows when nothing
    // matched.
    boolean ret = dbAdapter.deleteBookmark(feedUrl.hashCode());
    dbAdapter.close();

    Toast.makeText(context, C.BOOKMARK_REMOVED_MSG, Toast.LENGTH_SHORT).show();

    return ret;
  }
}
