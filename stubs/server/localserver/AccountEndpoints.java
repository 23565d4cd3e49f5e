/*
 * Stands in for the account part of the app's server and its SMS gateway: the captcha is kept per
 * phone (LocalServer.lastCaptcha) instead of being texted; phone + captcha login; logout.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountEndpoints {

	private static final SecureRandom random = new SecureRandom();

	static void register() {
		LocalServer.register("/apiServer/getCaptcha", p -> {
			String phone = p.get("phone");
			if (phone == null || phone.isEmpty()) throw new LocalServer.Refusal("phone missing");
			LocalServer.captchas.put(phone, String.format("%06d", random.nextInt(1000000)));
			return "true";
		});
		LocalServer.register("/apiServer/student/login", p -> {
			String phone = p.get("phone");
			String code = phone == null ? null : LocalServer.captchas.get(phone);
			if (code == null || !code.equals(p.get("captcha"))) throw new LocalServer.Refusal("wrong captcha");
			LocalServer.captchas.remove(phone);
			JsonObject parent = byPhone(phone);
			String token = UUID.randomUUID().toString();
			LocalServer.tokens.put(token, parent.get("uid").getAsString());
			JsonObject answer = new JsonObject();
			answer.addProperty("uid", parent.get("uid").getAsString());
			answer.addProperty("token", token);
			return answer.toString();
		});
		LocalServer.register("/apiServer/student/logout", p -> {
			LocalServer.requireParent(p);
			LocalServer.tokens.remove(p.get("token"));
			return "true";
		});
	}

	/** The parent with this phone; a new one (next uid, the phone as name) when there is none. */
	private static JsonObject byPhone(String phone) {
		JsonArray parents = LocalServer.data().getAsJsonArray("parents");
		int maxUid = 0;
		for (JsonElement e : parents) {
			JsonObject p = e.getAsJsonObject();
			if (phone.equals(p.get("phone").getAsString())) return p;
			maxUid = Math.max(maxUid, p.get("uid").getAsInt());
		}
		JsonObject p = new JsonObject();
		p.addProperty("uid", String.valueOf(maxUid + 1));
		p.addProperty("phone", phone);
		p.addProperty("username", phone);
		parents.add(p);
		return p;
	}
}
