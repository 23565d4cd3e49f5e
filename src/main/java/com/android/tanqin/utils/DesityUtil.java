/*
 * Converts dip to pixels by handing context and dip unchanged to DensityUtil.dip2px in the video
 * package.
 */
package com.android.tanqin.utils;

import android.content.Context;

import com.android.tanqin.video.DensityUtil;

public class DesityUtil {

	public static int dip2px(Context context, int dip) {
		return DensityUtil.dip2px(context, dip);
	}
}
