/*
 * Drives the 课程 tab and its order screens against a local server seeded with parent 1's orders.
 * Tests edit the JSON records LocalServer.find returns to stage what happens between loads, then
 * read them back to see what each action stored. tab opens the tab on a page, list holds until a
 * list reaches a row count, and order and lesson fetch server records by orderId. In the all list,
 * newest first, data row i is order 7 - i, so order 4 is row 3 and order 3 is row 4.
 */
package com.bratanix.parents;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.ColoredRatingBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 课程 tab and the order screens against the seed orders of parent 1 (order n is in status n). */
@RunWith(RobolectricTestRunner.class)
public class CourseTest extends TestHost {

	/** Parent 1 logged in, the 课程 tab open on the page whose label is tapped. */
	static MyCourseActivity tab(int page) throws AppException {
		login("13800000001");
		MyCourseActivity tab = open(MyCourseActivity.class);
		((LinearLayout) tab.findViewById(R.id.coursetabs)).getChildAt(page).performClick();
		return tab;
	}

	/** The list once a load has filled it. */
	static ListView list(Activity screen, int id, int rows) {
		ListView list = (ListView) screen.findViewById(id);
		// Needs both an adapter and the expected count, so a list still holding an earlier load
		// with a different count does not pass early.
		until(() -> list.getAdapter() != null && rows(list).getCount() == rows);
		return list;
	}

	static JsonObject order(String id) {
		// The tests change this record in place, and the next server answer is expected to reflect
		// it; it is null once the order is deleted.
		return LocalServer.find("orders", "orderId", id);
	}

	static JsonObject lesson(String orderId, int n) {
		// n counts lessons from 1; the JSON array is 0-based.
		return order(orderId).getAsJsonArray("orderDetail").get(n - 1).getAsJsonObject();
	}

	@Test
	public void theTabShowsEachPageFromTheServerAndARowOpensItsOrder() throws Exception {
		MyCourseActivity tab = tab(0);
		ListView all = list(tab, R.id.mylistviewall, 7);
		assertEquals("7", ((CourseEntity) rows(all).getItem(0)).getOrderId());
		assertEquals("2", ((CourseEntity) rows(list(tab, R.id.mylistviewwaitpay, 1)).getItem(0)).getOrderId());
		// Click position 4 is data row 3, so order 4, and mPosition is "3": the click position
		// counts a header, the extra does not.
		all.performItemClick(null, 4, 0);
		Intent detail = started(CourseDetailActivity.class);
		assertEquals("4", detail.getStringExtra("orderId"));
		assertEquals("all", detail.getStringExtra("key"));
		assertEquals("3", detail.getStringExtra("mPosition"));
		// Position 6 is data row 5, order 2, which is awaiting payment and opens no detail screen.
		all.performItemClick(null, 6, 0);
		assertNull("an unpaid order opens nothing", shadowOf(app()).getNextStartedActivity());

		// pull to refresh: the teacher has taken order 3 meanwhile
		order("3").addProperty("courseStatus", "4");
		// SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
		// reflection fires a refresh without a swipe gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.swipe_container1))).onRefresh();
		// Data row 4 is order 3, which in status 4 reads 进行中.
		until(() -> text(row(all, 4), R.id.percentintotal).equals("进行中"));

		((LinearLayout) tab.findViewById(R.id.coursetabs)).getChildAt(3).performClick();
		assertEquals("1", ((CourseEntity) rows(list(tab, R.id.mylistviewfinished, 1)).getItem(0)).getOrderId());
		// The going list now holds orders 3 and 4, both in status 4.
		assertEquals(2, rows(list(tab, R.id.mylistviewgoing, 2)).getCount());
	}

	@Test
	public void aPageLoadAnswersForItsOwnList() throws Exception {
		MyCourseActivity tab = tab(0);
		settle();
		order("2").addProperty("courseStatus", "1"); // no order awaits payment any more
		// With order 2 moved to status 1, the waitpay page has no orders and the call returns
		// false.
		assertFalse(AppManager.getMyCourseList("waitpay", app(), tab));
		// The shared list is cleared so the finished page is judged by its own load alone.
		app().mCourseList.clear();
		assertTrue(AppManager.getMyCourseList("finished", app(), tab));
	}

	@Test
	public void loggedOutTheTabSaysToLogIn() {
		open(MyCourseActivity.class);
		until(() -> "您未登录，请先登录！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachStatusHasItsRowAndButtons() throws Exception {
		ListView all = list(tab(0), R.id.mylistviewall, 7);
		String[][] shown = { // order 7 first: status text, left button, right button (null: hidden)
				{"已退款", null, null}, {"申请退款中", null, null}, {"老师回绝", "申请退款", "联系老师"},
				{"进行中", "确认课程", "联系老师"}, {"待确认", "申请退款", "联系老师"}, {"待支付", "删除课程", "前往支付"},
				{"已完成", "查看评价", "再次购买"}};
		// Row i is order 7 - i in status 7 - i. A hidden button compares as null, and the status
		// text labels each failed check.
		for (int i = 0; i < shown.length; i++) {
			View row = row(all, i);
			assertEquals(shown[i][0], text(row, R.id.percentintotal));
			for (int b = 1; b <= 2; b++) {
				Button button = (Button) row.findViewById(b == 1 ? R.id.evaluate : R.id.contact);
				assertEquals(shown[i][0], shown[i][b], button.getVisibility() == View.VISIBLE ? button.getText().toString() : null);
			}
		}
		// Order 4 shows lessons counted over lessons bought: 1 of 3, and confirming lesson 2 later
		// raises classCount to 2.
		assertEquals("1/3", text(row(all, 3), R.id.paystatus));
		assertEquals("￥360", text(row(all, 5), R.id.paied));
	}

	@Test
	public void anUnpaidOrderIsDeletedAfterAskingOrGoesToPay() throws Exception {
		ListView waitPay = list(tab(1), R.id.mylistviewwaitpay, 1);
		View row = row(waitPay, 0);
		// On an unpaid row, contact is 前往支付 and evaluate is 删除课程, as the status table shows.
		row.findViewById(R.id.contact).performClick();
		Intent pay = started(com.bratanix.parents.wxapi.GoPayActivity.class);
		assertEquals("2", pay.getStringExtra("orderId"));
		assertEquals("360", pay.getStringExtra("actualMoney"));

		row.findViewById(R.id.evaluate).performClick();
		// The delete first asks in a dialog; its positive button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogpositive).performClick();
		until(() -> order("2") == null);
		// The same list object is expected to drop the row once the server has removed the order.
		until(() -> rows(waitPay).getCount() == 0);
	}

	@Test
	public void anUnpaidOrderWithADecimalTotalOrNoCouponOrNoTotalShowsAndPaysItsAmount() throws Exception {
		order("2").addProperty("totalPrice", "360.50");
		order("2").remove("couponMoney");
		order("3").addProperty("courseStatus", "2");
		order("3").remove("totalPrice");
		ListView waitPay = list(tab(1), R.id.mylistviewwaitpay, 2);
		View row = row(waitPay, 1);
		// Order 3 has the higher id, so it is row 0 and order 2 is row 1. "360.50" with no coupon
		// shows as ￥360.5 without the trailing zero.
		assertEquals("￥360.5", text(row, R.id.paied));
		row.findViewById(R.id.contact).performClick();
		assertEquals("360.5", started(com.bratanix.parents.wxapi.GoPayActivity.class).getStringExtra("actualMoney"));
		row(waitPay, 0).findViewById(R.id.contact).performClick(); // order 3: the amount it is to pay
		// Order 3 has no totalPrice but still passes an amount of 150 to the pay screen.
		assertEquals("150", started(com.bratanix.parents.wxapi.GoPayActivity.class).getStringExtra("actualMoney"));
		settle();
	}

	@Test
	public void aRefundIsAskedWithTheTypedReason() throws Exception {
		MyCourseActivity tab = tab(0);
		ListView all = list(tab, R.id.mylistviewall, 7);
		// Row 4 is order 3, status 3 待确认, whose left button is 申请退款.
		Button refund = (Button) row(all, 4).findViewById(R.id.evaluate);
		refund.performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.inputexcuse)).setText("时间不合适");
		popup.getContentView().findViewById(R.id.continuerefund).performClick();
		// The button becomes 退款审核中, the popup closes, and the server stores status 6 with the
		// typed reason.
		until(() -> "退款审核中".equals(refund.getText().toString()));
		assertFalse(popup.isShowing());
		assertEquals("6", order("3").get("courseStatus").getAsString());
		assertEquals("时间不合适", order("3").get("refundReason").getAsString());

		// The standalone refund screen, opened by order id for order 5.
		UIHelper.startBackCashActivity(tab, "5");
		BackCashActivity back = next(BackCashActivity.class);
		((EditText) back.findViewById(R.id.inputexcuse)).setText("孩子生病了");
		back.findViewById(R.id.continuerefund).performClick();
		until(back::isFinishing);
		assertEquals("6", order("5").get("courseStatus").getAsString());
		assertEquals("孩子生病了", order("5").get("refundReason").getAsString());
	}

	@Test
	public void aRefusedRefundSaysSoAndCanBeAskedAgain() throws Exception {
		MyCourseActivity tab = tab(0);
		Button refund = (Button) row(list(tab, R.id.mylistviewall, 7), 4).findViewById(R.id.evaluate);
		order("3").addProperty("courseStatus", "6"); // asked meanwhile from another phone
		refund.performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.continuerefund).performClick();
		// The server refuses an order already in status 6. The failure toast shows, and the button
		// keeps 申请退款 and stays clickable for another try.
		until(() -> "申请退款失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("申请退款", refund.getText().toString());
		assertTrue(refund.isClickable());

		UIHelper.startBackCashActivity(tab, "1"); // a finished order
		BackCashActivity back = next(BackCashActivity.class);
		// Cleared so the earlier failure toast cannot satisfy the next wait.
		ShadowToast.reset();
		back.findViewById(R.id.continuerefund).performClick();
		until(() -> "申请退款失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(back.isFinishing());
	}

	/** The detail screen of order 4 (in progress), opened from its row as the list opens it. */
	static CourseDetailActivity detail() throws AppException {
		// Position 4 is data row 3, order 4, as in the first test.
		list(tab(0), R.id.mylistviewall, 7).performItemClick(null, 4, 0);
		return next(CourseDetailActivity.class);
	}

	@Test
	public void theDetailShowsTheOrderItsPricesAndOneRowPerLesson() throws Exception {
		CourseDetailActivity detail = detail();
		// One head row at 0 and one row for each of the three lessons.
		ListView lessons = list(detail, R.id.mycourselist1, 4);
		View head = row(lessons, 0);
		assertEquals("￥580", text(head, R.id.paied));
		assertEquals("(优惠券已使用20元)", text(head, R.id.counponmoney));
		assertEquals("进行中", text(head, R.id.percentintotal));
		assertEquals("老师上门", text(head, R.id.coursemode));
		// item3 toggles the price detail: the first click shows it and the second hides it with
		// GONE.
		head.findViewById(R.id.item3).performClick();
		assertEquals(View.VISIBLE, head.findViewById(R.id.coursedetailcontainer).getVisibility());
		assertEquals("￥150", text(head, R.id.pricevalue));
		assertEquals("3", text(head, R.id.coursenumvalue));
		head.findViewById(R.id.item3).performClick();
		assertEquals(View.GONE, head.findViewById(R.id.coursedetailcontainer).getVisibility());

		assertEquals(4f, ((ColoredRatingBar) row(lessons, 1).findViewById(R.id.evaluate)).getRating(), 0f);
		assertEquals("等待上课", text(row(lessons, 3), R.id.coursestaus));
		// The optbtn of lesson 2 passes that lesson's number.
		row(lessons, 2).findViewById(R.id.optbtn).performClick();
		assertEquals("2", started(EvaluateCourseActivity.class).getStringExtra("sectionNum"));
		detail.findViewById(R.id.contact).performClick();
		assertEquals("4", started(CourseEvaluationActivity.class).getStringExtra("orderId"));
		detail.findViewById(R.id.backcash).performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aPackageWithADecimalVisitFeeShowsItsPriceDetail() throws Exception {
		order("4").addProperty("orderType", "2");
		order("4").addProperty("smPrice", "20.5");
		View head = row(list(detail(), R.id.mycourselist1, 4), 0);
		head.findViewById(R.id.item3).performClick();
		// For package type 2 the visit fee shown is 20.5 × 3 lessons = 61.5.
		assertEquals("￥61.5", text(head, R.id.smpricevalue));
	}

	@Test
	public void aLessonIsEndedAndRatedAndShowsRated() throws Exception {
		ListView all = list(tab(0), R.id.mylistviewall, 7);
		// Row 3 is order 4, in progress. 确认课程 opens the rating for its next lesson, 2 of 3.
		row(all, 3).findViewById(R.id.evaluate).performClick(); // 确认课程
		EvaluateCourseActivity rate = next(EvaluateCourseActivity.class);
		assertEquals("2/3节课程", text(rate, R.id.coursesection));
		rate.findViewById(R.id.confirmcourse).performClick();
		// Confirming disables the button and stores classStatus 2 on lesson 2 and classCount 2 on
		// the order.
		until(() -> !rate.findViewById(R.id.confirmcourse).isEnabled());
		assertEquals(2, lesson("4", 2).get("classStatus").getAsInt());
		assertEquals("2", order("4").get("classCount").getAsString());

		((ColoredRatingBar) rate.findViewById(R.id.evaluate)).setRating(5f);
		((EditText) rate.findViewById(R.id.inputcomment)).setText("讲得很清楚");
		rate.findViewById(R.id.submitbtn).performClick();
		until(rate::isFinishing);
		assertEquals("讲得很清楚", lesson("4", 2).get("contents").getAsString());
		ListView lessons = list(detail(), R.id.mycourselist1, 4);
		// Reopening the detail reloads it, so lesson 2 at row 2 shows the new rating of 5.
		assertEquals(5f, ((ColoredRatingBar) row(lessons, 2).findViewById(R.id.evaluate)).getRating(), 0f);
	}

	@Test
	public void aRefusedRatingStaysOnTheScreenToBeSentAgain() throws Exception {
		row(list(tab(0), R.id.mylistviewall, 7), 3).findViewById(R.id.evaluate).performClick(); // 确认课程
		EvaluateCourseActivity rate = next(EvaluateCourseActivity.class);
		order("4").addProperty("courseStatus", "6"); // a refund was asked meanwhile
		((ColoredRatingBar) rate.findViewById(R.id.evaluate)).setRating(5f);
		((EditText) rate.findViewById(R.id.inputcomment)).setText("讲得很清楚");
		rate.findViewById(R.id.submitbtn).performClick();
		// The server refuses the rating; the screen stays open with the typed comment kept for
		// sending again.
		until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rate.isFinishing());
		assertEquals("讲得很清楚", text(rate, R.id.inputcomment));
	}

	@Test
	public void theOrderCommentsShowTheirCountAndAverage() throws Exception {
		ListView all = list(tab(0), R.id.mylistviewall, 7);
		row(all, 6).findViewById(R.id.evaluate).performClick(); // 查看评价 of the finished order 1
		CourseEvaluationActivity comments = next(CourseEvaluationActivity.class);
		// The count is the value the test holds on; the average is read once the count is in.
		until(() -> text(comments, R.id.commentnum).equals("2"));
		assertEquals("4.5", text(comments, R.id.averagescores));
		assertEquals(2, rows((ListView) comments.findViewById(R.id.commentlist)).getCount());
	}
}
