/*
 * Stands in for the homework part of the app's server: the logged-in parent's handed-in works
 * (seed key "works"), one work with the teacher's comment kept on it, handing a work in, and the
 * parent's teachers (the teacher ids in the parent record's "myTeachers").
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class WorkEndpoints {

	static void register() {
		LocalServer.register("/apiServer/student/getMyWorks", p -> {
			String uid = LocalServer.requireParent(p).get("uid").getAsString();
			JsonArray works = new JsonArray();
			JsonArray all = LocalServer.data().getAsJsonArray("works");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject w = all.get(i).getAsJsonObject();
				if (uid.equals(w.get("uid").getAsString())) works.add(shown(w));
			}
			return works.toString();
		});
		LocalServer.register("/apiServer/student/getWork", p -> shown(work(p)).toString());
		LocalServer.register("/apiServer/student/wrokComment", p -> {
			JsonObject answer = new JsonObject();
			answer.add("comment", work(p).get("comment"));
			return answer.toString();
		});
		LocalServer.register("/apiServer/student/addWork", p -> {
			JsonObject parent = LocalServer.requireParent(p);
			if (!myTeachers(parent).contains(new JsonPrimitive(String.valueOf(p.get("teacherId"))))) {
				throw new LocalServer.Refusal(403, "not your teacher");
			}
			JsonArray all = LocalServer.data().getAsJsonArray("works");
			int maxId = 0;
			for (JsonElement e : all) maxId = Math.max(maxId, e.getAsJsonObject().get("workId").getAsInt());
			JsonObject w = new JsonObject();
			w.addProperty("workId", String.valueOf(maxId + 1));
			w.addProperty("uid", parent.get("uid").getAsString());
			w.addProperty("teacherId", p.get("teacherId"));
			w.addProperty("title", p.get("title"));
			w.addProperty("videoUrl", p.get("videoUrl"));
			w.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			all.add(w);
			return "true";
		});
		LocalServer.register("/apiServer/student/getMyTeacher", p -> {
			JsonArray teachers = new JsonArray();
			for (JsonElement id : myTeachers(LocalServer.requireParent(p))) {
				JsonObject t = LocalServer.find("teachers", "teacherId", id.getAsString()), mine = new JsonObject();
				mine.add("teacherId", t.get("teacherId"));
				mine.add("teacherName", t.get("username"));
				mine.add("cover", t.get("cover"));
				teachers.add(mine);
			}
			return teachers.toString();
		});
	}

	/** The teacher ids the parent has (none for a parent new to the server). */
	private static JsonArray myTeachers(JsonObject parent) {
		return parent.has("myTeachers") ? parent.getAsJsonArray("myTeachers") : new JsonArray();
	}

	/** The parent's own work named by workId; 404 for any other. */
	private static JsonObject work(Map<String, String> p) throws LocalServer.Refusal {
		String uid = LocalServer.requireParent(p).get("uid").getAsString();
		JsonObject w = LocalServer.find("works", "workId", p.get("workId"));
		if (w == null || !uid.equals(w.get("uid").getAsString())) throw new LocalServer.Refusal(404, "no such work");
		return w;
	}

	/** The work as the app shows it: with its teacher's name. */
	private static JsonObject shown(JsonObject w) {
		JsonObject s = w.deepCopy();
		s.add("teacherName", LocalServer.find("teachers", "teacherId", w.get("teacherId").getAsString()).get("username"));
		return s;
	}
}
