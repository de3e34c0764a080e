/*
 * Downloads bitmaps from URLs and stores or looks up PNG files by key in IOUtils' image folder;
 * getImagePath is the only place a key becomes a path, so storeImage and isImageExist always
 * agree.
 */
package com.norrinor.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches images and keeps them as PNG files named by a key in the image folder.
 */
public class BmpFromUrl {
	/** The decoded image, or null when it can't be fetched or decoded. */
	public static Bitmap bitmapFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream gives null for data that isn't an image; the stream is closed
				// either way.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static void storeImage(Context context, Bitmap bmp, String key) throws IOException {
		FileOutputStream out = new FileOutputStream(getImagePath(key));
		try {
			// PNG is lossless, so the quality value has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public static boolean isImageExist(String key) {
		return new File(getImagePath(key)).exists();
	}

	public static String getImagePath(String key) {
		return IOUtils.folder("image").getAbsolutePath() + "/" + key + ".png";
	}
}
