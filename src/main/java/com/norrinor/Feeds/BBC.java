/*
 * Hard-coded catalog of podcast programs. getFeeds builds a fresh list of fifteen ProgramItems on
 * every call, and isBBC scans that list for an exact feed URL match. Other classes search these
 * entries by title to recover image resources for saved bookmarks, so titles act as lookup keys.
 */
package com.norrinor.Feeds;

import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.R;

import java.util.ArrayList;

public class BBC {

  /**
   * Uses equals, so the whole URL must match exactly. It returns false when no entry matches, and
   * a null feedUrl throws NullPointerException.
   */
  public static boolean isBBC(String feedUrl) {

    boolean ret = false;
    // Each call rebuilds the whole list, so the check costs one full construction plus a linear
    // scan.
    ArrayList<ProgramItem> itemList = getFeeds();

    for (int i = 0; i < itemList.size(); i++) {

      ProgramItem item = itemList.get(i);

      if (feedUrl.equals(item.feedUrl)) {
        ret = true;
        break;
      }

    }

    return ret;
  }


  /**
   * Returns a new list in a fixed order that callers may change freely. Every URL starts with
   * C_FEED.BBC_PREFIX, which Bookmark.getFeeds uses to route title lookups here.
   */
  public static ArrayList<ProgramItem> getFeeds() {

    ArrayList<ProgramItem> items = new ArrayList<ProgramItem>();

    // Arguments run feed URL, folder path, title, master, timetable, image resource, ascending
    // flag, the same order Bookmark.getFeeds uses to rebuild items from stored columns.
    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/worldservice/globalnews/rss.xml",
        "globalnews", "Global News", "BBC", "weekly", R.drawable.globalnews, true));

    // The fourth argument names a presenter here rather than the broadcaster, and
    // FeedLib.setFeedsByQuery matches queries against it as well as the title.
    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/radio4/iot/rss.xml",
        "inourtime", "In Our Time With Melvyn Bragg", "Melvyn Bragg", "weekly", R.drawable.inourtime, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/worldservice/docarchive/rss.xml", 
        "documentaries", "Documentary Archive", "BBC", "daily", R.drawable.documentaries, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/radio4/fricomedy/rss.xml",
        "fridaynight", "Friday Night Comedy from BBC Radio 4", "BBC", "weekly", R.drawable.fridaynight, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/radio4/fricomedy/rss.xml", 
        "fromourown", "From Our Own Correspondent", "BBC", "weekly", R.drawable.fromourown, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/worldservice/digitalp/rss.xml", 
        "digitalplanet", "Digital Planet", "BBC", "weekly", R.drawable.digitalplanet, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/radio1/moyles/rss.xml",
        "chrismoyles", "Best of Chris Moyles", "BBC", "weekly", R.drawable.chrismoyles, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/worldservice/forum60sec/rss.xml",
        "sixty_sec", "60 Second Idea to Improve the World", "BBC", "weekly", R.drawable.sixty_sec, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/radio4/ahow/rss.xml",
        "hundred_objects", "A History of the World in 100 Objects", "BBC", "daily", R.drawable.hundred_objects, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/fivelive/kermode/rss.xml",
        "filmreview", "Mark Kermode and Simon Mayo's Film Reviews", "Mark Kermode", "weekly", R.drawable.filmreview, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/worldservice/tae/rss.xml",
        "learnenglish", "Talk About English (Learn English)", "BBC", "weekly", R.drawable.learnenglish, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/radio4/today/rss.xml",
        "bestoftoday", "Best of Today", "BBC", "daily", R.drawable.bestoftoday, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/worldservice/gc/rss.xml",
        "learngrammer", "Grammar Challenge (Learn English)", "BBC", "weekly", R.drawable.learngrammer, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/worldservice/how2/rss.xml",
        "howto", "How to\u2026 (Learn English)", "BBC", "weekly", R.drawable.howto, true));

    items.add(new ProgramItem(
        "http://downloads.bbc.co.uk/podcasts/fivelive/5lfd/rss.xml",
        "dailyfootball", "5 live Football Daily", "BBC", "daily", R.drawable.dailyfootball, true));

    return items;
  }


}
