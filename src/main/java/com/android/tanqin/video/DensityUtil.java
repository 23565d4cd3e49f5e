/*
 * Scales a dip length by the display density and rounds to the nearest pixel, so 10 dip at density
 * 1.5 gives 15 px.
 */
package com.android.tanqin.video;

import android.content.Context;

public class DensityUtil {

	/** Density-independent pixels to pixels, rounded. */
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
