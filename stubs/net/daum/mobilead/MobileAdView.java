// Stand-in for the Daum (Adam) ad SDK's banner view: an ad service that can't be had here. It is an
// empty view that fetches and shows no ads and never calls its listener.
package net.daum.mobilead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobileAdView extends FrameLayout {
	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdListener(AdHttpListener listener) {
	}

	public void destroy() {
	}
}
