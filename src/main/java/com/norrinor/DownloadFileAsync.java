package com.norrinor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrinor.Util.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file and appends to any partial file already there, or starts it over
 * when the server sends the whole file. Params are id (decimal text), URL and folder path. Every
 * message to downloadHandler carries the id in arg1.
 */
class DownloadFileAsync extends AsyncTask<String, String, String>{
	public static final int STATE_DOWNLOAD_DONE = 1001;
	public static final int STATE_DOWNLOAD_CANCLED = 1002;
	public static final int STATE_DOWNLOAD_FAILED = 1003;
	public static final int STATE_NOT_ENOUGHT_MEMORY = 1004;
	
	public static final int UPDATE_PERIOD = 500;
	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int DOWNLOAD_DONE = 0;
	
	protected String mUrl;

	protected Context mContext;
	protected Handler downloadHandler;
	protected int id;
	protected String folderPath;
	/**
	 * Stays DONE unless an exception or an outside cancel changes it.
	 */
	protected int DOWNLOAD_STATE = STATE_DOWNLOAD_DONE;

	public DownloadFileAsync(Context context, Handler h){
		mContext = context;
		downloadHandler = h;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String unused) {		
		// Maps the final state to a handler message. A finished download reports
		// MSG_DOWNLOAD_MP3TAG.
		switch(DOWNLOAD_STATE){
		case STATE_DOWNLOAD_CANCLED :
			sendMessage(C.MSG_DOWNLOAD_CANCLED);
			break;
		case STATE_DOWNLOAD_DONE :
			sendMessage(C.MSG_DOWNLOAD_MP3TAG);
			break;
		case STATE_DOWNLOAD_FAILED :
			sendMessage(C.MSG_DOWNLOAD_FAIL);
			break;
		case STATE_NOT_ENOUGHT_MEMORY :
			Toast.makeText(mContext, C.NOT_ENOUGHT_MEMORY_MSG, Toast.LENGTH_LONG).show();
			sendMessage(C.MSG_DOWNLOAD_FAIL);
			break;
		}
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		Message msg = new Message();
		msg.what = C.MSG_DOWNLOADING;
		msg.arg1 = id;
		msg.obj = progress[0];
		msg.setTarget(downloadHandler);
		msg.sendToTarget();
	}
	
	@Override
	protected String doInBackground(String... url) {
		RandomAccessFile output = null;
		InputStream input = null;
		try{
			int count;
			// A non-numeric id throws here and is reported as a failure.
			id = Integer.parseInt(url[0]);
			mUrl = url[1];
			folderPath = url[2];
			File file = IOUtils.getFile(mUrl, folderPath);
			if(!file.exists()) file.createNewFile();
			output = new RandomAccessFile(file.getAbsolutePath(),"rw");
			long fileSize = output.length();
			output.seek(fileSize);
			URL downloadUrl = new URL(mUrl);
			HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
			// resume from the bytes already on disk
			conn.setRequestProperty("Range", "bytes=" + String.valueOf(fileSize) + "-");

			conn.setConnectTimeout(DEFAULT_TIMEOUT);
			conn.setReadTimeout(DEFAULT_TIMEOUT);
			conn.connect();
			// With the Range header, this is the byte count still to come, not the full size. It
			// is -1 when unknown.
			long remains = conn.getContentLength();
			// A 200 reply ignores the Range header and sends the whole file: one as long as the
			// part on disk finds the file complete, any other starts the file over.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				if(remains == fileSize) return null;
				output.setLength(0);
				fileSize = 0;
			}
			long lenghtOfFile = remains+fileSize;
			input = conn.getInputStream();
			
			// With 300000 bytes on disk and 700000 remaining, the first update is 30.
			if(remains > 0) publishProgress(""+(int)((fileSize*100)/lenghtOfFile));
			byte data[] = new byte[1024];
			int turn = 0;
			long total = 0;
			// Nothing left to come reads nothing, so the state stays DONE and MSG_DOWNLOAD_MP3TAG is
			// sent. An unknown length is read to the end, with no progress.
			if(remains < 0 || fileSize < lenghtOfFile)
				while ((count = input.read(data)) != -1 ) {
	               total += count;
	               turn++;
	               output.write(data,0,count);
	               // Progress is published every 500 reads, up to 512000 bytes apart.
	               if(turn == UPDATE_PERIOD && remains > 0) {
	            	   publishProgress(""+(int)(((total+fileSize)*100)/lenghtOfFile));
	            	   turn=0;
	               }
	               // Checked after each written chunk, so bytes already written stay in the file
	               // for a later resume.
	               if(DOWNLOAD_STATE == STATE_DOWNLOAD_CANCLED) break;
	            }
			
	    } catch (Exception e) {
	    	// Any exception, timeouts included, ends in MSG_DOWNLOAD_FAIL.
	    	DOWNLOAD_STATE = STATE_DOWNLOAD_FAILED;
	    } finally {
	    	// Closed on every way out, an early return or a failure included.
	    	try { if(output != null) output.close(); } catch (Exception e) {}
	    	try { if(input != null) input.close(); } catch (Exception e) {}
	    }
		return null;
	}
	public void sendMessage(int what){
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = id;
		msg.obj = mUrl;
		msg.setTarget(downloadHandler);
		msg.sendToTarget();
	}
	
}
