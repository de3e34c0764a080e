/*
 * Shows one confirm dialog chosen by the STATE extra and turns the user's answer into a broadcast:
 * play or dismiss a finished download, retry or drop a failed one, or cancel a running one. Every
 * button ends by calling finish, so the activity lasts only as long as its dialog.
 */
package com.norrinor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.norrinor.Util.MediaPlayer;

public class DownloadActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// A missing STATE extra falls back to STATE_NORMAL and so to the cancel dialog.
		switch(getIntent().getIntExtra(C.STATE, C.STATE_NORMAL)){
		case C.STATE_DOWNLOADED:
			createPlayDialog();
			break;
		case C.STATE_DOWNLOAD_FAILED:
			createRetryDialog(getIntent().getStringExtra(C.PATH), getIntent().getIntExtra(C.ID, 0));
			break;
		default:
			createCancelDialog();
		}
		
	}
	public void createPlayDialog(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(C.PLAY_MSG).setCancelable(true);
		alt_bld.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	play(getIntent().getStringExtra(C.PATH));
            	// Both answers send the same cancel broadcast with the id, and YES starts playback
            	// first.
            	sendCancleMsg();
          	  	finish();
            }
		});
		alt_bld.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            		sendCancleMsg();
              	  dialog.cancel();
              	finish();
            }
		});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	public void createRetryDialog(final String url, final int id){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(C.RETRY_MSG).setCancelable(true);
		alt_bld.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// YES sends the retry broadcast with the path and id given to this dialog, and
            	// sends no cancel.
            	sendRetryMsg(url, id);
          	  	finish();
            }
		});
		alt_bld.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            		sendCancleMsg();
              	  dialog.cancel();
              	finish();
            }
		});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	public void createCancelDialog(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(C.CANCLE_MSG).setCancelable(true);
		alt_bld.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	sendCancleMsg();
          	  	finish();
            }
		});
		alt_bld.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              	  // NO sends no broadcast, so the download is left as it is.
              	  dialog.cancel();
              	finish();
            }
		});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	public void sendCancleMsg(){
		Intent i = new Intent(C.ACTION_CANCLE_DOWNLOAD);
		// The id comes from the starting intent and is 0 when absent.
		i.putExtra(C.ID, getIntent().getIntExtra(C.ID, 0));
		sendBroadcast(i);
	}
	public void sendRetryMsg(String url,int id){
		Intent i = new Intent(C.ACTION_RETRY_DOWNLOAD);
		i.putExtra(C.PATH, url);
		i.putExtra(C.ID, id);
		sendBroadcast(i);
	}
	public void play(String path){
		// Any path ending in mp4 goes to the video player and anything else to audio, so the path
		// must not be null.
		if(path.endsWith("mp4")){
			MediaPlayer.playVideoByPath(this, path);	
		} else {
			MediaPlayer.playAudioByPath(this, path);
		}
	}
}
