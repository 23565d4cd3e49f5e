package com.android.tanqin.utils;

import android.content.Context;

import com.android.tanqin.widget.custompicker.AssetsUtils;

public class TextUtils {

	/** The text of a JSON file in the assets, or null when it can't be read. */
	public static String getJson(Context context, String fileName) {
		return AssetsUtils.readText(context, fileName);
	}
}
