/*
 * Tags a downloaded episode file and announces it in the background. doInBackground takes four
 * strings in IDX order, writes them into the file's ID3 tag with optional cover art, and then
 * posts a Twitter status naming the description. onPostExecute runs on the UI thread: it asks the
 * media scanner to rescan the file and sends MSG_DOWNLOAD_DONE to the handler. The path field is
 * set in doInBackground and read in onPostExecute, so execute must be given all four values.
 */
package com.norrinor.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrinor.C;
import com.norrinor.Feeds.C_FEED;
import com.norrinor.Feeds.FeedLib;
import com.norrinor.Twitter.TwitterLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.datatype.Artwork;

public class Mp3TagAsync extends AsyncTask<String, String, String> {
	private static final int IDX_TITLE = 0;
	private static final int IDX_PATH = 1;
	private static final int IDX_DESC = 2;
	private static final int IDX_MASTER = 3;
	
	private Context mContext;
	private Handler mHandler;
	/**
	 * Sent as arg1 of the completion message, so the handler can tell which download finished.
	 */
	private int mId;	// As a Message ID
	
	private String title;
	private String path;
	private String description;
	private String master;
	
	public Mp3TagAsync(Context context, Handler handler, int id) {
		mContext = context;
		mHandler = handler;
		mId = id;
	}
	
    @Override
    protected void onPostExecute(String temp) {
    	syncSD(path);
    	sendMessage();
    }
 
	@Override
	protected String doInBackground(String... values) {
		// The array needs at least four entries in IDX order; fewer throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		title = values[IDX_TITLE];
		path = values[IDX_PATH];
		description = values[IDX_DESC];
		master = values[IDX_MASTER];
		
		// The arguments are remapped here: the feed title becomes the album, the description
		// becomes the track title and master becomes the artist.
		setInfo(mContext, title, path, description, master);
		
		TwitterLib.updateStatus(mContext, "[ #Radio_inn+ ] " + description + "을/를 듣고 있습니다.");
		return null;
	}
	
	public void setInfo(Context context, String album, String path, String title, String artist) {
    	// Only paths ending in .mp3, in any letter case, are tagged; other files are left as they
    	// are but are still scanned and reported.
    	if (path.toLowerCase().endsWith(".mp3")) {
    		setMp3TagInfo(context, album, path, title, artist);
    	}
    }
    
    public void setMp3TagInfo(Context context, String album, String path, String title, String artist) {
		TagOptionSingleton.getInstance().setAndroid(true);
		MP3File mp3File = null;
		Tag mp3Tag = null;
		Artwork artwork = null;
				
		try {
			artwork = getArtwork(context, album);
			mp3File = (MP3File) AudioFileIO.read(new File(path));
			
			// Dropping every existing tag makes getTag return null, so a fresh default tag is
			// built and old fields do not carry into the rewrite.
			mp3File.setID3v1Tag(null);
			mp3File.setID3v2Tag(null);
			mp3File.setTag(null);
						
			mp3Tag = mp3File.getTag();
			if (mp3Tag == null) {
				mp3Tag = mp3File.getTagOrCreateDefault();
			}
						
			mp3Tag.setField(FieldKey.TITLE, title);
			mp3Tag.setField(FieldKey.ALBUM, album);
			mp3Tag.setField(FieldKey.ARTIST, artist);
			
			if (artwork != null) {
				mp3Tag.addField(artwork);
			} 
			
		} catch (Exception ex) {
			Log.e(C.TAG, "Exception while set MP3 Tag Info : " + ex.getMessage());
			// the file keeps the tags it had
			mp3File = null;
		} finally {
			// the file could not be read or tagged, so there is nothing to write back
			if (mp3File != null) {
				try {
					mp3File.setTag(mp3Tag);
					AudioFileIO.write(mp3File);
				} catch (CannotWriteException e) {
					Log.e(C.TAG, "CannotWriteException : " + e.getMessage());
				}
			}
		}
	}
    
    /**
     * Looks for a JPEG cached in the art-cover directory, named by the title's hashCode (a hash of
     * 12345 gives 12345.jpg). On a miss it decodes the feed's bundled image resource and saves it
     * there at quality 100. Returns null when no resource matches or on IOException.
     */
    public Artwork getArtwork(Context context, String title) {
    	Artwork artwork = null;
    	try{
			String path = IOUtils.getArtCoverPath();
			File image_file = new File(path + "/" + String.valueOf(title.hashCode()) + ".jpg");
		
			if (!image_file.exists()) {
				int imgResource = FeedLib.getImgResource(title);
	    		// 매칭되는 이미지가 없는 경우 무시
	    		if (imgResource == C_FEED.NOT_FOUND)
	    			return null;
							
				Bitmap bmp = BitmapFactory .decodeResource(context.getResources(), imgResource);	
				// a resource that doesn't decode leaves no empty file to be reused
				if (bmp == null)
					return null;
				FileOutputStream fOut = new FileOutputStream(image_file);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
			} 
			
			artwork = Artwork.createArtworkFromFile(image_file);
		}catch(IOException ie){
			ie.printStackTrace();
		}	
		
		return artwork;
    }
    
    public void syncSD(String fileName) {
		// Makes the media scanner re-read the file so that its new tags show up in media listings.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.parse("file://" + fileName));
		mContext.sendBroadcast(intent);
	}
    
    public void sendMessage() {
		Message msg = new Message();
		msg.setTarget(mHandler);
		msg.what = C.MSG_DOWNLOAD_DONE;
		msg.arg1 = mId;
		msg.sendToTarget();
	}
	
 }
