/*
 * Robolectric tests of the screens beyond the program lists: the launch notice and market links on
 * the main screen, the downloaded-file manager, the notice board web view and the play prompt.
 * Each test launches its own main activity because some must set storage state first. The
 * file-manager test writes real files at the paths IOUtils.getFile derives and tags one with
 * Mp3TagAsync. It then drives listing, playing and deleting through row clicks, popups and confirm
 * dialogs, checking both the adapter and the files on disk.
 */
package com.norrinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrinor.Manage.FileItem;
import com.norrinor.Manage.FileManageActivity;
import com.norrinor.Util.IOUtils;
import com.norrinor.Util.Mp3TagAsync;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Clicks a main-screen button that asks before leaving, confirms the dialog, and returns the
	 * intent that confirmation started.
	 */
	private static Intent market(Activity main, int button) {
		main.findViewById(button).performClick();
		AppRunner.press(AppRunner.dialog(), AlertDialog.BUTTON_POSITIVE);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void launchNoticeShowsUntilKeptCheckedAndItsDownloadOpensTheMarket() throws Exception {
		Activity main = AppRunner.launch();
		AlertDialog notice = AppRunner.dialog();
		assertTrue(notice.isShowing());
		assertEquals("Radio inn+ 출시", shadowOf(notice).getTitle().toString());
		// The negative button only closes the notice, so it shows again on the next launch.
		AppRunner.press(notice, AlertDialog.BUTTON_NEGATIVE);

		main = AppRunner.launch();
		notice = AppRunner.dialog();
		assertTrue(notice.isShowing());
		((CheckBox) shadowOf(notice).getView()).setChecked(true);
		AppRunner.press(notice, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.norrinor.plus", shadowOf(main).getNextStartedActivity().getDataString());

		AppRunner.launch();
		assertSame(notice, AppRunner.dialog());
		assertFalse(notice.isShowing());
	}

	@Test
	public void otherAppsOpenTheirMarketPages() throws Exception {
		Activity main = AppRunner.launch();
		Intent bonus = market(main, R.id.bonus);
		assertEquals(Intent.ACTION_VIEW, bonus.getAction());
		assertEquals("market://details?id=com.kpopinn", bonus.getDataString());
		assertEquals("market://details?id=com.norrinor.plus", market(main, R.id.newapp).getDataString());
	}

	/**
	 * Writes data where IOUtils.getFile places a download of url in folder; the folder name is
	 * what an untagged file lists as its name.
	 */
	private static File download(String url, String folder, byte[] data) throws Exception {
		File file = IOUtils.getFile(url, folder);
		Files.write(file.toPath(), data);
		return file;
	}

	/**
	 * Takes the next started activity, requires ACTION_VIEW, and returns its MIME type and data
	 * URI joined by one space.
	 */
	private static String played(Activity from) {
		Intent play = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		return play.getType() + " " + play.getDataString();
	}

	@Test
	public void downloadedFilesAreListedPlayedAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 blocks with 750 free and 750 available give usage (1000 - 750) / 1000 = 25 %, which
		// both the progress bar and the text must show.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 750, 750);
		File tagged = download("http://h/news.mp3", "news", DownloadsTest.mp3(20));
		// Tagging this file makes its row show tag text, title then the Monday field, while
		// untagged files show their folder and full path.
		new Mp3TagAsync(RuntimeEnvironment.getApplication(), null, 0).setInfo(RuntimeEnvironment.getApplication(),
				"Morning News", tagged.getAbsolutePath(), "Monday", "Host");
		File video = download("http://h/talk.mp4", "talks", new byte[] { 1, 2, 3 });
		File other = download("http://h/extra.m4a", "talks", new byte[] { 4 });

		Activity main = AppRunner.launch();
		shadowOf(main).clickMenuItem(C.MENU_MANAGE);
		FileManageActivity manage = AppRunner.next(main);
		assertEquals(25, ((ProgressBar) manage.findViewById(R.id.usages)).getProgress());
		assertTrue(((TextView) manage.findViewById(R.id.usage_text)).getText().toString().endsWith("25.00 %"));

		ListView rows = manage.findViewById(R.id.filelist);
		assertEquals(3, rows.getCount());
		// Rows come in no fixed order, so each row is checked against its own file path.
		for (int i = 0; i < 3; i++) {
			FileItem item = (FileItem) rows.getItemAtPosition(i);
			View row = rows.getChildAt(i);
			String name = ((TextView) row.findViewById(R.id.filename)).getText().toString();
			String desc = ((TextView) row.findViewById(R.id.file_desc)).getText().toString();
			if (item.filePath.equals(tagged.getAbsolutePath()))
				assertEquals("Morning News / Monday", name + " / " + desc);
			else
				assertEquals("talks / " + item.filePath, name + " / " + desc);
		}
		// Records the positions of the video and tagged rows, which the later clicks need.
		int videoRow = 0, taggedRow = 0;
		for (int i = 0; i < 3; i++) {
			String path = ((FileItem) rows.getItemAtPosition(i)).filePath;
			if (path.equals(video.getAbsolutePath()))
				videoRow = i;
			if (path.equals(tagged.getAbsolutePath()))
				taggedRow = i;
		}

		rows.getChildAt(taggedRow).findViewById(R.id.fileWrapper).performClick();
		PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRunner.findText(actions.getContentView(), "play").performClick();
		assertEquals("audio/* file://" + tagged.getAbsolutePath(), played(manage));
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(videoRow), videoRow, 0);
		assertEquals("video/* file://" + video.getAbsolutePath(), played(manage));

		// With nothing checked, delete opens no dialog: the latest dialog is still the earlier
		// one.
		AlertDialog before = AppRunner.dialog();
		manage.findViewById(R.id.delete).performClick();
		assertSame(before, AppRunner.dialog());

		final FileItem checked = (FileItem) rows.getItemAtPosition(videoRow);
		rows.performItemClick(rows.getChildAt(videoRow), videoRow, 0);
		// The checked flag may be set after queued UI work, so the test polls it before deleting.
		AppRunner.waitFor(() -> checked.checked);
		manage.findViewById(R.id.delete).performClick();
		AlertDialog confirm = AppRunner.dialog();
		assertEquals("삭제하시겠습니까?  ", shadowOf(confirm).getTitle().toString());
		// Confirming removes only the checked file, from disk and from the adapter; the other two
		// files stay.
		AppRunner.press(confirm, AlertDialog.BUTTON_POSITIVE);
		assertFalse(video.exists());
		assertEquals(2, rows.getCount());
		assertTrue(tagged.exists() && other.exists());

		// Row 1 is checked, then row 0 is deleted alone from its popup. The check must stay with
		// its item rather than with a position, so the final bulk delete removes only that item.
		FileItem kept = (FileItem) rows.getItemAtPosition(1);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		AppRunner.waitFor(() -> kept.checked);
		rows.getChildAt(0).findViewById(R.id.fileWrapper).performClick();
		String first = ((FileItem) rows.getItemAtPosition(0)).filePath;
		actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRunner.findText(actions.getContentView(), "delete").performClick();
		assertFalse(new File(first).exists());
		assertEquals(1, rows.getCount());
		// The adapter count drops at once, but the visible child views are rebuilt later, so the
		// test waits for them.
		AppRunner.waitFor(() -> rows.getChildCount() == 1);
		assertTrue(kept.checked);
		manage.findViewById(R.id.delete).performClick();
		AppRunner.press(AppRunner.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(kept.filePath).exists());
		assertEquals(0, rows.getCount());
	}

	@Test
	public void unmountedStorageIsToldOnTheFileScreen() throws Exception {
		// With storage unmounted, opening the file manager must show the C.CHECK_SDCARD_MSG toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity main = AppRunner.launch();
		shadowOf(main).clickMenuItem(C.MENU_MANAGE);
		AppRunner.next(main);
		assertEquals(C.CHECK_SDCARD_MSG, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeBoardLoadsWithJavaScriptHidesItsBarAndGoesBackFirst() throws Exception {
		Activity main = AppRunner.launch();
		shadowOf(main).clickMenuItem(C.MENU_BOARD);
		BoardWebView board = AppRunner.next(main);
		WebView web = board.findViewById(R.id.board_view);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("voaweb.html?pkgname=com.norrinor"));
		assertTrue(web.getSettings().getJavaScriptEnabled());
		ProgressBar bar = board.findViewById(R.id.loadProgress);
		// Progress below 100 shows the bar at that value, and 100 hides it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, bar.getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// Back moves back in the web history while there is any and consumes the key. With no
		// history the count stays at 1, leaving back to the activity.
		shadowOf(web).setCanGoBack(true);
		assertTrue(board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void playPromptHandsMp4ToTheVideoPlayerAndTheRestToTheAudioPlayer() throws Exception {
		// Each pair is a downloaded path and the MIME type it must play as: only .mp4 goes to
		// video, while .m4a and .mp3 go to audio.
		for (String[] expected : new String[][] { { "/a/show.mp4", "video/*" }, { "/a/show.m4a", "audio/*" }, { "/a/show.mp3", "audio/*" } }) {
			// STATE_DOWNLOADED with a path opens the activity as a play prompt; confirming starts
			// the player and finishes the prompt.
			Intent open = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
					.putExtra(C.STATE, C.STATE_DOWNLOADED).putExtra(C.PATH, expected[0]).putExtra(C.ID, 7);
			DownloadActivity prompt = AppRunner.start(open);
			AppRunner.press(AppRunner.dialog(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(expected[1] + " file://" + expected[0], played(prompt));
			assertTrue(prompt.isFinishing());
		}
	}
}
