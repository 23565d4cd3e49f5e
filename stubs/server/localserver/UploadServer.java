/*
 * Stands in for the Qiniu upload server that the real Qiniu SDK posts its form uploads to: takes the
 * multipart POST (token, key, file), checks the token getUpToken signed, keeps the file in memory
 * and answers {"key","hash"} with the X-Reqid header the SDK requires. A large file comes in blocks
 * (mkblk and bput, with the token in the Authorization header) joined under its key by mkfile; the
 * SDK drops the port from mkfile's address, so it reaches this server as its proxy, and a request
 * naming a whole address is taken by its path. It serves on a plain socket of
 * its own: the SDK reads that header name exactly as written, which the JDK's HTTP server would rewrite.
 * As the host of the uploaded files (media.host), it answers a GET of a key with the stored file, or
 * with the seed's placeholder picture of that name in stubs/media.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UploadServer {

	private static final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
	private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** The blocks of large files being uploaded, by the context mkblk gave them. */
	private static final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<String, ByteArrayOutputStream>();
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	/** An upload token "access:sign:policy" for the scope ("bucket" or "bucket:key"), good for seconds. */
	static String token(String scope, long seconds) {
		JsonObject policy = new JsonObject();
		policy.addProperty("scope", scope);
		policy.addProperty("deadline", System.currentTimeMillis() / 1000 + seconds);
		String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
		return "local:" + sign(encoded) + ":" + encoded;
	}

	/** The file uploaded under this key, or null. */
	public static byte[] file(String key) {
		return files.get(key);
	}

	/** Starts serving uploads on a free port; returns the address the SDK posts to. */
	static String start() throws IOException {
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket connection = socket.accept()) {
					connection.setSoTimeout(10000);
					serve(new BufferedInputStream(connection.getInputStream()), connection.getOutputStream());
				} catch (IOException | RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	private static void serve(InputStream in, OutputStream out) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		String[] requestLine = readLine(in).split(" ");
		String target = requestLine[1].replaceFirst("^[a-z]+://[^/]*", "");
		for (String line; !(line = readLine(in)).isEmpty(); ) {
			headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
		}
		if (requestLine[0].equals("GET")) {
			String key = URLDecoder.decode(target.substring(1), StandardCharsets.UTF_8);
			Path placeholder = Paths.get("stubs/media", key);
			byte[] file = files.containsKey(key) ? files.get(key)
					: Files.isRegularFile(placeholder) ? Files.readAllBytes(placeholder) : null;
			respond(out, file == null ? "404 Not Found" : "200 OK", "application/octet-stream", file == null ? new byte[0] : file);
			return;
		}
		byte[] request = "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? chunks(in)
				: in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		String[] path = target.split("/");
		if (path.length > 2) {
			block(path, headers.getOrDefault("authorization", "").replaceFirst("^UpToken ", ""), request, out);
			return;
		}
		Map<String, byte[]> parts = parts(headers.get("content-type"), request);
		String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
		String error = refusal(new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8), key);
		error = error == null && !parts.containsKey("file") ? "file missing" : error;
		JsonObject answer = new JsonObject();
		if (error == null) {
			store(key, parts.get("file"), answer);
		} else {
			answer.addProperty("error", error);
		}
		respond(out, error == null ? "200 OK" : "401 Unauthorized", "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A block upload call: mkblk/<size> starts a block with its first chunk, bput/<ctx>/<offset> adds
	 * the next chunk at the block's end, and mkfile/<size>/.../key/<base64 key> joins the blocks its
	 * body names (their contexts, comma-separated) into the file, which must be of that size.
	 */
	private static void block(String[] path, String token, byte[] body, OutputStream out) throws IOException {
		JsonObject answer = new JsonObject();
		String status = "200 OK";
		String key = null;
		for (int i = 3; path[1].equals("mkfile") && i + 1 < path.length; i += 2) {
			if (path[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(path[i + 1]), StandardCharsets.UTF_8);
		}
		String error = path[1].equals("mkfile") ? refusal(token, key) : policy(token) == null ? "bad or expired token" : null;
		if (error != null) {
			status = "401 Unauthorized";
		} else if (path[1].equals("mkfile")) {
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			for (String context : new String(body, StandardCharsets.UTF_8).split(",")) {
				if (blocks.containsKey(context)) blocks.remove(context).writeTo(file);
			}
			if (file.size() != Long.parseLong(path[2])) {
				status = "400 Bad Request";
				error = "size mismatch";
			} else {
				store(key, file.toByteArray(), answer);
			}
		} else {
			String context = path[1].equals("mkblk") ? UUID.randomUUID().toString() : path[2];
			if (path[1].equals("mkblk")) blocks.put(context, new ByteArrayOutputStream());
			ByteArrayOutputStream block = blocks.get(context);
			if (block == null || path[1].equals("bput") && block.size() != Integer.parseInt(path[3])) {
				status = "701 Context Expired";
				error = "no block at that offset";
			} else {
				block.write(body);
				CRC32 crc = new CRC32();
				crc.update(body);
				answer.addProperty("ctx", context);
				answer.addProperty("crc32", crc.getValue());
				answer.addProperty("offset", block.size());
			}
		}
		if (error != null) answer.addProperty("error", error);
		respond(out, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Keeps the file under its key (its hash when it has none) and answers both. */
	private static void store(String key, byte[] file, JsonObject answer) {
		String hash = hash(file);
		key = key == null ? hash : key;
		files.put(key, file);
		answer.addProperty("key", key);
		answer.addProperty("hash", hash);
	}

	private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nX-Reqid: " + UUID.randomUUID() + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n'; ) {
			if (c != '\r') line.write(c);
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	/** A chunked request body, joined. */
	private static byte[] chunks(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
			body.write(in.readNBytes(size));
		}
		readLine(in);
		return body.toByteArray();
	}

	/** The token's policy when getUpToken signed it and it has not expired, or null. */
	private static JsonObject policy(String token) {
		String[] parts = token.split(":");
		if (parts.length != 3 || !parts[1].equals(sign(parts[2]))) return null;
		JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]),
				StandardCharsets.UTF_8)).getAsJsonObject();
		return policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? null : policy;
	}

	/** Why a file under this key is refused (bad or expired token, key outside the scope), or null. */
	private static String refusal(String token, String key) {
		JsonObject policy = policy(token);
		if (policy == null) return "bad or expired token";
		String scope = policy.get("scope").getAsString();
		return scope.contains(":") && !scope.endsWith(":" + key) ? "key not in scope" : null;
	}

	/** The multipart/form-data parts by name. */
	private static Map<String, byte[]> parts(String type, byte[] request) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String boundary = "--" + String.valueOf(type).replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1");
		String body = new String(request, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find()) {
				parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	private static String sign(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret, "HmacSHA1"));
			return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hash(byte[] data) {
		try {
			return base64(MessageDigest.getInstance("SHA-1").digest(data));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String base64(byte[] data) {
		return Base64.getUrlEncoder().encodeToString(data);
	}
}
