/*
 * Shows a program's episodes and downloads the one the user taps. onCreate reads the program's
 * extras, fills the header, registers the cancel and retry receiver and starts FeedLoadTask, whose
 * result fills items and the adapter. A tap passes through onItemTapped and startDownload, which
 * check storage and ask on mobile data, to download. download starts DownloadFileAsync with
 * downloadHandler, registers it with AsyncTaskManager and posts an ongoing progress notification.
 * downloadHandler then moves the progress bar, starts MP3 tagging, and on done, fail or cancel
 * sets the item's state and replaces or removes the notification, refreshing the adapter after
 * every message.
 */
package com.norrinor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinor.Data.DownloadItem;
import com.norrinor.Data.ItemListAdapter;
import com.norrinor.Util.IOUtils;
import com.norrinor.Util.Mp3TagAsync;
import com.norrinor.Util.NetworkState;
import com.norrinor.Util.xmlParser;
import com.norrinor.Views.RoundImageView;

import java.util.ArrayList;

/**
 * Lists a program's episodes from its feed and downloads the one tapped, with its progress and
 * result in a notification whose id is the episode's id.
 */
public class DownloadList extends Activity {
	/**
	 * Notification channel id, used both by builder and by the channel created in onCreate, so the
	 * two must stay the same.
	 */
	private static final String CHANNEL = "download";
	private static final String FEED_ERROR_MSG = "방송 목록을 가져오지 못했습니다.";

	/**
	 * The activity itself, used as the context for dialogs, toasts, tasks and notifications.
	 */
	private Context mContext;
	/**
	 * Read from the launching intent: folderPath is the program's folder under the download folder
	 * (see IOUtils.getFile), and title and master are handed to Mp3TagAsync, which DownloadsTest
	 * checks as the ALBUM and ARTIST tags.
	 */
	private String folderPath, title, master;
	/**
	 * Passed to the feed parser and true when the extra is absent; true keeps the feed's order and
	 * false reverses it.
	 */
	private boolean ascending;
	/**
	 * The very list the adapter shows, filled once by FeedLoadTask; findItem maps ids from
	 * messages and broadcasts back to entries here, and entries change in place (state,
	 * notification), so the adapter must be told after each change.
	 */
	private final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
	private ItemListAdapter adapter;
	private NotificationManager notificationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		mContext = this;

		Intent intent = getIntent();
		folderPath = intent.getStringExtra(C.FOLDER_PATH);
		title = intent.getStringExtra(C.FEED_TITLE);
		master = intent.getStringExtra(C.MASTER);
		ascending = intent.getBooleanExtra(C.IS_ASCENDING, true);

		((RoundImageView) findViewById(R.id.programImg)).setProgramImage(title,
				intent.getIntExtra(C.FEED_IMAGE, C.IMAGE_NULL));
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.master)).setText(master);
		((TextView) findViewById(R.id.time)).setText(intent.getStringExtra(C.TIME_TABLE));

		ListView itemList = (ListView) findViewById(R.id.itemList);
		adapter = new ItemListAdapter(mContext, R.layout.row, items);
		itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes items directly because the adapter wraps this same list.
				onItemTapped(items.get(position));
			}
		});

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channels exist from API 26 on; a re-created activity posts the same id again, which the
		// system accepts.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(
					new NotificationChannel(CHANNEL, "Download", NotificationManager.IMPORTANCE_LOW));
		}
		// Both actions carry the episode id in C.ID; on API 33+ RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		IntentFilter filter = new IntentFilter(C.ACTION_CANCLE_DOWNLOAD);
		filter.addAction(C.ACTION_RETRY_DOWNLOAD);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(downloadReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(downloadReceiver, filter);
		}

		// Started last, once the adapter exists, because onPostExecute writes into it.
		new FeedLoadTask().execute(intent.getStringExtra(C.FEED_URL));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the receiver is released; running downloads are not cancelled here and stay
		// registered in AsyncTaskManager.
		unregisterReceiver(downloadReceiver);
	}

	/** Loads the feed off the UI thread and lists its episodes with their download state. */
	private class FeedLoadTask extends AsyncTask<String, String, ArrayList<DownloadItem>> {
		@Override
		protected ArrayList<DownloadItem> doInBackground(String... url) {
			try {
				// Any failure, network or parse, becomes null, which onPostExecute reports just as
				// it reports an empty feed.
				return xmlParser.xmlPullParser(xmlParser.executeHttpGet(url[0]), folderPath, ascending);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<DownloadItem> loaded) {
			if (loaded == null || loaded.isEmpty()) {
				Toast.makeText(mContext, FEED_ERROR_MSG, Toast.LENGTH_LONG).show();
				return;
			}
			// State is derived per episode: a handler in AsyncTaskManager under its id means a
			// download is still running, else an existing file means downloaded, else normal.
			for (DownloadItem item : loaded) {
				if (AsyncTaskManager.getHandler(item.id) != null)
					item.state = C.STATE_DOWNLOADING;
				else if (IOUtils.getFile(item.fileUrl, item.folderPath).exists())
					item.state = C.STATE_DOWNLOADED;
				else
					item.state = C.STATE_NORMAL;
			}
			// Appended to the empty list; this runs once per onCreate.
			items.addAll(loaded);
			adapter.notifyDataSetChanged();
		}
	}

	private void onItemTapped(final DownloadItem item) {
		// Only NORMAL and DOWNLOADED respond, so tapping a DOWNLOADING episode does nothing.
		if (item.state == C.STATE_NORMAL) {
			startDownload(item);
		} else if (item.state == C.STATE_DOWNLOADED) {
			// The old file is deleted before downloading again, because DownloadFileAsync resumes
			// from whatever is on disk (see resumeEndsWithTheWholeFileWhateverTheServerSends).
			ask(C.DIALOG_MSG, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					IOUtils.getFile(item.fileUrl, item.folderPath).delete();
					startDownload(item);
				}
			});
		}
	}

	private void startDownload(final DownloadItem item) {
		// Checked in order: mounted storage first, then mobile data per NetworkState.is3GNetwork
		// asks before downloading, and otherwise the download starts at once.
		if (!IOUtils.isExternalMemoryAvailable()) {
			Toast.makeText(mContext, C.CHECK_SDCARD_MSG, Toast.LENGTH_LONG).show();
		} else if (NetworkState.is3GNetwork(mContext)) {
			ask(C.ASK_DOWNLOAD_WITH_3GNETWORK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					download(item);
				}
			});
		} else {
			download(item);
		}
	}

	/**
	 * YES runs yes; NO and back only close the dialog.
	 */
	private void ask(String msg, DialogInterface.OnClickListener yes) {
		new AlertDialog.Builder(mContext).setMessage(msg).setCancelable(true)
				.setPositiveButton("YES", yes).setNegativeButton("NO", null).show();
	}

	/**
	 * The id goes to the task as a string and returns in msg.arg1; AsyncTaskManager, the
	 * notification and findItem are all keyed by it.
	 */
	private void download(DownloadItem item) {
		DownloadFileAsync task = new DownloadFileAsync(mContext, downloadHandler);
		task.execute(String.valueOf(item.id), item.fileUrl, item.folderPath);
		AsyncTaskManager.addAsyncTask(task);
		// Set before the notification and adapter refresh, so the row shows downloading at once.
		item.state = C.STATE_DOWNLOADING;

		RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_progress);
		views.setImageViewResource(R.id.icon, R.drawable.download_icon);
		views.setTextViewText(R.id.path, item.title);
		views.setProgressBar(R.id.progress, C.PROGRESS_MAX, 0, false);
		// Tapping the progress notification opens DownloadActivity with STATE_DOWNLOADING, where
		// the cancel test finds the cancel question.
		Intent cancel = new Intent(mContext, DownloadActivity.class);
		cancel.putExtra(C.STATE, C.STATE_DOWNLOADING);
		cancel.putExtra(C.ID, item.id);
		// Kept on the item so downloadHandler can move the same RemoteViews progress bar and
		// re-notify under the same id.
		item.notification = builder(cancel, item.id).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContent(views).setOngoing(true).build();
		notificationManager.notify(item.id, item.notification);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The request code is the episode id, so each episode keeps its own PendingIntent;
	 * FLAG_UPDATE_CURRENT swaps in new extras when progress gives way to a result, and API 31+
	 * requires a mutability flag.
	 */
	private Notification.Builder builder(Intent intent, int id) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(mContext, CHANNEL) : new Notification.Builder(mContext);
		return builder.setContentIntent(PendingIntent.getActivity(mContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	/** Replaces the episode's notification with one that opens DownloadActivity in state. */
	private void notifyResult(DownloadItem item, int state, String path, String msg) {
		Intent intent = new Intent(mContext, DownloadActivity.class);
		intent.putExtra(C.STATE, state);
		intent.putExtra(C.PATH, path);
		intent.putExtra(C.ID, item.id);
		item.notification = builder(intent, item.id).setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(item.title).setContentText(msg).setAutoCancel(true).build();
		notificationManager.notify(item.id, item.notification);
	}

	/**
	 * A linear search by id, giving null when no listed episode has it.
	 */
	private DownloadItem findItem(int id) {
		for (DownloadItem item : items)
			if (item.id == id)
				return item;
		return null;
	}

	private final Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the episode id, and messages for ids not in the list are dropped.
			DownloadItem item = findItem(msg.arg1);
			if (item == null)
				return;
			switch (msg.what) {
			case C.MSG_DOWNLOADING:
				// msg.obj is the progress as decimal text, out of C.PROGRESS_MAX.
				item.notification.contentView.setProgressBar(R.id.progress, C.PROGRESS_MAX,
						Integer.parseInt((String) msg.obj), false);
				notificationManager.notify(item.id, item.notification);
				break;
			case C.MSG_DOWNLOAD_MP3TAG:
				item.notification.contentView.setTextViewText(R.id.path, C.DOWNLOAD_MP3_TAG_MSG);
				notificationManager.notify(item.id, item.notification);
				// downloadHandler is passed so the tagging task can report back under the same id.
				new Mp3TagAsync(mContext, downloadHandler, item.id).execute(title,
						IOUtils.getFile(item.fileUrl, item.folderPath).getAbsolutePath(), item.title, master);
				break;
			case C.MSG_DOWNLOAD_DONE:
				// false removes the finished task without cancelling it, while the receiver's
				// cancel passes true.
				AsyncTaskManager.removeAsyncTask(item.id, false);
				item.state = C.STATE_DOWNLOADED;
				notifyResult(item, C.STATE_DOWNLOADED,
						IOUtils.getFile(item.fileUrl, item.folderPath).getAbsolutePath(), C.DOWNLOAD_COMPLETE_MSG);
				break;
			case C.MSG_DOWNLOAD_FAIL:
				AsyncTaskManager.removeAsyncTask(item.id, false);
				item.state = C.STATE_NORMAL;
				// The path extra here is msg.obj; the failure test finds the episode's URL in it.
				notifyResult(item, C.STATE_DOWNLOAD_FAILED, (String) msg.obj, C.DOWNLOAD_ERROR_MSG);
				break;
			case C.MSG_DOWNLOAD_CANCLED:
				// The task was already removed by whoever cancelled it, such as the receiver; only
				// the state and notification are reset here.
				item.state = C.STATE_NORMAL;
				notificationManager.cancel(item.id);
				break;
			}
			// Runs after every message, progress included.
			adapter.notifyDataSetChanged();
		}
	};

	private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Cancel works on the id alone, even for an episode not in this list; retry needs the
			// listed item.
			int id = intent.getIntExtra(C.ID, 0);
			if (C.ACTION_CANCLE_DOWNLOAD.equals(intent.getAction())) {
				AsyncTaskManager.removeAsyncTask(id, true);
				notificationManager.cancel(id);
			} else {
				DownloadItem item = findItem(id);
				// Retry calls download directly, skipping startDownload's storage and mobile-data
				// checks.
				if (item != null)
					download(item);
			}
		}
	};
}
