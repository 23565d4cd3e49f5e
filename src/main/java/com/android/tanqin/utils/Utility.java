package com.android.tanqin.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/** Whole days from the first yyyy-MM-dd date to the second; 0 when either can't be read. */
	public static long getDays(String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try {
			return (format.parse(to).getTime() - format.parse(from).getTime()) / (24L * 60 * 60 * 1000);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Today as yyyy-MM-dd. */
	public static String getStringDate() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/** The number with two decimals, e.g. "120" gives "120.00"; text that is no number stays. */
	public static String formatDoubleStr(String number) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(number));
		} catch (NumberFormatException | NullPointerException e) {
			return number;
		}
	}
}
