package com.norrinor.Util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.norrinor.Manage.FileItem;

import java.io.File;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Folders on external storage: downloads go to radioin/download/&lt;program folder&gt;, cover art
 * and feed images to radioin/artcover and radioin/image.
 */
public class IOUtils {
	private static final String ROOT = "radioin";
	private static final String DOWNLOAD = "download";

	/** The folder under the app's root on external storage, made if missing. */
	static File folder(String name) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
		// Runs on every call; callers get the path whether or not it could be created.
		dir.mkdirs();
		return dir;
	}

	/** The file an enclosure URL downloads to: its last path segment in the program's folder. */
	public static File getFile(String url, String folderPath) {
		return new File(folder(DOWNLOAD + "/" + folderPath), Uri.parse(url).getLastPathSegment());
	}

	public static String getArtCoverPath() {
		return folder("artcover").getAbsolutePath();
	}

	/**
	 * A FileItem per downloaded file, named by its ALBUM and TITLE tags; an untagged file gets its
	 * folder's name and an empty title.
	 */
	public static ArrayList<FileItem> getDownloadFileList(Context context) {
		ArrayList<FileItem> items = new ArrayList<FileItem>();
		// listFiles gives null when a folder can't be listed, so each level is checked.
		File[] folders = folder(DOWNLOAD).listFiles();
		if (folders == null)
			return items;
		for (File dir : folders) {
			File[] files = dir.listFiles();
			if (files == null)
				continue;
			for (File file : files) {
				String album = dir.getName();
				String title = "";
				try {
					Tag tag = AudioFileIO.read(file).getTag();
					// A tag with an empty ALBUM counts as no tag, and the folder name stays.
					if (tag != null && !tag.getFirst(FieldKey.ALBUM).equals("")) {
						album = tag.getFirst(FieldKey.ALBUM);
						title = tag.getFirst(FieldKey.TITLE);
					}
				} catch (Exception e) {
					// not a readable audio file: keep the folder's name
				}
				items.add(new FileItem(file.getAbsolutePath(), album, title));
			}
		}
		return items;
	}

	public static boolean isExternalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getUsedExternalMemorySize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Used space is total minus available, so blocks reserved for the system count as used.
		return stat.getTotalBytes() - stat.getAvailableBytes();
	}

	public static long getAvailableExternalMemorySize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}
}
