/*
 * Stands in for the "my center" part of the app's server: the parent's profile with the favourite
 * teachers, profile changes, the daily sign-in points, the upload token for the Qiniu stand-in
 * (UploadServer) and the feedback box.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class CenterEndpoints {

	/** Points granted with the first getMyPoint of a day. */
	private static final int DAY_POINT = 5;
	/** How long an upload token lasts, in seconds. */
	private static final int TOKEN_SECONDS = 3600;
	/** The ParentEntity fields a parent may change; favoriteCount is counted. */
	private static final String[] FIELDS = {"cover", "username", "address", "sex", "birthday", "basis", "teachModel", "other"};

	static void register() {
		LocalServer.register("/apiServer/student/getuserinfo", p -> {
			JsonObject parent = LocalServer.requireParent(p).deepCopy();
			JsonArray collect = new JsonArray();
			for (JsonElement id : favourites(parent)) {
				JsonObject t = LocalServer.find("teachers", "teacherId", id.getAsString());
				if (t != null) collect.add(collected(t));
			}
			parent.addProperty("favoriteCount", String.valueOf(collect.size()));
			JsonObject answer = new JsonObject();
			answer.add("parent", parent);
			answer.add("collect", collect);
			return answer.toString();
		});
		LocalServer.register("/apiServer/student/muserinfo", p -> {
			JsonObject parent = LocalServer.requireParent(p);
			for (String field : FIELDS) {
				if (p.containsKey(field)) parent.addProperty(field, p.get(field));
			}
			return "true";
		});
		LocalServer.register("/apiServer/student/getMyPoint", p -> {
			JsonObject parent = LocalServer.requireParent(p);
			String today = LocalDate.now().toString();
			int day = parent.has("signDate") && parent.get("signDate").getAsString().equals(today) ? 0 : DAY_POINT;
			int total = (parent.has("point") ? parent.get("point").getAsInt() : 0) + day;
			parent.addProperty("point", total);
			parent.addProperty("signDate", today);
			JsonObject answer = new JsonObject();
			answer.addProperty("totalPoint", total);
			answer.addProperty("dayPoint", day);
			return answer.toString();
		});
		LocalServer.register("/apiServer/getUpToken", p -> {
			LocalServer.requireParent(p);
			String key = p.get("fileKey");
			JsonObject answer = new JsonObject();
			answer.addProperty("upToken", UploadServer.token(key == null || key.isEmpty() ? "media" : "media:" + key, TOKEN_SECONDS));
			answer.addProperty("timeOutSize", TOKEN_SECONDS);
			return answer.toString();
		});
		LocalServer.register("/apiServer/student/feedBack", p -> {
			JsonObject parent = LocalServer.requireParent(p);
			String contents = p.get("contents");
			if (contents == null || contents.isEmpty()) throw new LocalServer.Refusal("contents missing");
			if (!LocalServer.data().has("feedbacks")) LocalServer.data().add("feedbacks", new JsonArray());
			JsonObject feedback = new JsonObject();
			feedback.add("uid", parent.get("uid"));
			feedback.addProperty("contents", contents);
			LocalServer.data().getAsJsonArray("feedbacks").add(feedback);
			return "true";
		});
	}

	/** The teacher ids in the parent's "collect" (empty when there is none). */
	private static JsonArray favourites(JsonObject parent) {
		return parent.has("collect") ? parent.getAsJsonArray("collect") : new JsonArray();
	}

	/** A favourite teacher as MyCollectEntity reads it. */
	private static JsonObject collected(JsonObject teacher) {
		JsonObject c = new JsonObject();
		for (String field : new String[] {"teacherId", "cover", "score", "seniority", "classCount", "minPrice", "maxPrice", "teachType"}) {
			c.add(field, teacher.get(field));
		}
		c.add("userName", teacher.get("username"));
		c.addProperty("priceRange", teacher.get("minPrice").getAsString() + "~" + teacher.get("maxPrice").getAsString());
		int fans = 0;
		for (JsonElement p : LocalServer.data().getAsJsonArray("parents")) {
			if (favourites(p.getAsJsonObject()).contains(teacher.get("teacherId"))) fans++;
		}
		c.addProperty("teachFavorCount", String.valueOf(fans));
		return c;
	}
}
