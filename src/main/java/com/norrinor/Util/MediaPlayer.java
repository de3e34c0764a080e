package com.norrinor.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a downloaded file to the player app that handles its media type.
 */
public class MediaPlayer {
	public static void playAudioByPath(Context context, String path) {
		play(context, path, "audio/*");
	}

	public static void playVideoByPath(Context context, String path) {
		play(context, path, "video/*");
	}

	private static void play(Context context, String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path), type);
		// Throws ActivityNotFoundException when no app handles the type.
		context.startActivity(intent);
	}
}
