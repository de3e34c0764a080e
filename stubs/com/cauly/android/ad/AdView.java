// Stand-in for the Cauly ad SDK's banner view: an ad service that can't be had here. It is an empty
// view that fetches and shows no ads.
package com.cauly.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
