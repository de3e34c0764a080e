/*
 * Tests the Twitter account link, the bookmark posts it enables, and the recommended-podcast list.
 * Each test runs against a TwitterStandIn started before it, together with a fresh main screen.
 * Sign-in takes two steps, signIn and authorize, and both hold the TwitterStandIn lock around the
 * action. That way the check that nothing has happened yet cannot race the background work, and
 * the test then polls once the lock is released.
 */
package com.norrinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norrinor.Bookmark.BookmarkAdapter;
import com.norrinor.Feeds.MBC;
import com.norrinor.Hotpodcast.HotPodcastView;
import com.norrinor.Hotpodcast.PodCast;
import com.norrinor.Twitter.TwitterAuthView;
import com.norrinor.Util.BmpFromUrl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	/**
	 * Started anew for each test; tests register accounts and posts on it and read timelines back.
	 */
	private TwitterStandIn twitter;
	private Activity main;

	@Before
	public void start() throws Exception {
		twitter = TwitterStandIn.start();
		main = AppRunner.launch();
	}

	/**
	 * Says yes to linking and gives back the sign-in screen's intent. The stand-in answers nothing
	 * while its lock is held, so the click must return without waiting on the network.
	 */
	private Intent signIn(Activity from) throws Exception {
		from.findViewById(R.id.twitRegister).performClick();
		synchronized (twitter) {
			AppRunner.press(AppRunner.dialog(), AlertDialog.BUTTON_POSITIVE);
			assertNull(shadowOf(from).peekNextStartedActivityForResult());
		}
		// Once the lock is released the request completes and the authorization screen is started
		// for result; its auth_url must lead to the server's authorize page with a token.
		AppRunner.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		Intent auth = shadowOf(from).getNextStartedActivityForResult().intent;
		assertTrue(auth.getStringExtra("auth_url").startsWith(twitter.baseUrl() + "/oauth/authorize?oauth_token="));
		return auth;
	}

	/** Signs in as name on the page that auth opens and hands its result to to, off its UI thread too. */
	private void authorize(Activity to, Intent auth, String name) throws Exception {
		String authUrl = auth.getStringExtra("auth_url");
		TwitterAuthView page = AppRunner.start(auth);
		WebView web = page.findViewById(R.id.twit_auth);
		assertEquals(authUrl, shadowOf(web).getLastLoadedUrl());
		// Completes the sign-in by hand: with redirects off, the Location header is the callback
		// the web view would be asked to load.
		HttpURLConnection signIn = (HttpURLConnection) new URL(authUrl + "&screen_name=" + name).openConnection();
		signIn.setInstanceFollowRedirects(false);
		String callback = signIn.getHeaderField("Location");
		// The client must intercept the callback, finish the page and leave a result for the
		// caller.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
		assertTrue(page.isFinishing());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(to);
		synchronized (twitter) {
			// While the lock is held, user_name must still be unset, so it is stored only after
			// the server answers the exchange that the result starts.
			shadowOf(to).receiveResult(auth, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
			assertNull(prefs.getString("user_name", null));
		}
		AppRunner.waitFor(() -> name.equals(prefs.getString("user_name", null)));
	}

	@Test
	public void accountIsLinkedThroughTheAuthorizationPageAndRemoved() throws Exception {
		authorize(main, signIn(main), "radio_fan");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		String token = prefs.getString("access_token", null);
		assertTrue(token != null && prefs.getString("access_secret", null) != null);

		main.findViewById(R.id.twitRegister).performClick();
		AlertDialog linked = AppRunner.dialog();
		// The linked dialog names the account in quotes, and its neutral button unlinks by
		// clearing all three stored values.
		assertTrue(shadowOf(linked).getMessage().toString().contains("\"radio_fan\""));
		AppRunner.press(linked, AlertDialog.BUTTON_NEUTRAL);
		assertNull(prefs.getString("user_name", null));
		assertNull(prefs.getString("access_token", null));
		assertNull(prefs.getString("access_secret", null));

		// The main screen is recreated, its process gone, while the sign-in is open.
		Intent auth = signIn(main);
		Bundle saved = new Bundle();
		// The saved state goes through a Parcel and back, as after process death, and a new
		// Radioin is set up from it. That new instance must still accept the pending sign-in
		// result.
		ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Radioin again = Robolectric.buildActivity(Radioin.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
		authorize(again, auth, "second_fan");
	}

	@Test
	public void bookmarkIsPostedOnlyWhileLinked() throws Exception {
		// The link is written straight into preferences with a token the server already knows,
		// which skips sign-in.
		twitter.addAccount("poster-token", "poster", Collections.emptyList());
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("user_name", "poster")
				.putString("access_token", "poster-token").putString("access_secret", "secret").commit();
		main.findViewById(R.id.btnMbc).performClick();
		ProgramList list = AppRunner.next(main);
		ListView rows = list.findViewById(R.id.programList);
		rows.getChildAt(0).findViewById(R.id.anchorImage).performClick();
		PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRunner.findText(actions.getContentView(), "add").performClick();
		// Adding a bookmark while linked posts exactly one status, built from the program title
		// and a fixed message.
		AppRunner.waitFor(() -> twitter.timeline("poster").size() == 1);
		assertEquals("[ #Radio_inn ] " + MBC.getFeeds().get(0).title
				+ "에 주파수를 고정하였습니다.  market://market.android.com/details?id=com.norrinor",
				twitter.timeline("poster").get(0));

		main.findViewById(R.id.twitRegister).performClick();
		// After unlinking, a new bookmark must post nothing; with no event to wait on, a short
		// sleep gives any post time to arrive.
		AppRunner.press(AppRunner.dialog(), AlertDialog.BUTTON_NEUTRAL);
		BookmarkAdapter.addBookmark(main, MBC.getFeeds().get(1));
		Thread.sleep(300);
		assertEquals(1, twitter.timeline("poster").size());
	}

	@Test
	public void recommendedListPagesUntilItsFirstPostAndAddsTheTappedPodcast() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRunner.Files feeds = new AppRunner.Files();
		List<String> posts = new ArrayList<>();
		// The list shows these posts newest first and skips the one without a link. Each title is
		// the text before " - " and each feed address is the text after it, so 25 of the 26 posts
		// become rows.
		posts.add("60 Second Idea to Improve the World - " + feeds.url("/feed0.xml"));
		posts.add("A post without a link");
		for (int i = 1; i < 25; i++)
			posts.add("Podcast " + i + " - " + feeds.url("/feed" + i + ".xml"));
		twitter.addAccount("YOUR_ACCESS_TOKEN", "recommendation", posts);
		feeds.bodies.put("/cover.png", ProgramsTest.png());
		feeds.bodies.put("/feed24.xml", ProgramsTest.feed("Podcast 24", feeds.url("/cover.png")).getBytes(StandardCharsets.UTF_8));

		main.findViewById(R.id.addbyself).performClick();
		shadowOf(AppRunner.dialog()).clickOnItem(0);
		HotPodcastView hot = AppRunner.next(main);
		ListView rows = hot.findViewById(R.id.hotpodcast);
		// The first page holds 20 rows, the newest being Podcast 24.
		AppRunner.waitFor(() -> rows.getCount() == 20);
		PodCast newest = (PodCast) rows.getItemAtPosition(0);
		assertEquals("Podcast 24", newest.title);
		assertEquals(feeds.url("/feed24.xml"), newest.feedUrl);

		AbsListView.OnScrollListener scroll = shadowOf(rows).getOnScrollListener();
		scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// A fling that reaches the end (first visible 15, 5 visible, 20 in total) loads the next
		// page, up to 25 rows. Scrolling at the end again opens no new dialog, since the list
		// stops after its first post.
		scroll.onScroll(rows, 15, 5, 20);
		AppRunner.waitFor(() -> rows.getCount() == 25);
		assertEquals("60 Second Idea to Improve the World", ((PodCast) rows.getItemAtPosition(24)).title);
		android.app.Dialog lastPage = AppRunner.dialog();
		scroll.onScroll(rows, 20, 5, 25);
		assertSame(lastPage, AppRunner.dialog());

		// The cover is stored under the decimal hashCode of the title; tapping the image downloads
		// it, so the row no longer shows default_icon.
		String key = String.valueOf("Podcast 24".hashCode());
		rows.getChildAt(0).findViewById(R.id.program_img).performClick();
		AppRunner.waitFor(() -> BmpFromUrl.isImageExist(key));
		assertFalse(ProgramsTest.showsDefaultIcon(rows.getChildAt(0).findViewById(R.id.program_img)));

		// Tapping the row bookmarks the feed and then opens the bookmarks list, which holds only
		// that podcast.
		rows.performItemClick(null, 0, 0);
		AppRunner.waitFor(() -> shadowOf(hot).peekNextStartedActivity() != null);
		assertTrue(BookmarkAdapter.isBookmarked(hot, feeds.url("/feed24.xml")));
		ProgramList bookmarks = AppRunner.next(hot);
		ListView bookmarked = bookmarks.findViewById(R.id.programList);
		assertEquals(1, bookmarked.getCount());
		assertEquals("Podcast 24", ((com.norrinor.ProgramData.ProgramItem) bookmarked.getItemAtPosition(0)).title);
		feeds.stop();
	}
}
