/*
 * Robolectric tests for ordering and paying. The buy screen totals a course from its prices, price
 * kind and teach mode. GoPayActivity pays through PayProvider and can take a coupon picked in
 * MyCenterPrevilleSelectActivity. The older ConfirmCourseActivity also leads to payment. buy()
 * prepares the app state those screens read, and orders are read back from LocalServer through
 * CourseTest's helpers.
 */
package com.bratanix.parents;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.UIHelper;
import com.bratanix.parents.wxapi.GoPayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import payprovider.PayProvider;

import static com.bratanix.parents.CourseTest.list;
import static com.bratanix.parents.CourseTest.order;
import static com.bratanix.parents.CourseTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering a course, paying (the provider stand-in pays only when a test approves), and the older order screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends TestHost {

	private static final String HOME = "上海市上海市闸北区天目西路100号";

	/** Parent 1 (its saved address loaded) on the buy screen of a course, as 报名 on the teacher's loaded page opens it. */
	private static ComfirmCourseInfoActivity buy(String courseId, String teacherId) throws AppException {
		// The parent and the teacher details are loaded into the app before the screen opens, as
		// after the teacher page. The screen is ready once the unit price text is filled in.
		BaseApplication app = login("13800000001");
		AppManager.getParentInfo(app, app, "");
		AppManager.getTeacherDetailInfo(teacherId, app, app);
		ComfirmCourseInfoActivity buy = open(ComfirmCourseInfoActivity.class, "courseName", "课程", "courseId", courseId, "teacherId", teacherId);
		until(() -> !text(buy, R.id.unitprice).isEmpty());
		return buy;
	}

	private static void click(Activity screen, int... ids) {
		for (int id : ids) screen.findViewById(id).performClick();
	}

	private static String total() {
		// Reads the total from the shared confirm-course entity as a bare number without 元.
		return app().mConfirmCourseEntity.getTotalPaid();
	}

	@Test
	public void aCourseIsOrderedOnItsTermsAndGoesToPay() throws Exception {
		ComfirmCourseInfoActivity buy = buy("1", "1"); // 钢琴启蒙课: 150 a lesson, 50 a visit
		assertEquals("150元", text(buy, R.id.unitprice));
		assertEquals("上海市上海市闸北区共和新路1号", text(buy, R.id.teachaddress));
		// Add, add, minus leaves 2 lessons, so 2 x 150 = 300.
		click(buy, R.id.coursenumadd, R.id.coursenumadd, R.id.coursenumminus);
		assertEquals("2", text(buy, R.id.coursenum));
		assertEquals("300元", text(buy, R.id.totalprice));
		click(buy, R.id.gotopayfor);
		Intent pay = started(GoPayActivity.class);
		// A new order has an empty key and position -1. A listed order, by contrast, passes
		// waitpay, its position and its orderId.
		assertEquals("", pay.getStringExtra("key"));
		assertEquals("-1", pay.getStringExtra("mPosition"));
		assertEquals("300", pay.getStringExtra("actualMoney"));
	}

	@Test
	public void theTotalFollowsThePriceKindAndTheTeachMode() throws Exception {
		ComfirmCourseInfoActivity buy = buy("1", "1");
		click(buy, R.id.coursenumadd, R.id.tacherattend);
		// Choosing the teacher visit fills in the parent's saved home address.
		assertEquals(HOME, text(buy, R.id.teachaddress));
		assertEquals("400元", text(buy, R.id.totalprice)); // 2 x (150 + 50)
		click(buy, R.id.taocanjiatitle); // packages of 10 (1400) and 20 (2600), the first chosen
		ViewGroup packages = buy.findViewById(R.id.coursetoacanprice);
		assertEquals(2, packages.getChildCount());
		// While the teacher visit is chosen, each package adds 50 a lesson: 1400 + 10 x 50 = 1900,
		// and 2600 + 20 x 50 = 3600. Switching to the student going leaves 2600.
		assertEquals("1900", total());
		packages.getChildAt(1).findViewById(R.id.taocanpricecontainer).performClick();
		assertEquals("3600", total());
		click(buy, R.id.teachmodlestudentattend);
		assertEquals("2600", total());
		click(buy, R.id.experiencepricetitle);
		// The trial is 100 with the student going and 150 (100 + 50) with the teacher visiting,
		// which also sets teachModel to 1.
		assertEquals("100元", text(buy, R.id.totalprice));
		click(buy, R.id.tacherattend);
		assertEquals("150元", text(buy, R.id.totalprice));
		assertEquals("1", app().mConfirmCourseEntity.getTeachModel());
	}

	@Test
	public void aZeroTotalOrAMissingVisitAddressStopsTheOrder() throws Exception {
		// A unit price of 0 gives a zero total, which the pay button refuses with a toast.
		LocalServer.data().getAsJsonArray("courses").get(0).getAsJsonObject().addProperty("unitPrice", "0");
		click(buy("1", "1"), R.id.gotopayfor);
		assertEquals("订单金额为零，请重新下单！", ShadowToast.getTextOfLatestToast());
		ComfirmCourseInfoActivity visit = buy("5", "4"); // the teacher comes only
		assertEquals(HOME, text(visit, R.id.teachaddress));
		((EditText) visit.findViewById(R.id.teachaddress)).setText("");
		click(visit, R.id.gotopayfor);
		assertEquals("选择老师上门需要您填写自己的地址先！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void aListedOrderIsPaidOnlyWhenTheProviderPays() throws Exception {
		ListView waitPay = list(tab(1), R.id.mylistviewwaitpay, 1);
		// The first row of the wait-pay list belongs to order 2.
		row(waitPay, 0).findViewById(R.id.contact).performClick(); // 前往支付
		GoPayActivity pay = next(GoPayActivity.class);
		click(pay, R.id.gopaybtn);
		until(() -> text(pay, R.id.gopaystatus).equals("支付未完成，订单仍待支付"));
		// A refused payment leaves the order at 2 and the screen open. Only an approved one moves
		// it to 3, finishes the screen and sets finishpay.
		assertEquals("2", order("2").get("courseStatus").getAsString());
		assertFalse(pay.isFinishing());
		PayProvider.approveNextPayment();
		click(pay, R.id.gopaybtn);
		until(pay::isFinishing);
		assertEquals("3", order("2").get("courseStatus").getAsString());
		assertTrue(PreferenceUtils.getPrefBoolean(pay, "finishpay", false));
	}

	@Test
	public void aNewOrderIsMadeOnceAndPaidOnItsTerms() throws Exception {
		ComfirmCourseInfoActivity buy = buy("5", "4"); // the teacher comes: 100 + 30
		assertEquals("130元", text(buy, R.id.totalprice));
		click(buy, R.id.gotopayfor);
		GoPayActivity pay = next(GoPayActivity.class);
		click(pay, R.id.gopaybtn);
		until(() -> text(pay, R.id.gopaystatus).equals("支付未完成，订单仍待支付"));
		// The new order gets id 9 and teachModel 1 for the visit. order 10 stays absent, so the
		// two pay clicks made only one order.
		assertEquals("2", order("9").get("courseStatus").getAsString());
		assertEquals("1", order("9").get("teachModel").getAsString());
		PayProvider.approveNextPayment();
		click(pay, R.id.gopaybtn);
		until(pay::isFinishing);
		assertEquals("3", order("9").get("courseStatus").getAsString());
		assertEquals("130", order("9").get("actuallyPaid").getAsString());
		assertNull(order("10"));
	}

	/** Takes the coupon at this row of the chooser the pay screen opens; the chooser's toast when it refuses. */
	private static String coupon(GoPayActivity pay, int row) {
		click(pay, R.id.gopaycoupon);
		Intent choose = shadowOf(pay).getNextStartedActivityForResult().intent;
		MyCenterPrevilleSelectActivity chooser = open(MyCenterPrevilleSelectActivity.class, choose);
		ListView coupons = chooser.findViewById(R.id.couponlist);
		// More than two rows means the coupons have loaded.
		until(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() > 2);
		ShadowToast.reset();
		// Chooser positions sit one above adapter rows, hence row + 1. A refusal keeps the chooser
		// open and returns its toast. An accepted coupon finishes the chooser, and its result is
		// passed to the pay screen with receiveResult.
		coupons.performItemClick(null, row + 1, 0);
		if (!chooser.isFinishing()) return ShadowToast.getTextOfLatestToast();
		shadowOf(pay).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		return null;
	}

	@Test
	public void aCouponLowersTheAmountOnceAndAZeroAmountPaysWithoutTheProvider() throws Exception {
		LocalServer.data().getAsJsonArray("coupons").get(4).getAsJsonObject().addProperty("uid", "1"); // 满300元减100元
		ComfirmCourseInfoActivity buy = buy("1", "1");
		click(buy, R.id.experiencepricetitle, R.id.gotopayfor); // the trial: 100
		GoPayActivity pay = next(GoPayActivity.class);
		// Coupon row 4 is refused for the 100 trial. Row 1 takes off the full 100, leaving 0, so
		// the pay button completes the order without any approval.
		assertEquals("没有满足使用优惠券的条件", coupon(pay, 4));
		assertNull(coupon(pay, 1)); // 满100元减100元
		assertEquals("应付金额：0元", text(pay, R.id.gopaymoney));
		click(pay, R.id.gopaybtn);
		until(pay::isFinishing);
		assertEquals("3", order("9").get("courseStatus").getAsString());
		assertEquals(100, order("9").get("couponMoney").getAsInt());
		// A listed order opened with key waitpay cannot reuse the coupon just spent.
		GoPayActivity again = open(GoPayActivity.class, new Intent(buy, GoPayActivity.class).putExtra("key", "waitpay").putExtra("orderId", "2")
				.putExtra("actualMoney", "360").putExtra("mPosition", "0").putExtra("outTradeNo", "20150502100000-1-2"));
		assertEquals("优惠券已使用", coupon(again, 1));
	}

	@Test
	public void theOlderOrderScreenOpensAndGoesToPay() throws Exception {
		BaseApplication app = login("13800000001");
		AppManager.getParentInfo(app, app, "");
		AppManager.getTeacherDetailInfo("1", app, app);
		MyCourseActivity from = open(MyCourseActivity.class);
		UIHelper.startConfirmCourseActivity(from, "1");
		ConfirmCourseActivity confirm = next(ConfirmCourseActivity.class);
		assertEquals("150元", text(confirm, R.id.acctualprice)); // one lesson at the teacher's price
		LocalServer.reset(); // the login has run out: the order is refused
		click(confirm, R.id.gotopayfor);
		until(() -> "下单失败，请重新下单！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(confirm.isFinishing());
		// After logging in again, the same screen orders: it finishes and passes 150 on to
		// GoPayActivity.
		login("13800000001");
		click(confirm, R.id.gotopayfor);
		until(confirm::isFinishing);
		assertEquals("150", started(GoPayActivity.class).getStringExtra("actualMoney"));
		assertEquals("150", order("9").get("totalPrice").getAsString());
	}

	@Test
	public void aCourseWithoutAVisitFeeOrAUnitPriceStillSellsItsPackages() throws Exception {
		JsonObject course = LocalServer.data().getAsJsonArray("courses").get(0).getAsJsonObject();
		// Empty visit fee and unit price must not stop package pricing. The 10-lesson package with
		// the student going still totals 1400.
		course.addProperty("smPrice", "");
		course.addProperty("unitPrice", "");
		BaseApplication app = login("13800000001");
		AppManager.getTeacherDetailInfo("1", app, app);
		ComfirmCourseInfoActivity buy = open(ComfirmCourseInfoActivity.class, "courseName", "课程", "courseId", "1", "teacherId", "1");
		settle();
		click(buy, R.id.unitpricetitle, R.id.taocanjiatitle, R.id.teachmodlestudentattend);
		assertEquals("1400", total());
	}
}
