package com.android.tanqin.utils;

public class StringUtils {

	/** True for null and "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True for null, "" and white space only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
