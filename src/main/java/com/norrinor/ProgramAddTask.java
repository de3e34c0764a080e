/*
 * Adds a podcast feed from a URL on a background thread while a spinner dialog is shown.
 * doInBackground downloads the feed, parses it into a ProgramItem and, unless the task was built
 * with addFromList, posts the new podcast through TwitterLib. Its outcome reaches onPostExecute
 * through the ret, addItem and url fields, not through the returned value, which is always null.
 * On success the item is bookmarked and ProgramList opens in bookmark mode; otherwise the add-feed
 * dialog reappears with an error.
 */
package com.norrinor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.norrinor.Bookmark.BookmarkAdapter;
import com.norrinor.ProgramData.ProgramItem;
import com.norrinor.Twitter.TwitterLib;
import com.norrinor.Util.xmlParser;

public class ProgramAddTask extends AsyncTask <String, String, String> {
	private Context mContext = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Set only when parsing yields a non-null item.
	 */
	private boolean ret = false;
	private ProgramItem addItem;
	private String url;
	/**
	 * True skips the Twitter step; the one-argument constructor leaves it false.
	 */
	private boolean addFromList = false;
	
	public ProgramAddTask(Context mContext){
		this.mContext = mContext;
	}
	
	public ProgramAddTask(Context mContext, boolean addFromList){
		this.mContext = mContext;
		this.addFromList = addFromList;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("프로그램 추가");
		progressDialog.setMessage("잠시만 기다려주세요...");
		// Back dismisses only the dialog; nothing here cancels the task.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
		if(ret){
			BookmarkAdapter.addBookmark(mContext, addItem);
			
			Intent intent = new Intent(mContext, ProgramList.class);
			intent.putExtra(C.BROADCASTER, C.BOOKMARK);
			intent.putExtra(C.BROADCAST_BANNER, R.drawable.bookmarks);
			intent.putExtra(C.BROADCAST_COLOR, mContext.getResources().getColor(R.color.bookmark));
			mContext.startActivity(intent);
		}
		else{
			Radioin.addFeedDialog(mContext, C.ERROR_WHILE_ADD, url);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Kept in a field so the error dialog in onPostExecute can show the URL.
		url = params[0];
		try {
			String feedData = xmlParser.executeHttpGet(url);
			addItem = xmlParser.getProgramItem(mContext, feedData, url);
			if(addItem != null){
				ret = true;
			}
			if(!addFromList) {
				TwitterLib.updateNewPodcast(mContext, addItem.title, addItem.feedUrl);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
			
		return null;
	}
}
