/*
 * Keeps a Twitter access token, its secret and the user name in default shared preferences and
 * posts statuses through twitter4j. isSynced is the gate: updateStatus, and updateNewPodcast
 * through it, posts only while both token and secret are stored, and removeAccessToken clears all
 * three keys together.
 */
package com.norrinor.Twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norrinor.C;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The Twitter account that Radioin.storeAccessToken links, kept in default shared preferences, and
 * posts to it.
 */
public class TwitterLib {
	private static final String USER_NAME = "user_name";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_SECRET = "access_secret";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isSynced(Context context) {
		SharedPreferences prefs = prefs(context);
		// Both halves must be present; a token without its secret counts as unlinked.
		return prefs.getString(ACCESS_TOKEN, null) != null && prefs.getString(ACCESS_SECRET, null) != null;
	}

	public static String getUserName(Context context) {
		return prefs(context).getString(USER_NAME, "");
	}

	public static void removeAccessToken(Context context) {
		// The three keys go in one edit, and commit writes them before returning.
		prefs(context).edit().remove(USER_NAME).remove(ACCESS_TOKEN).remove(ACCESS_SECRET).commit();
	}

	/**
	 * Posts msg to the linked account on a thread of its own, so that callers on the UI thread do
	 * no network work. Nothing is posted while no account is linked; a failed post is logged.
	 */
	public static void updateStatus(Context context, final String msg) {
		if (!isSynced(context))
			return;
		SharedPreferences prefs = prefs(context);
		// Read and captured on the caller's thread, so the post uses the token stored at call
		// time.
		final AccessToken token = new AccessToken(prefs.getString(ACCESS_TOKEN, null),
				prefs.getString(ACCESS_SECRET, null));
		// One new thread per post; the caller is never told whether the post succeeded.
		new Thread() {
			@Override
			public void run() {
				try {
					Twitter twitter = new TwitterFactory().getInstance();
					twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
					twitter.setOAuthAccessToken(token);
					twitter.updateStatus(msg);
				} catch (Exception e) {
					Log.e(C.TAG, "Exception while updating status : " + e.getMessage());
				}
			}
		}.start();
	}

	public static void updateNewPodcast(Context context, String title, String feedUrl) {
		// The status is a hashtag prefix, the title, fixed text and the feed URL.
		updateStatus(context, "[ #Radio_inn ] " + title + " 팟캐스트를 추가하였습니다. " + feedUrl);
	}
}
