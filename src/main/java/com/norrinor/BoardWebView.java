/*
 * Shows a fixed remote web page in a WebView with JavaScript on, hides the progress bar once
 * loading finishes, and makes the back key step back through page history before it leaves the
 * activity.
 */
package com.norrinor;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class BoardWebView extends Activity{
	private WebView boardView;
	private ProgressBar loadProgress;
	private static final int MAX_PROGRESS = 100;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.board_layout);
		boardView = (WebView) findViewById(R.id.board_view);
		loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
		boardView.loadUrl("http://203.0.113.10/voa/web/voaweb.html?pkgname=com.norrinor");
		boardView.getSettings().setJavaScriptEnabled(true);
		boardView.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view,int progress) {
				loadProgress.setProgress(progress);
				// WebChromeClient reports progress from 0 to 100, so the bar goes away only when a
				// load completes.
				if(progress == MAX_PROGRESS){
					loadProgress.setVisibility(View.GONE);
				}
			}
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if((keyCode==KeyEvent.KEYCODE_BACK) && boardView.canGoBack()){
			boardView.goBack();
			return true;
		}
		// With no page history left, the default handling runs, and for the back key that closes
		// the activity.
		return super.onKeyDown(keyCode, event);
	}
}
