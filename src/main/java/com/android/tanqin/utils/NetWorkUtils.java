/*
 * Sends a blocking HTTP POST of form fields and returns the response body as text, or null when
 * the call does not succeed.
 */
package com.android.tanqin.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetWorkUtils {

	/**
	 * Posts the params form-encoded (UTF-8); null values are left out. Returns the body on HTTP 200,
	 * null on any other status or an IO error.
	 */
	public static String post(String url, Map<String, String> params, Context context) {
		// Blocks until the reply arrives, so call this off the main thread; Android refuses
		// network use there with a runtime exception that this catch does not handle.
		try {
			StringBuilder form = new StringBuilder();
			// Passing null for params throws NullPointerException, since the map is iterated
			// without a check.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() == null) continue;
				// Puts '&' only between fields, so entries skipped for a null value leave no stray
				// separators.
				if (form.length() > 0) form.append('&');
				// Encodes both key and value, e.g. "a b" is sent as "a+b" and "&" as "%26".
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Waits up to 10 s to connect and up to 30 s between reads before an IOException ends
			// the call.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, gives null and the error body
			// is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) body.write(buf, 0, n);
			in.close();
			// Decodes as UTF-8 whatever charset the server names.
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
