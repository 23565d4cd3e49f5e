/*
 * Stands in for the find-a-teacher part of the app's server: the home list, the app metadata, the
 * areas, the teacher lists (filtered, sorted and paged, with the distance from the caller's location
 * and the logged-in parent's favourite flag), topics, a teacher's detail, courses and comments, and
 * the favourites, kept as teacher ids in the parent record's "collect".
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TeacherEndpoints {

	private static final int PAGE = 10;

	static void register() {
		LocalServer.register("/apiServer/student/homelist", p -> page(list("homeItems", null, null), p));
		LocalServer.register("/apiServer/getAppMetadata", p -> LocalServer.data().get("metadata").toString());
		LocalServer.register("/apiServer/getArea", p -> array(list("areas", "cityCode", p.get("cityCode"))));
		LocalServer.register("/apiServer/student/getTeacherList",
				p -> teachers(p, t -> blank(p.get("teachTypeKey")) || codes(t, "teachType").contains(new JsonPrimitive(p.get("teachTypeKey")))));
		LocalServer.register("/apiServer/student/getTopicDetail", p -> byId("topics", "topicId", p.get("teachTypeKey")).toString());
		LocalServer.register("/apiServer/student/getTopicTeachers", p -> {
			JsonArray ids = byId("topics", "topicId", p.get("teachTypeKey")).getAsJsonArray("teacherIds");
			return teachers(p, t -> ids.contains(t.get("teacherId")));
		});
		LocalServer.register("/apiServer/student/getTeacher", p -> {
			JsonObject t = byId("teachers", "teacherId", p.get("teacherId"));
			t.addProperty("viewCount", String.valueOf(t.get("viewCount").getAsInt() + 1));
			JsonObject detail = filled(t);
			detail.add("uid", t.get("teacherId"));
			return detail.toString();
		});
		LocalServer.register("/apiServer/student/V2/getCourseList", p -> array(list("courses", "teacherId", p.get("teacherId"))));
		LocalServer.register("/apiServer/student/V2/getCourseDetail", p -> byId("courses", "courseId", p.get("courseId")).toString());
		LocalServer.register("/apiServer/student/getCommentList", p -> {
			List<JsonObject> all = list("comments", "teacherId", p.get("teacherId"));
			all.sort(Comparator.comparingLong((JsonObject c) -> -c.get("commentDate").getAsLong()));
			float sum = 0;
			for (JsonObject c : all) sum += c.get("score").getAsFloat();
			int start = Math.min(all.size(), Integer.parseInt(p.get("start")));
			JsonObject answer = new JsonObject();
			answer.addProperty("sumCount", all.size());
			answer.addProperty("averageScore", all.isEmpty() ? 0 : sum / all.size());
			answer.add("comments", JsonParser.parseString(array(all.subList(start, Math.min(all.size(), start + Integer.parseInt(p.get("count")))))));
			return answer.toString();
		});
		LocalServer.register("/apiServer/student/favoriteTeacher", p -> {
			JsonObject parent = LocalServer.requireParent(p);
			JsonElement id = byId("teachers", "teacherId", p.get("teacherId")).get("teacherId");
			if (!"1".equals(p.get("type")) && !"2".equals(p.get("type"))) throw new LocalServer.Refusal("type must be 1 or 2");
			if (!parent.has("collect")) parent.add("collect", new JsonArray());
			JsonArray collect = parent.getAsJsonArray("collect");
			collect.remove(id);
			if ("1".equals(p.get("type"))) collect.add(id);
			parent.addProperty("favoriteCount", String.valueOf(collect.size()));
			return "true";
		});
	}

	/**
	 * The teachers chosen that pass the request's filters (sex, teachModel, star, price "min,max",
	 * teachLocation "1" within 5 km / "2" in the teachArea codes), sorted by sortorder ("1" classes,
	 * "2" score, "3" students, "4" distance; else as stored) and paged by pageNum, as list rows.
	 */
	private static String teachers(Map<String, String> p, Predicate<JsonObject> chosen) {
		JsonObject parent = LocalServer.parentByToken(p.get("token"));
		JsonArray collect = parent != null && parent.has("collect") ? parent.getAsJsonArray("collect") : new JsonArray();
		String[] price = blank(p.get("price")) ? null : p.get("price").split(",");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : list("teachers", null, null)) {
			double km = blank(p.get("latitude")) || blank(p.get("longitude")) ? 0 : km(Double.parseDouble(p.get("latitude")),
					Double.parseDouble(p.get("longitude")), t.get("latitude").getAsDouble(), t.get("longitude").getAsDouble());
			String model = t.get("teachModel").getAsString();
			if (!chosen.test(t) || !blank(p.get("sex")) && !p.get("sex").equals(t.get("sex").getAsString())
					|| !blank(p.get("teachModel")) && !model.equals(p.get("teachModel")) && !model.equals("3")
					|| !blank(p.get("star")) && t.get("star").getAsInt() < Integer.parseInt(p.get("star"))
					|| price != null && (t.get("maxPrice").getAsInt() < Integer.parseInt(price[0]) || t.get("minPrice").getAsInt() > Integer.parseInt(price[1]))
					|| "1".equals(p.get("teachLocation")) && km > 5
					|| "2".equals(p.get("teachLocation")) && !blank(p.get("teachArea")) && !shares(codes(t, "teachArea"), JsonParser.parseString(p.get("teachArea")).getAsJsonArray())) {
				continue;
			}
			JsonObject row = filled(t);
			row.addProperty("distance", Math.round(km * 10) / 10.0);
			row.addProperty("favorite", collect.contains(t.get("teacherId")) ? "1" : "0");
			row.addProperty("commentCount", String.valueOf(list("comments", "teacherId", t.get("teacherId").getAsString()).size()));
			rows.add(row);
		}
		String order = p.get("sortorder");
		String key = "1".equals(order) ? "classCount" : "2".equals(order) ? "score" : "3".equals(order) ? "studentCount" : "4".equals(order) ? "distance" : null;
		if (key != null) rows.sort(Comparator.comparingDouble((JsonObject r) -> "4".equals(order) ? r.get(key).getAsDouble() : -r.get(key).getAsDouble()));
		return page(rows, p);
	}

	/** The records under the seed key whose field equals value (all of them when field is null). */
	private static List<JsonObject> list(String key, String field, String value) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement e : LocalServer.data().getAsJsonArray(key)) {
			if (field == null || e.getAsJsonObject().get(field).getAsString().equals(value)) records.add(e.getAsJsonObject());
		}
		return records;
	}

	/** The one record under the seed key whose field equals id; 404 when there is none. */
	private static JsonObject byId(String key, String field, String id) throws LocalServer.Refusal {
		JsonObject record = LocalServer.find(key, field, id);
		if (record == null) throw new LocalServer.Refusal(404, "no such " + field);
		return record;
	}

	private static String array(List<JsonObject> records) {
		JsonArray array = new JsonArray();
		for (JsonObject r : records) array.add(r);
		return array.toString();
	}

	/** Page pageNum (from 1) of PAGE records. */
	private static String page(List<JsonObject> records, Map<String, String> p) {
		int from = Math.min(records.size(), (blank(p.get("pageNum")) ? 0 : Integer.parseInt(p.get("pageNum")) - 1) * PAGE);
		return array(records.subList(from, Math.min(records.size(), from + PAGE)));
	}

	/** A copy of the teacher with the lists a teacher may not have filled in given as empty. */
	private static JsonObject filled(JsonObject t) {
		JsonObject copy = t.deepCopy();
		for (String k : new String[] {"resource", "caseExperience", "teachExperience"}) {
			if (!copy.has(k)) copy.add(k, new JsonArray());
		}
		return copy;
	}

	/** The codes of a field holding a JSON array as a string, e.g. teachType "[\"1\", \"6\"]". */
	private static JsonArray codes(JsonObject t, String field) {
		return t.has(field) ? JsonParser.parseString(t.get(field).getAsString()).getAsJsonArray() : new JsonArray();
	}

	private static boolean shares(JsonArray a, JsonArray b) {
		for (JsonElement e : a) if (b.contains(e)) return true;
		return false;
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty();
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
