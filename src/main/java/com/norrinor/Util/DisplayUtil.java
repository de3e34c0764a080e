/*
 * Converts dip to pixels for the current display.
 */
package com.norrinor.Util;

import android.content.Context;

public class DisplayUtil {
	/**
	 * Pixels for dip at the display's density, rounded to the nearest pixel.
	 */
	public static int dipToPixel(Context context, int dip) {
		// Adding 0.5 before truncating rounds: 3 dip at density 1.5 is 4.5, which gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
