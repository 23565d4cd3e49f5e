/*
 * Stands in for the course part of the app's server: the logged-in parent's orders (seed key
 * "orders", one lesson per orderDetail entry) and their state changes -- buying (status 2), paying
 * (3), deleting an unpaid order, a refund request (6), ending and rating a lesson -- the comments of
 * an order, and the parent's coupons (seed key "coupons": an owner uid, or none while its code is
 * still to be converted). Course terms are read from the "courses" key of the teacher area.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import payprovider.PayProvider;

final class CourseEndpoints {

	private static final String BASE = "/apiServer/student/";

	static void register() {
		LocalServer.register(BASE + "V2/getOrderList", p -> {
			String uid = LocalServer.requireParent(p).get("uid").getAsString();
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement e : LocalServer.data().getAsJsonArray("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (uid.equals(str(o, "uid")) && (p.get("courseStatus") == null || p.get("courseStatus").equals(str(o, "courseStatus")))) mine.add(o);
			}
			mine.sort((a, b) -> b.get("orderId").getAsInt() - a.get("orderId").getAsInt());
			JsonArray answer = new JsonArray();
			mine.forEach(answer::add);
			return answer.toString();
		});
		LocalServer.register(BASE + "getCourse", p -> order(p).get("orderDetail").toString());
		LocalServer.register(BASE + "delCourse", p -> {
			JsonObject o = order(p, "2");
			LocalServer.data().getAsJsonArray("orders").remove(o);
			return "true";
		});
		LocalServer.register(BASE + "applyRefund", p -> {
			JsonObject o = order(p, "3", "4", "5");
			o.addProperty("courseStatus", "6");
			o.addProperty("refundReason", p.get("reason"));
			return "true";
		});
		LocalServer.register(BASE + "V2/endClass", p -> {
			JsonObject o = order(p, "4"), lesson = null;
			for (JsonElement e : o.getAsJsonArray("orderDetail")) {
				if (str(e.getAsJsonObject(), "classNumber").equals(p.get("classNumber"))) lesson = e.getAsJsonObject();
			}
			if (lesson == null) throw new LocalServer.Refusal(404, "no such lesson");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			if (lesson.get("classStatus").getAsInt() < 2) {
				lesson.addProperty("classStatus", 2);
				if (lesson.get("endTime") == null) lesson.addProperty("endTime", now);
				lesson.addProperty("score", 0f);
				int count = o.get("classCount").getAsInt() + 1;
				o.addProperty("classCount", String.valueOf(count));
				if (count == o.get("sumClassCount").getAsInt()) o.addProperty("courseStatus", "1");
			} else if (p.get("score") == null) {
				throw new LocalServer.Refusal("lesson already ended");
			}
			if (p.get("score") != null) {
				lesson.addProperty("score", Float.parseFloat(p.get("score")));
				lesson.addProperty("contents", p.get("contents"));
				lesson.addProperty("commentDate", String.valueOf(System.currentTimeMillis()));
			}
			return "true";
		});
		LocalServer.register(BASE + "showComment", p -> {
			JsonObject parent = LocalServer.requireParent(p);
			JsonArray comments = new JsonArray();
			for (JsonElement e : order(p).getAsJsonArray("orderDetail")) {
				JsonObject lesson = e.getAsJsonObject(), c = new JsonObject();
				if (!lesson.has("contents")) continue;
				c.add("cover", parent.get("cover"));
				c.add("name", parent.get("username"));
				c.add("score", lesson.get("score"));
				c.add("commentDate", lesson.get("commentDate"));
				c.add("contents", lesson.get("contents"));
				comments.add(c);
			}
			return comments.toString();
		});
		LocalServer.register(BASE + "buyCourse", CourseEndpoints::buy);
		LocalServer.register("/apiServer/pay/weixin", p -> pay(p, num(p.get("actuallyPaid")), false));
		LocalServer.register(BASE + "zeroPay", p -> pay(p, 0, true));
		LocalServer.register(BASE + "payCourse", p -> pay(p, num(p.get("actuallyPaid")), true));
		LocalServer.register(BASE + "getCouponList", p -> {
			String uid = LocalServer.requireParent(p).get("uid").getAsString();
			JsonArray mine = new JsonArray();
			for (JsonElement e : LocalServer.data().getAsJsonArray("coupons")) {
				if (uid.equals(str(e.getAsJsonObject(), "uid"))) mine.add(e);
			}
			return mine.toString();
		});
		LocalServer.register(BASE + "convertCoupon", p -> {
			String uid = LocalServer.requireParent(p).get("uid").getAsString();
			for (JsonElement e : LocalServer.data().getAsJsonArray("coupons")) {
				JsonObject c = e.getAsJsonObject();
				if (str(c, "code").equals(p.get("code")) && str(c, "uid").isEmpty()) {
					c.addProperty("uid", uid);
					return "true";
				}
			}
			throw new LocalServer.Refusal("unknown or spent code");
		});
	}

	/**
	 * Makes an unpaid order from the ConfirmCourseEntity fields; the same outTradeNo gives the same
	 * order, and one that another parent's order holds is refused.
	 */
	private static String buy(Map<String, String> p) throws LocalServer.Refusal {
		String uid = LocalServer.requireParent(p).get("uid").getAsString();
		JsonArray orders = LocalServer.data().getAsJsonArray("orders");
		int maxId = 0;
		for (JsonElement e : orders) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "outTradeNo").equals(p.get("outTradeNo"))) {
				if (uid.equals(str(o, "uid"))) return orderIdAnswer(o);
				throw new LocalServer.Refusal("trade number held by another order");
			}
			maxId = Math.max(maxId, o.get("orderId").getAsInt());
		}
		JsonObject teacher = LocalServer.find("teachers", "teacherId", p.get("teacherId"));
		JsonObject course = p.get("courseId") == null ? null : LocalServer.find("courses", "courseId", p.get("courseId"));
		int count = num(p.get("classCount")), total = num(p.get("totalPaid"));
		boolean visit = "1".equals(p.get("teachModel"));
		if (teacher == null || (p.get("courseId") != null && course == null) || count < 1 || total < 1) throw new LocalServer.Refusal("incomplete order");
		if (visit && (p.get("teachAddress") == null || p.get("teachAddress").isEmpty())) throw new LocalServer.Refusal("address missing");
		if (course != null && total != price(course, p.get("orderType"), count, visit)) throw new LocalServer.Refusal("price does not match the course");
		JsonObject o = new JsonObject();
		o.addProperty("orderId", String.valueOf(maxId + 1));
		o.addProperty("uid", uid);
		o.addProperty("courseStatus", "2");
		o.addProperty("teacherId", p.get("teacherId"));
		o.addProperty("courseName", course == null ? "" : str(course, "courseName"));
		o.addProperty("orderType", p.get("orderType"));
		o.add("cover", teacher.get("cover"));
		o.add("userName", teacher.get("username"));
		o.addProperty("teachModel", p.get("teachModel"));
		o.addProperty("teachAddress", p.get("teachAddress"));
		o.addProperty("outTradeNo", p.get("outTradeNo"));
		o.addProperty("unitPrice", course == null ? p.get("unitPrice") : str(course, "unitPrice"));
		o.addProperty("smPrice", course != null && visit ? str(course, "smPrice") : "0");
		o.addProperty("sumClassCount", String.valueOf(count));
		o.addProperty("classCount", "0");
		o.addProperty("totalPrice", String.valueOf(total));
		o.addProperty("couponMoney", 0);
		o.addProperty("actuallyPaid", String.valueOf(total));
		JsonArray lessons = new JsonArray();
		for (int i = 1; i <= count; i++) {
			JsonObject lesson = new JsonObject();
			lesson.addProperty("classNumber", i);
			lesson.addProperty("classStatus", 0);
			lessons.add(lesson);
		}
		o.add("orderDetail", lessons);
		orders.add(o);
		return orderIdAnswer(o);
	}

	/** The course's price for the kind: 1 the trial, 2 the package of that many lessons, 3 single lessons; plus the visit fee per lesson. */
	private static int price(JsonObject course, String orderType, int count, boolean visit) throws LocalServer.Refusal {
		int fee = visit ? count * num(str(course, "smPrice")) : 0;
		if ("1".equals(orderType) && count == 1) return num(str(course, "tyPrice")) + fee;
		if ("3".equals(orderType)) return count * num(str(course, "unitPrice")) + fee;
		if ("2".equals(orderType)) {
			for (JsonElement e : course.getAsJsonArray("coursePrice")) {
				if (num(str(e.getAsJsonObject(), "classCount")) == count) return num(str(e.getAsJsonObject(), "price")) + fee;
			}
		}
		throw new LocalServer.Refusal("no such price");
	}

	/**
	 * An unpaid order's amount due after the coupon named (if any) must be the amount given. Not
	 * settled: answers the trade the provider is to be paid for. Settled: the provider must have been
	 * paid the amount due for the order's trade (nothing due needs no provider); the order turns paid
	 * and the coupon is spent.
	 */
	private static String pay(Map<String, String> p, int paid, boolean settle) throws LocalServer.Refusal {
		JsonObject o = order(p, "2"), coupon = null;
		int total = num(str(o, "totalPrice")), off = o.get("couponMoney").getAsInt();
		if (p.get("couponId") != null) {
			coupon = LocalServer.find("coupons", "couponId", p.get("couponId"));
			if (coupon == null || !str(coupon, "uid").equals(str(o, "uid")) || !"1".equals(str(coupon, "status"))
					|| coupon.get("endDate").getAsLong() < System.currentTimeMillis() || coupon.get("exceed").getAsInt() > total) {
				throw new LocalServer.Refusal("coupon not usable");
			}
			off = coupon.get("money").getAsInt();
		}
		int due = Math.max(0, total - off);
		if (paid != due) throw new LocalServer.Refusal("amount due is " + due);
		if (!settle) {
			JsonObject trade = new JsonObject();
			trade.addProperty("outTradeNo", str(o, "outTradeNo"));
			trade.addProperty("totalFee", due);
			return trade.toString();
		}
		if (due > 0 && !PayProvider.isPaid(str(o, "outTradeNo"), due)) throw new LocalServer.Refusal(402, "not paid");
		if (coupon != null) coupon.addProperty("status", "2");
		o.addProperty("couponMoney", off);
		o.addProperty("actuallyPaid", String.valueOf(due));
		o.addProperty("courseStatus", "3");
		return "true";
	}

	/** The parent's own order named by orderId, in one of the statuses given (any when none); refused otherwise. */
	private static JsonObject order(Map<String, String> p, String... statuses) throws LocalServer.Refusal {
		String uid = LocalServer.requireParent(p).get("uid").getAsString();
		JsonObject o = LocalServer.find("orders", "orderId", p.get("orderId"));
		if (o == null || !uid.equals(str(o, "uid"))) throw new LocalServer.Refusal(404, "no such order");
		if (statuses.length > 0 && !List.of(statuses).contains(str(o, "courseStatus"))) throw new LocalServer.Refusal("not allowed in status " + str(o, "courseStatus"));
		return o;
	}

	private static String orderIdAnswer(JsonObject o) {
		JsonObject answer = new JsonObject();
		answer.addProperty("orderId", o.get("orderId").getAsInt());
		return answer.toString();
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(String s) throws LocalServer.Refusal {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new LocalServer.Refusal("not a whole number: " + s);
		}
	}
}
