/*
 * Stands in for the app's HTTP API server (the host in URLs): a small server on 127.0.0.1 that
 * answers the app's form POSTs from the seed data in stubs/seed.json, kept in memory, and the web
 * pages the app shows (the points rules and, as the CDN, the user protocol) from stubs/pages.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import payprovider.PayProvider;

public class LocalServer {

	/** One endpoint: the form params in, the answer body out. */
	public interface Handler {
		String handle(Map<String, String> params) throws Refusal;
	}

	/** A refused request; answered with its HTTP status (4xx) and message. */
	public static class Refusal extends Exception {
		final int status;

		public Refusal(int status, String message) {
			super(message);
			this.status = status;
		}

		public Refusal(String message) {
			this(400, message);
		}
	}

	private static final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** token -> uid of the logged-in parents. */
	static final Map<String, String> tokens = new HashMap<String, String>();
	/** phone -> last captcha sent to it. */
	static final Map<String, String> captchas = new HashMap<String, String>();
	/** The upload host the seed's addresses are written on. */
	private static final String MEDIA = "http://media.music-lessons.example/";
	private static JsonObject data;
	private static HttpServer server;

	/**
	 * Starts the server once, points URLs (api.host / api.scheme) and the CDN (cdn.host) at it and the
	 * uploads (qiniu.up) and the uploaded files (media.host) at the upload stand-in, loads the seed.
	 */
	public static synchronized void start() {
		if (server != null) return;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			String uploads = UploadServer.start();
			System.setProperty("qiniu.up", uploads);
			System.setProperty("media.host", uploads + "/");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", LocalServer::serve);
		server.start();
		System.setProperty("api.host", "127.0.0.1:" + server.getAddress().getPort());
		System.setProperty("api.scheme", "http://");
		System.setProperty("cdn.host", System.getProperty("api.host"));
		reset();
		AccountEndpoints.register();
		TeacherEndpoints.register();
		CourseEndpoints.register();
		CenterEndpoints.register();
		WorkEndpoints.register();
	}

	/**
	 * Reloads the seed (system property stub.seed, default stubs/seed.json), its addresses on the upload
	 * host pointed at media.host, and forgets logins, captchas and the payment provider's trades.
	 */
	public static synchronized void reset() {
		try {
			String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/seed.json"))),
					StandardCharsets.UTF_8);
			data = JsonParser.parseString(seed.replace(MEDIA, System.getProperty("media.host", MEDIA))).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		tokens.clear();
		captchas.clear();
		PayProvider.reset();
	}

	/** The in-memory data: the seed's top-level keys, changed by the endpoints. */
	public static synchronized JsonObject data() {
		return data;
	}

	/** Registers a handler for a path, e.g. "/apiServer/student/login". */
	public static synchronized void register(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** The last captcha sent to this phone (the SMS a user would read), or null. */
	public static synchronized String lastCaptcha(String phone) {
		return captchas.get(phone);
	}

	/** The parent record logged in with this token, or null. */
	public static synchronized JsonObject parentByToken(String token) {
		String uid = token == null ? null : tokens.get(token);
		return uid == null ? null : find("parents", "uid", uid);
	}

	/** The first record in the data array under key whose field equals id, or null. */
	public static synchronized JsonObject find(String key, String field, String id) {
		for (JsonElement e : data.getAsJsonArray(key)) {
			JsonElement value = e.getAsJsonObject().get(field);
			if (value != null && !value.isJsonNull() && value.getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The parent the request's "token" belongs to; refused with 401 when there is none. */
	public static JsonObject requireParent(Map<String, String> params) throws Refusal {
		JsonObject parent = parentByToken(params.get("token"));
		if (parent == null) throw new Refusal(401, "not logged in");
		return parent;
	}

	private static void serve(HttpExchange ex) throws IOException {
		if (ex.getRequestURI().getPath().endsWith(".html")) {
			page(ex);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		try (InputStream in = ex.getRequestBody()) {
			parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
		}
		int status = 200;
		String body;
		Handler handler;
		synchronized (LocalServer.class) {
			handler = handlers.get(ex.getRequestURI().getPath());
			try {
				if (handler == null) throw new Refusal(404, "no such endpoint");
				body = handler.handle(params);
			} catch (Refusal r) {
				status = r.status;
				body = r.getMessage();
			} catch (RuntimeException e) {
				e.printStackTrace();
				status = 500;
				body = String.valueOf(e);
			}
		}
		reply(ex, status, status == 200 ? "application/json" : "text/plain", body.getBytes(StandardCharsets.UTF_8));
	}

	/** A page from stubs/pages under the request's path, or 404. */
	private static void page(HttpExchange ex) throws IOException {
		Path file = Paths.get("stubs/pages", ex.getRequestURI().getPath());
		byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
		reply(ex, bytes.length == 0 ? 404 : 200, "text/html", bytes);
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
