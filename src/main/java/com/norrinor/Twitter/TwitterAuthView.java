/*
 * Loads the page named by the "auth_url" extra in a WebView and watches each navigation for an
 * oauth_verifier query parameter; the first one found is returned with RESULT_OK as an extra of
 * the same name, and the activity closes.
 */
package com.norrinor.Twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrinor.R;

/**
 * Shows the authorization page of "auth_url" and returns the oauth_verifier that the page's
 * callback address carries.
 */
public class TwitterAuthView extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_auth);
		WebView authView = (WebView) findViewById(R.id.twit_auth);
		authView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				// Pages without the parameter keep loading in the WebView.
				if (verifier == null)
					return false;
				setResult(RESULT_OK, new Intent().putExtra("oauth_verifier", verifier));
				finish();
				return true;
			}
		});
		authView.loadUrl(getIntent().getStringExtra("auth_url"));
	}
}
