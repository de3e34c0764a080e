/*
 * A focusable PopupWindow whose content is the inflated quickaction layout. addItem appends a
 * TextView row per action, icon above text, and show places the popup at offsets
 * (anchorRect.right, anchorRect.top) from the anchor's window. pos is only stored for listeners to
 * read back.
 */
package com.norrinor.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrinor.R;

/**
 * A popup beside its anchor with one row per added action. pos remembers the list position the
 * actions act on.
 */
public class QuickActionWindow extends PopupWindow {
	private final View mAnchor;
	private final Rect mAnchorRect;
	private final ViewGroup mTrack;
	private int mPos;

	public QuickActionWindow(Context context, View anchor, Rect anchorRect) {
		// The final true makes the popup focusable, so it takes key events and back closes it.
		super(LayoutInflater.from(context).inflate(R.layout.quickaction, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mAnchor = anchor;
		mAnchorRect = anchorRect;
		mTrack = (ViewGroup) getContentView();
		// A transparent background drawable lets outside touches and back dismiss the popup on
		// older releases.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void addItem(Drawable icon, String title, View.OnClickListener listener) {
		TextView item = (TextView) LayoutInflater.from(mTrack.getContext())
				.inflate(R.layout.quickaction_item, mTrack, false);
		item.setText(title);
		item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		item.setOnClickListener(listener);
		mTrack.addView(item);
	}

	public void setPos(int pos) {
		// Only stored; the window itself never reads it.
		mPos = pos;
	}

	public int getPos() {
		return mPos;
	}

	public void show() {
		showAtLocation(mAnchor, Gravity.NO_GRAVITY, mAnchorRect.right, mAnchorRect.top);
	}
}
