/*
 * Robolectric tests of the program lists reached from the main screen. Each test opens a list by a
 * button, the menu or a dialog, then reads rows from the resulting ProgramList to check titles,
 * images, bookmarks, share intents and search results. A new main activity is launched before
 * every test and kept in a field, which the helpers use to click and to fetch the started
 * activity. Adding a podcast by address goes over real HTTP to an AppRunner.Files server; its
 * cover comes from png and its body from feed, and TwitterTest reuses both builders.
 */
package com.norrinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrinor.Bookmark.BookmarkAdapter;
import com.norrinor.Feeds.BBC;
import com.norrinor.Feeds.Bookmark;
import com.norrinor.Feeds.FeedLib;
import com.norrinor.Feeds.KBS;
import com.norrinor.Feeds.MBC;
import com.norrinor.Feeds.SBS;
import com.norrinor.Feeds.TOP_RATED;
import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.Util.BmpFromUrl;
import com.norrinor.Util.xmlParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
	/**
	 * The main screen launched for the current test; launch replaces it before each test.
	 */
	private Radioin main;

	/**
	 * Encodes a new 8 by 8 RGB image, whose pixels all start at zero, as PNG bytes small enough to
	 * serve as a cover.
	 */
	static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Builds a small RSS 2.0 channel with title, author, summary, cover href and two items, the
	 * later one first. title and imageUrl go in unescaped, so they must not contain XML markup
	 * characters.
	 */
	static String feed(String title, String imageUrl) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\" version=\"2.0\">"
				+ "<channel><title>" + title + "</title><itunes:author>Host</itunes:author><itunes:summary>Weekly</itunes:summary>"
				+ "<itunes:image href=\"" + imageUrl + "\"/>"
				+ "<item><title>b</title><pubDate>Tue, 06 Dec 2011 06:00:00 +0900</pubDate><enclosure url=\"http://h/b.mp3\"/></item>"
				+ "<item><title>a</title><pubDate>Mon, 05 Dec 2011 06:00:00 +0900</pubDate><enclosure url=\"http://h/a.mp3\"/></item>"
				+ "</channel></rss>";
	}

	/**
	 * True only when the drawable was inflated from R.drawable.default_icon; a drawable made from
	 * a downloaded bitmap records no such resource id and gives false. The cast throws if the view
	 * is not an ImageView.
	 */
	static boolean showsDefaultIcon(View image) {
		Drawable drawable = ((ImageView) image).getDrawable();
		return shadowOf(drawable).getCreatedFromResId() == R.drawable.default_icon;
	}

	/**
	 * Every test starts on a freshly launched screen; the cast fails if the launcher activity is
	 * not Radioin.
	 */
	@Before
	public void launch() throws Exception {
		main = (Radioin) AppRunner.launch();
	}

	/**
	 * Clicks a main-screen button and returns the activity that click started, as given by
	 * AppRunner.next.
	 */
	private ProgramList open(int button) throws Exception {
		main.findViewById(button).performClick();
		return AppRunner.next(main);
	}

	/**
	 * Taps the anchor image of a visible row and returns the popup window shown last. row indexes
	 * laid-out child views, not adapter positions, so that row must be on screen.
	 */
	private static PopupWindow quickAction(ProgramList list, int row) {
		ListView rows = list.findViewById(R.id.programList);
		rows.getChildAt(row).findViewById(R.id.anchorImage).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void eachListShowsItsProgramsBannerAndColour() throws Exception {
		// Each entry pairs a main-screen button with the feed list, banner drawable and separator
		// colour its opened list must use.
		Object[][] lists = { { R.id.btnMbc, MBC.getFeeds(), R.drawable.mbc, R.color.mbc },
				{ R.id.btnKbs, KBS.getFeeds(), R.drawable.kbs, R.color.kbs },
				{ R.id.btnSbs, SBS.getFeeds(), R.drawable.sbs, R.color.sbs },
				{ R.id.btnBBC, BBC.getFeeds(), R.drawable.bbc, R.color.bbc },
				{ R.id.btnTopRated, TOP_RATED.getFeeds(), R.drawable.top_rated, R.color.top_ranked } };
		for (Object[] expected : lists) {
			ProgramList list = open((Integer) expected[0]);
			@SuppressWarnings("unchecked")
			List<ProgramItem> programs = (List<ProgramItem>) expected[1];
			assertEquals(expected[2], shadowOf(((ImageView) list.findViewById(R.id.banner)).getDrawable()).getCreatedFromResId());
			assertEquals(main.getResources().getColor((Integer) expected[3]),
					((ColorDrawable) list.findViewById(R.id.separator).getBackground()).getColor());
			ListView rows = list.findViewById(R.id.programList);
			assertEquals(programs.size(), rows.getCount());
			// Row 1 is checked rather than row 0, so a list that only rendered its first item
			// correctly would still fail.
			View row = rows.getChildAt(1);
			assertEquals(programs.get(1).title, ((TextView) row.findViewById(R.id.title)).getText().toString());
			assertEquals(programs.get(1).timetable, ((TextView) row.findViewById(R.id.master)).getText().toString());
			assertEquals(programs.get(1).imgResource,
					shadowOf(((ImageView) row.findViewById(R.id.anchorImage)).getDrawable()).getCreatedFromResId());
		}
	}

	/**
	 * Opens search from the options menu, types query into the dialog's EditText and confirms; the
	 * list started by that confirmation is returned.
	 */
	private ProgramList search(String query) throws Exception {
		shadowOf(main).clickMenuItem(C.MENU_SEARCH);
		AlertDialog dialog = AppRunner.dialog();
		((EditText) shadowOf(dialog).getView()).setText(query);
		AppRunner.press(dialog, AlertDialog.BUTTON_POSITIVE);
		return AppRunner.next(main);
	}

	@Test
	public void searchShowsMatchesOrOneRowThatOpensNothing() throws Exception {
		ProgramList found = search("손석희");
		ListView rows = found.findViewById(R.id.programList);
		assertEquals(1, rows.getCount());
		assertEquals("손석희의 시선집중", ((ProgramItem) rows.getItemAtPosition(0)).title);
		rows.performItemClick(null, 0, 0);
		assertEquals(DownloadList.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());

		// A query with no match still yields one row titled C.NO_SEARCH_RESULT, and clicking that
		// row must start no activity.
		ProgramList none = search("없는 방송");
		rows = none.findViewById(R.id.programList);
		assertEquals(1, rows.getCount());
		assertEquals(C.NO_SEARCH_RESULT, ((ProgramItem) rows.getItemAtPosition(0)).title);
		rows.performItemClick(null, 0, 0);
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void bookmarkIsAddedShownAndRemovedFromTheQuickAction() throws Exception {
		// Index 2 matches the row whose quick action is tapped just below, so the bookmark checked
		// is the one just added.
		ProgramItem program = MBC.getFeeds().get(2);
		AppRunner.findText(quickAction(open(R.id.btnMbc), 2).getContentView(), "add").performClick();
		assertTrue(BookmarkAdapter.isBookmarked(main, program.feedUrl));

		main.findViewById(R.id.btnBookmark).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The bookmarks screen is built by hand from the started intent so its controller can be
		// paused and resumed later.
		ActivityController<ProgramList> bookmarks = Robolectric.buildActivity(ProgramList.class, intent).setup();
		ListView rows = bookmarks.get().findViewById(R.id.programList);
		assertEquals(1, rows.getCount());
		ProgramItem shown = (ProgramItem) rows.getItemAtPosition(0);
		assertEquals(program.title, shown.title);
		assertEquals(program.imgResource, shown.imgResource);

		// Removing from the quick action updates the open list at once: the adapter count drops to
		// zero without reopening the screen.
		AppRunner.findText(quickAction(bookmarks.get(), 0).getContentView(), "remove").performClick();
		assertFalse(BookmarkAdapter.isBookmarked(main, program.feedUrl));
		assertEquals(0, rows.getCount());

		// A bookmark added while the screen is paused must appear after resume, so the list has to
		// reload its bookmarks on resume, not only on create.
		bookmarks.pause();
		BookmarkAdapter.addBookmark(main, program);
		bookmarks.resume();
		assertEquals(1, ((ListView) bookmarks.get().findViewById(R.id.programList)).getCount());
	}

	/**
	 * Opens the add dialog, picks item 1 for entry by address, checks that the field takes URI
	 * text, types url and confirms. The dialog is returned so callers can tell a later dialog
	 * apart from it.
	 */
	private AlertDialog addByAddress(String url) {
		main.findViewById(R.id.addbyself).performClick();
		shadowOf(AppRunner.dialog()).clickOnItem(1);
		AlertDialog dialog = AppRunner.dialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, input.getInputType());
		input.setText(url);
		AppRunner.press(dialog, AlertDialog.BUTTON_POSITIVE);
		return dialog;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void podcastAddedByAddressIsBookmarkedWithItsCoverAndABadAddressIsAskedAgain() throws Exception {
		// External storage is marked mounted because the stored-cover checks below need it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Paths put into bodies are served under the addresses that url builds for them.
		AppRunner.Files server = new AppRunner.Files();
		server.bodies.put("/cover.png", png());
		server.bodies.put("/feed.xml", feed("Local Cast", server.url("/cover.png")).getBytes(StandardCharsets.UTF_8));

		addByAddress(server.url("/feed.xml"));
		// Adding finishes off the UI thread, so the test polls until the bookmarks screen has been
		// started.
		AppRunner.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ProgramList bookmarks = AppRunner.next(main);
		ListView rows = bookmarks.findViewById(R.id.programList);
		ProgramItem added = (ProgramItem) rows.getItemAtPosition(0);
		assertEquals("Local Cast", added.title);
		assertEquals("Host", added.master);
		// A downloaded cover gives the item C.IMAGE_STORED instead of a drawable id, and the image
		// is kept under the decimal hashCode of the title.
		assertEquals(C.IMAGE_STORED, added.imgResource);
		assertTrue(BmpFromUrl.isImageExist(String.valueOf("Local Cast".hashCode())));
		Drawable cover = ((ImageView) rows.getChildAt(0).findViewById(R.id.anchorImage)).getDrawable();
		assertTrue(cover instanceof BitmapDrawable && !showsDefaultIcon(rows.getChildAt(0).findViewById(R.id.anchorImage)));

		String bad = server.url("/missing.xml");
		AlertDialog asked = addByAddress(bad);
		// Waits for a showing dialog that is neither the one just confirmed nor a progress dialog.
		// That error prompt must keep the bad address in its field so it can be corrected and sent
		// again.
		AppRunner.waitFor(() -> AppRunner.dialog() != asked && !(AppRunner.dialog() instanceof android.app.ProgressDialog)
				&& AppRunner.dialog().isShowing());
		assertEquals(C.ERROR_WHILE_ADD, shadowOf(AppRunner.dialog()).getMessage().toString());
		assertEquals(bad, ((EditText) shadowOf(AppRunner.dialog()).getView()).getText().toString());
		server.stop();
	}

	/**
	 * Unwraps a share chooser: its EXTRA_INTENT must be ACTION_SEND, and that intent's EXTRA_TEXT
	 * is returned.
	 */
	private static String sharedText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void programAndAppAreShared() throws Exception {
		ProgramList list = open(R.id.btnMbc);
		AppRunner.findText(quickAction(list, 0).getContentView(), "share").performClick();
		// Sharing a program puts its title before a fixed message with the market address; the
		// menu share below uses a different fixed text.
		assertEquals(MBC.getFeeds().get(0).title
				+ ", 이제 Radio inn에서 같이 들어요~!   [좌표 : market://market.android.com/details?id=com.norrinor ]",
				sharedText(shadowOf(list).getNextStartedActivity()));

		shadowOf(main).clickMenuItem(C.MENU_SHARE);
		assertEquals("혼자 쓰기엔 아까운 Radio inn!, 감성이 살아있는 안드로이드 유저라면! -> "
				+ "market://details?id=com.norrinor", sharedText(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void searchMatchesTitleOrMasterCaseSensitivelyInListOrder() {
		List<ProgramItem> expected = new ArrayList<>();
		// Builds the expected result the way the search must: MBC, SBS, KBS and BBC scanned in
		// that order, each in list order, kept on a case-sensitive contains in title or master.
		// TOP_RATED is not included.
		for (List<ProgramItem> list : List.of(MBC.getFeeds(), SBS.getFeeds(), KBS.getFeeds(), BBC.getFeeds()))
			for (ProgramItem item : list)
				if (item.title.contains("o") || item.master.contains("o"))
					expected.add(item);
		FeedLib.setFeedsByQuery("o");
		ArrayList<ProgramItem> found = FeedLib.getSearchedItems();
		assertEquals(expected.size(), found.size());
		for (int i = 0; i < found.size(); i++)
			assertEquals(expected.get(i).feedUrl, found.get(i).feedUrl);
		// An upper-case O must match strictly fewer items, which shows that matching does not fold
		// case.
		FeedLib.setFeedsByQuery("O");
		assertTrue(FeedLib.getSearchedItems().size() < found.size());
	}

	/**
	 * Parses a bare RSS document with one item per date and returns the item elements in document
	 * order, as input for xmlParser.isAscending.
	 */
	private static NodeList items(String... dates) throws Exception {
		StringBuilder rss = new StringBuilder("<rss><channel>");
		for (String date : dates)
			rss.append("<item><pubDate>").append(date).append("</pubDate></item>");
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(rss.append("</channel></rss>").toString().getBytes()))
				.getElementsByTagName("item");
	}

	@Test
	public void feedOrderIsTakenFromTheFirstDifferingDates() throws Exception {
		String mon = "Mon, 05 Dec 2011 06:00:00 +0900", tue = "Tue, 06 Dec 2011 06:00:00 +0900";
		// With the same 0 and 1 arguments, a later date first gives true and an earlier date first
		// gives false. Two equal leading dates followed by a later one still give false, so equal
		// dates are passed over until one differs, and a single item gives true.
		assertTrue(xmlParser.isAscending(items(tue, mon), 0, 1));
		assertFalse(xmlParser.isAscending(items(mon, tue), 0, 1));
		assertFalse(xmlParser.isAscending(items(mon, mon, tue), 0, 1));
		assertTrue(xmlParser.isAscending(items(mon), 0, 1));
	}

	@Test
	public void bookmarkImageIsFoundByTitleElseTheStoredOne() {
		ProgramItem builtIn = MBC.getFeeds().get(0);
		// Three bookmarks: the built-in URL and title with a wrong id of 12345, a suffixed URL
		// with a new title and id 777, and another URL that reuses the built-in title with
		// C.IMAGE_STORED.
		BookmarkAdapter.addBookmark(main, new ProgramItem(builtIn.feedUrl, "a", builtIn.title, "", "", 12345, true));
		BookmarkAdapter.addBookmark(main, new ProgramItem(builtIn.feedUrl + "&x", "b", "renamed", "", "", 777, true));
		BookmarkAdapter.addBookmark(main, new ProgramItem("http://elsewhere/" , "c", builtIn.title, "", "", C.IMAGE_STORED, false));
		java.util.Map<String, ProgramItem> bookmarks = new java.util.HashMap<>();
		for (ProgramItem item : Bookmark.getFeeds(main))
			bookmarks.put(item.feedUrl, item);
		// A built-in title brings back the built-in image in place of 12345, and an unknown title
		// keeps its saved 777. C.IMAGE_STORED is kept even though the title matches, together with
		// the saved false flag read back as ascending.
		assertEquals(builtIn.imgResource, bookmarks.get(builtIn.feedUrl).imgResource);
		assertEquals(777, bookmarks.get(builtIn.feedUrl + "&x").imgResource);
		assertEquals(C.IMAGE_STORED, bookmarks.get("http://elsewhere/").imgResource);
		assertFalse(bookmarks.get("http://elsewhere/").ascending);
	}
}
