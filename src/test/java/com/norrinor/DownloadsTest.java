/*
 * End-to-end download tests under Robolectric with native graphics. Each test gets mounted
 * external storage and a fresh local server holding two MP3 episodes and an RSS feed linking them.
 * The tests then either walk the app from its launcher to the episode list, or drive
 * DownloadFileAsync and xmlParser directly. They cover a full download with tagging and playback
 * from the notification, failure and retry resuming a partial file, resuming against servers that
 * ignore Range or send no length, cancelling from the progress notification, and the parsers'
 * order and titles.
 */
package com.norrinor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.norrinor.Bookmark.BookmarkAdapter;
import com.norrinor.Data.DownloadItem;
import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.Util.IOUtils;
import com.norrinor.Util.xmlParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest {
	/**
	 * The bookmarked program's title, which the tag test expects as the ALBUM.
	 */
	private static final String PROGRAM = "손석희의 시선집중";
	private AppRunner.Files server;
	/**
	 * 60 frames, 25,020 bytes, shared by both episodes.
	 */
	private final byte[] mp3 = mp3(60);
	private final Context context = RuntimeEnvironment.getApplication();

	/** An MP3 of frames of MPEG-1 Layer III at 128 kbit/s, 44.1 kHz: 417 bytes each. */
	static byte[] mp3(int frames) {
		// Only the four header bytes of each frame are set; every other byte stays zero.
		byte[] data = new byte[417 * frames];
		for (int i = 0; i < frames; i++) {
			data[i * 417] = (byte) 0xFF;
			data[i * 417 + 1] = (byte) 0xFB;
			data[i * 417 + 2] = (byte) 0x90;
			data[i * 417 + 3] = (byte) 0x64;
		}
		return data;
	}

	static String rss(String... items) {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Cast</title>");
		// items alternates title and enclosure URL, and pubDate days count down from 05, so two
		// items get days 05 and 04 and the first is the newest.
		for (int i = 0; i < items.length; i += 2)
			rss.append("<item><title>").append(items[i]).append("</title><pubDate>Mon, 0").append(5 - i / 2)
					.append(" Dec 2011 06:00:00 +0900</pubDate><enclosure url=\"").append(items[i + 1])
					.append("\" type=\"audio/mpeg\"/></item>");
		return rss.append("</channel></rss>").toString();
	}

	@Before
	public void serve() throws Exception {
		// startDownload refuses to download unless storage reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new AppRunner.Files();
		server.bodies.put("/ep1.mp3", mp3);
		server.bodies.put("/ep2.mp3", mp3);
		// The feed links to the server's own URLs, so it is built after the server has its port.
		server.bodies.put("/feed.xml", rss("Episode one", server.url("/ep1.mp3"), "Episode two", server.url("/ep2.mp3"))
				.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The app from its launcher: bookmark list, the program's row, its episode list loaded. */
	private DownloadList openEpisodes() throws Exception {
		// The bookmark carries the feed URL and folder "sisun", the folder where tests look for
		// downloaded files.
		BookmarkAdapter.addBookmark(context, new ProgramItem(server.url("/feed.xml"), "sisun", PROGRAM, "손석희",
				"월~토", R.drawable.son_focus, true));
		Activity main = AppRunner.launch();
		main.findViewById(R.id.btnBookmark).performClick();
		ProgramList bookmarks = AppRunner.next(main);
		ListView programs = bookmarks.findViewById(R.id.programList);
		programs.performItemClick(null, 0, 0);
		DownloadList episodes = AppRunner.next(bookmarks);
		ListView list = episodes.findViewById(R.id.itemList);
		// Waits for FeedLoadTask to list both episodes.
		AppRunner.waitFor(() -> list.getCount() == 2);
		return episodes;
	}

	/** Taps an episode and says yes to the mobile-data question that Robolectric's network asks. */
	private static DownloadItem tap(DownloadList episodes, int position) throws Exception {
		ListView list = episodes.findViewById(R.id.itemList);
		list.performItemClick(null, position, 0);
		AlertDialog ask = AppRunner.dialog();
		assertEquals(C.ASK_DOWNLOAD_WITH_3GNETWORK, shadowOf(ask).getMessage().toString());
		AppRunner.press(ask, AlertDialog.BUTTON_POSITIVE);
		// The item is returned so tests can poll its state, which the activity changes in place.
		return (DownloadItem) list.getItemAtPosition(position);
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private static Intent opened(Notification notification) {
		// The intent the notification would open, read from its PendingIntent.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void tappedEpisodeIsDownloadedTaggedAndPlayedFromItsNotification() throws Exception {
		DownloadList episodes = openEpisodes();
		DownloadItem item = tap(episodes, 0);
		// The tags are read right after this wait, so the test relies on DOWNLOADED arriving only
		// after tagging has finished.
		AppRunner.waitFor(() -> item.state == C.STATE_DOWNLOADED);

		File file = IOUtils.getFile(server.url("/ep1.mp3"), "sisun");
		Tag tag = AudioFileIO.read(file).getTag();
		assertEquals(PROGRAM, tag.getFirst(FieldKey.ALBUM));
		assertEquals("Episode one", tag.getFirst(FieldKey.TITLE));
		assertEquals("손석희", tag.getFirst(FieldKey.ARTIST));
		assertNotNull(tag.getFirstArtwork());

		// The result notification has replaced the progress one under the same id.
		Intent done = opened(notification(item.id));
		assertEquals(C.STATE_DOWNLOADED, done.getIntExtra(C.STATE, 0));
		DownloadActivity prompt = AppRunner.start(done);
		// Saying yes to DownloadActivity's prompt must start the player intent.
		AppRunner.press(AppRunner.dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent play = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("file://" + file.getAbsolutePath(), play.getDataString());
		assertEquals("audio/*", play.getType());
	}

	@Test
	public void failedDownloadIsRetriedFromItsNotificationAndResumesThePart() throws Exception {
		DownloadList episodes = openEpisodes();
		// Set after the feed has loaded, so only the episode request fails.
		server.failing = true;
		DownloadItem item = tap(episodes, 1);
		AppRunner.waitFor(() -> item.state == C.STATE_NORMAL);
		Intent failed = opened(notification(item.id));
		assertEquals(C.STATE_DOWNLOAD_FAILED, failed.getIntExtra(C.STATE, 0));
		// The failure intent carries the episode's URL, not a file path.
		assertEquals(server.url("/ep2.mp3"), failed.getStringExtra(C.PATH));

		File file = IOUtils.getFile(server.url("/ep2.mp3"), "sisun");
		// A 1000-byte part is placed before the retry, which must then ask for bytes=1000- and
		// complete the file.
		Files.write(file.toPath(), Arrays.copyOf(mp3, 1000));
		server.failing = false;
		// The retry starts from the failure notification's own intent.
		AppRunner.start(failed);
		AppRunner.press(AppRunner.dialog(), AlertDialog.BUTTON_POSITIVE);
		AppRunner.waitFor(() -> item.state == C.STATE_DOWNLOADED);
		assertEquals("bytes=1000-", server.ranges.get("/ep2.mp3"));
		assertEquals(PROGRAM, AudioFileIO.read(file).getTag().getFirst(FieldKey.ALBUM));
	}

	/** Runs the download with a part already on disk; gives back the file once the task reports. */
	private byte[] resume(int onDisk) throws Exception {
		// Episode one's URL, folder sisun and task id 1, with no activity involved.
		File file = IOUtils.getFile(server.url("/ep1.mp3"), "sisun");
		Files.write(file.toPath(), Arrays.copyOf(mp3, onDisk));
		List<Integer> reported = new ArrayList<>();
		new DownloadFileAsync(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Progress messages are ignored; the first other message must be the MP3TAG
				// hand-off, which marks the file as complete.
				if (msg.what != C.MSG_DOWNLOADING)
					reported.add(msg.what);
			}
		}).execute("1", server.url("/ep1.mp3"), "sisun");
		AppRunner.waitFor(() -> !reported.isEmpty());
		assertEquals(C.MSG_DOWNLOAD_MP3TAG, (int) reported.get(0));
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void resumeEndsWithTheWholeFileWhateverTheServerSends() throws Exception {
		// Half the file on disk with Range honoured: the 206 reply supplies the rest.
		assertArrayEquals(mp3, resume(mp3.length / 2));
		server.ignoresRange = true;
		// The server ignores Range and sends 200 with the whole body, which must replace the
		// 1000-byte part, not follow it.
		assertArrayEquals(mp3, resume(1000));
		// A complete part with Range still ignored must stay exactly the file.
		assertArrayEquals(mp3, resume(mp3.length));
		server.ignoresRange = false;
		server.noLength = true;
		// Nothing on disk and no Content-Length: the file must still be read to the end.
		assertArrayEquals(mp3, resume(0));
	}

	@Test
	public void cancelFromTheProgressNotificationStopsTheTask() throws Exception {
		// 2000 frames (834,000 bytes) at one 4 KiB chunk per 50 ms take about 10 s, so the cancel
		// lands midway.
		server.bodies.put("/ep1.mp3", mp3(2000));
		server.slow = 50;
		DownloadList episodes = openEpisodes();
		DownloadItem item = tap(episodes, 0);
		File file = IOUtils.getFile(server.url("/ep1.mp3"), "sisun");
		// Waits for the first bytes, so the cancel hits a task that is writing.
		AppRunner.waitFor(() -> file.length() > 0);

		Intent progress = opened(notification(item.id));
		assertEquals(C.STATE_DOWNLOADING, progress.getIntExtra(C.STATE, 0));
		AppRunner.start(progress);
		AlertDialog cancel = AppRunner.dialog();
		assertEquals(C.CANCLE_MSG, shadowOf(cancel).getMessage().toString());
		AppRunner.press(cancel, AlertDialog.BUTTON_POSITIVE);
		AppRunner.waitFor(() -> item.state == C.STATE_NORMAL);
		// Cancelling leaves no notification and no handler registered for the id.
		assertNull(notification(item.id));
		assertNull(AsyncTaskManager.getHandler(item.id));
		// Fewer than the full 834,000 bytes, so the task stopped before the end.
		assertTrue(file.length() < 417 * 2000);
	}

	@Test
	public void episodesFollowTheFeedOrderOnlyWhenAscending() {
		// The hosts are only parsed, never contacted; "new" gets day 05 and "old" day 04.
		String rss = rss("new", "http://h/1.mp3", "old", "http://h/2.mp3");
		ArrayList<DownloadItem> kept = xmlParser.xmlPullParser(rss, "f", true);
		ArrayList<DownloadItem> reversed = xmlParser.xmlPullParser(rss, "f", false);
		assertArrayEquals(new String[] { "new", "old" }, new String[] { kept.get(0).title, kept.get(1).title });
		assertArrayEquals(new String[] { "old", "new" }, new String[] { reversed.get(0).title, reversed.get(1).title });
		// An id is the hashCode of the enclosure URL.
		assertEquals("http://h/2.mp3".hashCode(), reversed.get(0).id);
	}

	@Test
	public void domParserTitlesAnEpisodeByItsDescriptionElseItsTitle() {
		// One gets a description whose CDATA follows a newline, which must not reach the title;
		// Two gets an empty description and keeps its title.
		String rss = rss("One", "http://h/1.mp3", "Two", "http://h/2.mp3")
				.replace("<title>One</title>", "<title>One</title><description>\n<![CDATA[The first episode]]></description>")
				.replace("<title>Two</title>", "<title>Two</title><description/>");
		ArrayList<DownloadItem> items = xmlParser.xmlDomParser(rss, "f", true);
		assertEquals(2, items.size());
		assertEquals("The first episode", items.get(0).title);
		assertEquals("Two", items.get(1).title);
	}
}
