/*
 * Rebuilds the saved bookmarks as ProgramItems. Each stored row is read in full, and its image
 * resource is looked up again by title in the built-in catalog that its feed URL prefix points to.
 * When no title matches, the resource id stored with the row is used instead.
 */
package com.norrinor.Feeds;

import android.content.Context;
import android.database.Cursor;

import com.norrinor.Bookmark.BookmarkDB;
import com.norrinor.Bookmark.C;
import com.norrinor.ProgramData.ProgramItem;

import java.util.ArrayList;

public class Bookmark {

  public static final int NOT_FOUND = -2;

  public static ArrayList<ProgramItem> getFeeds(Context context) {

    ArrayList<ProgramItem> items = new ArrayList<ProgramItem>();

    ArrayList<ProgramItem> mbcItems = MBC.getFeeds();
    ArrayList<ProgramItem> sbsItems = SBS.getFeeds();
    ArrayList<ProgramItem> kbsItems = KBS.getFeeds();
    ArrayList<ProgramItem> bbcItems = BBC.getFeeds();

    BookmarkDB dbAdapter = new BookmarkDB(context);
    dbAdapter.open();

    // Columns are read by position with C.IDX_*, which relies on fetchAllBookmark's projection
    // order.
    Cursor cur = dbAdapter.fetchAllBookmark();

    while (cur.moveToNext()) {

      int imgResource;
      String feed = cur.getString(C.IDX_FEED_URL);

      // Example: a row whose URL starts with a catalog prefix and whose title is listed in that
      // catalog takes the image from the catalog entry, not the id saved when it was bookmarked.
      if (feed.startsWith(C_FEED.MBC_PREFIX)) {
        imgResource = getImgResource(mbcItems, cur.getString(C.IDX_TITLE));
      } else if (feed.startsWith(C_FEED.SBS_PREFIX)) {
        imgResource = getImgResource(sbsItems, cur.getString(C.IDX_TITLE));
      } else if (feed.startsWith(C_FEED.KBS_PREFIX)) {
        imgResource = getImgResource(kbsItems, cur.getString(C.IDX_TITLE));
      } else if (feed.startsWith(C_FEED.BBC_PREFIX)) {
        imgResource = getImgResource(bbcItems, cur.getString(C.IDX_TITLE));
      } else {
        imgResource = cur.getInt(C.IDX_IMG_RESOURCE);
      }

      // fall back to the stored resource when the title is not in the built-in lists
      if (imgResource == C_FEED.NOT_FOUND) {
        imgResource = cur.getInt(C.IDX_IMG_RESOURCE);
      }

      ProgramItem item =
          new ProgramItem(
              feed,
              cur.getString(C.IDX_FOLDER_PATH),
              cur.getString(C.IDX_TITLE), 
              cur.getString(C.IDX_MASTER), 
              cur.getString(C.IDX_TIMETABLE),
              imgResource,
              cur.getInt(C.IDX_IS_ASCENDING) > 0 ? true : false);

      items.add(item);
    }

    cur.close();

    dbAdapter.close();

    return items;
  }


  /**
   * Linear scan using equals on each title, so the first exact match wins; with no match the
   * result is C_FEED.NOT_FOUND.
   */
  public static int getImgResource(ArrayList<ProgramItem> items, String title) {

    int imgResource = C_FEED.NOT_FOUND;

    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).title.equals(title)) {
        imgResource = items.get(i).imgResource;
        break;
      }
    }

    return imgResource;
  }


}
