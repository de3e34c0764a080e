/*
 * Searches the built-in catalogs and looks up their images. setFeedsByQuery fills the shared
 * static items list, and getSearchedItems must be called after it, because items is null until the
 * first search. getImgResource scans all catalogs by title independently.
 */
package com.norrinor.Feeds;

import com.norrinor.C;
import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.R;

import java.util.ArrayList;

public class FeedLib {

	/**
	 * Replaced, not cleared, on each search, so a list handed out earlier keeps its old contents.
	 */
	public static ArrayList<ProgramItem> items;

	// search
	public final static void setFeedsByQuery(String query) {

		items = new ArrayList<ProgramItem>();

		ArrayList<ProgramItem> mbcItems = MBC.getFeeds();
		ArrayList<ProgramItem> sbsItems = SBS.getFeeds();
		ArrayList<ProgramItem> kbsItems = KBS.getFeeds();
		ArrayList<ProgramItem> bbcItems = BBC.getFeeds();

		for (int i = 0; i < mbcItems.size(); i++) {

			// Case-sensitive substring match on title or master. An empty query matches every
			// entry, and "News" matches "Global News".
			if (mbcItems.get(i).title.contains(query) || mbcItems.get(i).master.contains(query))

				items.add(mbcItems.get(i));
		}

		for (int i = 0; i < sbsItems.size(); i++) {

			if (sbsItems.get(i).title.contains(query) || sbsItems.get(i).master.contains(query))

				items.add(sbsItems.get(i));
		}

		for (int i = 0; i < kbsItems.size(); i++) {

			if (kbsItems.get(i).title.contains(query) || kbsItems.get(i).master.contains(query))

				items.add(kbsItems.get(i));
		}

		for (int i = 0; i < bbcItems.size(); i++) {

			if (bbcItems.get(i).title.contains(query) || bbcItems.get(i).master.contains(query))

				items.add(bbcItems.get(i));
		}

		// Two fixed query pairs each add one extra item after the catalog matches.
		if (query.equals("달토끼") || query.equals("내사랑")) {
			items.add(new ProgramItem("", "", "사랑해요 내사랑♡", "", "", R.drawable.heart, true));
		}
		if (query.equals("구름이") || query.equals("구름이이")) {
			items.add(new ProgramItem("", "", "사랑해요 구름이♡", "", "", R.drawable.strawberry, true));
		}
	}

	public final static ArrayList<ProgramItem> getSearchedItems() {

		// The placeholder goes into the shared list itself, so calling this again does not add a
		// second one.
		if (items.size() == 0)
			items.add(new ProgramItem("", "", C.NO_SEARCH_RESULT, "", "", 0, true));

		return items;
	}

	// get image resource
	public static int getImgResource(String title) {

		ArrayList<ProgramItem> mbcItems = MBC.getFeeds();
		ArrayList<ProgramItem> sbsItems = SBS.getFeeds();
		ArrayList<ProgramItem> kbsItems = KBS.getFeeds();
		ArrayList<ProgramItem> bbcItems = BBC.getFeeds();
		ArrayList<ProgramItem> topItems = TOP_RATED.getFeeds();

		// Catalogs are checked in a fixed order and the first match returns, so a title found in
		// two catalogs resolves to the earlier one; TOP_RATED is searched last.
		for (int i = 0; i < mbcItems.size(); i++) {

			if (mbcItems.get(i).title.equals(title)) {
				return mbcItems.get(i).imgResource;
			}
		}

		for (int i = 0; i < sbsItems.size(); i++) {
			if (sbsItems.get(i).title.equals(title)) {
				return sbsItems.get(i).imgResource;
			}
		}

		for (int i = 0; i < kbsItems.size(); i++) {
			if (kbsItems.get(i).title.equals(title)) {
				return kbsItems.get(i).imgResource;
			}
		}

		for (int i = 0; i < bbcItems.size(); i++) {
			if (bbcItems.get(i).title.equals(title)) {
				return bbcItems.get(i).imgResource;
			}
		}

		for (int i = 0; i < topItems.size(); i++) {
			if (topItems.get(i).title.equals(title)) {
				return topItems.get(i).imgResource;
			}
		}

		return C_FEED.NOT_FOUND;
	}

}
