package com.android.tanqin.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings, in the default shared preferences. Objects are kept Java-serialized (Base64),
 * so a list comes back with its elements' own types.
 */
public class PreferenceUtils {

	/**
	 * Reads and writes the default shared preferences, so every key here shares one namespace with
	 * the rest of the app.
	 */
	public static String getPrefString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// commit() writes to disk synchronously before returning, so a value set here is there for
		// any read that follows.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static int getPrefInt(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * The object and everything it references must be Serializable; otherwise the exception is
	 * printed, nothing is stored, and any earlier value under the key stays.
	 */
	public static void setObject(String key, Object object, Context context) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			// Stored as a normal string preference, so getPrefString on the same key returns this
			// Base64 text.
			setPrefString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object kept under key, or null when there is none. */
	public static <T> T getObject(String key, Class<T> clazz, Context context) {
		// Reading sits outside the try, so a key that was written with setPrefInt or
		// setPrefBoolean throws ClassCastException here instead of returning null.
		String data = getPrefString(context, key, null);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			// A stored object of another type fails the cast, and any error while decoding or
			// reading also ends in the catch, so the caller gets null in both cases.
			return clazz.cast(in.readObject());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
