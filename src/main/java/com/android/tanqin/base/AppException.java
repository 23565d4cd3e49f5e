package com.android.tanqin.base;

/**
 * Thrown by AppManager when a request gets no answer or the server refuses it.
 */
public class AppException extends Exception {

	public AppException(String message) {
		super(message);
	}
}
