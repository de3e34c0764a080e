/*
 * An ImageView that clips its drawing to a rounded rectangle and shows a program's image: a
 * drawable id, a stored PNG keyed by the title's hash, or the default icon. setWidth and setHeight
 * change the layout size and request a new layout.
 */
package com.norrinor.Views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norrinor.C;
import com.norrinor.R;
import com.norrinor.Util.BmpFromUrl;

/**
 * An ImageView drawn with round corners that shows a program's image.
 */
public class RoundImageView extends ImageView {
	/**
	 * Reused on every draw, so onDraw allocates nothing.
	 */
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWidth(int pixel) {
		// Needs layout params, so only works once the view has been laid out in a parent.
		getLayoutParams().width = pixel;
		requestLayout();
	}

	public void setHeight(int pixel) {
		getLayoutParams().height = pixel;
		requestLayout();
	}

	/**
	 * A drawable id shows that drawable; C.IMAGE_STORED shows the cover stored under the title's
	 * hash; C.IMAGE_NULL, or a stored cover that isn't there, shows the default icon.
	 */
	public void setProgramImage(String title, int imgResource) {
		// The hash as decimal text, so a negative hash gives a key beginning with '-'.
		String key = String.valueOf(title.hashCode());
		if (imgResource != C.IMAGE_STORED && imgResource != C.IMAGE_NULL) {
			setImageResource(imgResource);
		} else if (imgResource == C.IMAGE_STORED && BmpFromUrl.isImageExist(key)) {
			setImageBitmap(BitmapFactory.decodeFile(BmpFromUrl.getImagePath(key)));
		} else {
			setImageResource(R.drawable.default_icon);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is a sixth of the shorter side, so 120×90 gives 15 px.
		float radius = Math.min(getWidth(), getHeight()) / 6f;
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Clipping before super.onDraw rounds the image; the background is drawn before onDraw and
		// stays square.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
