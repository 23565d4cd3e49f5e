/*
 * Robolectric tests for the 我 tab and the screens reached from it, run against LocalServer's JSON
 * data. Most tests log in through login(), open a screen with the TestHost helpers and drive its
 * views. They then wait with until() for the asynchronous round trip before checking both the UI
 * and the server record that parent() returns. The helpers choose, pick and pickAndCrop answer the
 * list dialogs, wheel pickers and album, camera and crop activities that these screens start.
 */
package com.bratanix.parents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.URLs;
import com.android.tanqin.utils.JsonResolveUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.android.tanqin.widget.ColoredRatingBar;
import com.android.tanqin.widget.PointNotificationDialog;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import localserver.LocalServer;
import localserver.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我 tab and the screens it leads to, against the local server (seed parent uid 1). */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest extends TestHost {

	private static final String ADDRESS = "上海市上海市闸北区天目西路100号";

	/**
	 * Logs in with the phone number whose server record the tests read back through parent(). The
	 * returned application holds the loaded parent and coupon entities.
	 */
	static BaseApplication login() throws AppException {
		return login("13800000001");
	}

	/**
	 * Looked up again on each call, so polling it inside until() sees what the server last stored.
	 */
	static JsonObject parent() {
		return LocalServer.data().getAsJsonArray("parents").get(0).getAsJsonObject();
	}

	static MyCenterActivity center() {
		MyCenterActivity center = open(MyCenterActivity.class);
		// The points label matches 积分 plus digits only once a value has been filled in, so the
		// returned center has finished its first load.
		until(() -> text(center, R.id.pointvalue).matches("积分\\d+"));
		return center;
	}

	/** Taps the row with this text in the list dialog shown last. */
	static void choose(String item) {
		// Every row whose tv text equals item is clicked. If no row matches, nothing is clicked.
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.itemcontainer);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = rows.getChildAt(i).findViewById(R.id.tv);
			if (row.getText().toString().equals(item)) row.performClick();
		}
	}

	/** Turns a wheel of the picker shown last to this text (or number). */
	static void pick(int wheel, String value) {
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker w = picker.findViewById(wheel);
		// A wheel with displayed values is set to the index of the matching text, or -1 if the
		// text is absent. A plain numeric wheel takes the number itself, so "2012" sets value
		// 2012.
		w.setValue(w.getDisplayedValues() == null ? Integer.parseInt(value)
				: Arrays.asList(w.getDisplayedValues()).indexOf(value));
	}

	/** Answers the album or camera, then the crop, with a picture, as those apps would. */
	static void pickAndCrop(Activity screen) throws IOException {
		ShadowActivity shadow = shadowOf(screen);
		// The first request must use code 0. A camera request carries EXTRA_OUTPUT, so the picture
		// is written there and returned with no data. An album request has no output, so a
		// cache-dir file is returned as the result's data Uri.
		ShadowActivity.IntentForResult source = shadow.getNextStartedActivityForResult();
		assertEquals(0, source.requestCode);
		Uri photo = source.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File picture = photo != null ? new File(photo.getPath()) : new File(screen.getCacheDir(), "album.png");
		write(picture);
		shadow.receiveResult(source.intent, Activity.RESULT_OK, photo != null ? null : new Intent().setData(Uri.fromFile(picture)));
		// The screen must then start the crop with code 2. The file at the crop's output path is
		// written before its OK result arrives.
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	static void write(File file) throws IOException {
		// Missing parent directories are created first, so any output path taken from the intents
		// can be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void theCenterShowsTheParentAndOpensEachEntry() throws Exception {
		login();
		MyCenterActivity center = center();
		assertEquals("小明妈妈", text(center, R.id.clicklogin));
		assertEquals("共收藏0位老师", text(center, R.id.mycollectinfo));
		assertEquals(ADDRESS, text(center, R.id.normaladdrinfo));
		assertEquals("有2张优惠券可以使用", text(center, R.id.couponinfo));
		assertEquals("积分5", text(center, R.id.pointvalue));
		assertTrue(JsonResolveUtils.resolveParent(app(), "")); // an empty answer keeps the profile
		assertEquals("小明妈妈", app().mParentEntity.getUsername());
		Dialog points = ShadowDialog.getLatestDialog();
		assertTrue(points instanceof PointNotificationDialog && points.isShowing());
		assertEquals("获得签到积分奖励 +5", text(points, R.id.pointtitle) + " " + text(points, R.id.pointmessage));
		// With no other input, three seconds of main-looper time must dismiss the points dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(points.isShowing());
		// The two arrays are parallel: clicking entries[i] must start screens[i].
		int[] entries = {R.id.myprivilege, R.id.mycollectcontainer, R.id.normaladdr, R.id.mysetting, R.id.pointcontainer};
		Class<?>[] screens = {MyCenterPrevillegetActivity.class, MyCenterCollectActivity.class,
				MyCenterNormalAddrActivity.class, MyCenterSysSettingActivity.class, ClientPointActivity.class};
		for (int i = 0; i < entries.length; i++) {
			center.findViewById(entries[i]).performClick();
			started(screens[i]);
		}
		// The points screen loads HTML, and the check looks for its rules heading.
		assertTrue(loadedPage(open(ClientPointActivity.class)).contains("<h3>积分规则</h3>"));
	}

	@Test
	public void theSignInPointsComeOnceADay() throws Exception {
		login();
		center();
		// The second open must neither add points nor show a second PointNotificationDialog.
		MyCenterActivity again = center();
		assertEquals("积分5", text(again, R.id.pointvalue));
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PointNotificationDialog).count());
	}

	@Test
	public void loggedOutTheCenterAsksToLogIn() {
		MyCenterActivity center = open(MyCenterActivity.class);
		assertEquals("您还未登录", text(center, R.id.clicklogin));
		for (int entry : new int[] {R.id.myprivilege, R.id.mycollectcontainer, R.id.normaladdr, R.id.mysetting}) {
			// The toast is reset before each click so that a toast from the previous entry cannot
			// pass the check. Each entry must also start no activity.
			ShadowToast.reset();
			center.findViewById(entry).performClick();
			assertEquals("亲，请先登录！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(center).getNextStartedActivity());
		}
		center.findViewById(R.id.clicklogin).performClick();
		started(LoginActivity.class);
	}

	@Test
	public void aNewAvatarIsUploadedAndSavedFromTheCenterAndTheProfile() throws Exception {
		BaseApplication app = login();
		// The center is built through a controller so that it can be paused and resumed below.
		// That resume must bring the uploaded cover into the app's parent entity.
		ActivityController<MyCenterActivity> controller = Robolectric.buildActivity(MyCenterActivity.class).setup();
		MyCenterActivity center = controller.get();
		center.findViewById(R.id.uploaduserhead).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.albumselect).performClick();
		pickAndCrop(center);
		// The server stores the cover as a STUDENT_UPHOST URL. The part after that prefix names
		// the file that UploadServer must hold.
		until(() -> parent().get("cover").getAsString().startsWith(URLs.STUDENT_UPHOST));
		String cover = parent().get("cover").getAsString();
		until(() -> UploadServer.file(cover.substring(URLs.STUDENT_UPHOST.length())) != null);
		controller.pause().resume();
		until(() -> cover.equals(app.mParentEntity.getCover()));
		ImageView head = center.findViewById(R.id.uploaduserhead);
		// The head view must show the very bitmap the image loader cached for the cover URL, not
		// just any drawable.
		until(() -> head.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(cover,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) head.getDrawable()).getBitmap()));

		MyCenterNormalAddrActivity profile = open(MyCenterNormalAddrActivity.class);
		ListView rows = profile.findViewById(R.id.stuinfocontainer);
		// On the profile, the first row's image opens the same popup, and this time takepicture is
		// used.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.imageView).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.takepicture).performClick();
		pickAndCrop(profile);
		// The new cover reaches the app entity first. The server record is checked only after back
		// saves the profile, once queued main-thread work has run and upStatus is false.
		until(() -> !cover.equals(app.mParentEntity.getCover()));
		String second = app.mParentEntity.getCover();
		assertTrue(!second.equals(cover) && second.startsWith(URLs.STUDENT_UPHOST));
		until(() -> UploadServer.file(second.substring(URLs.STUDENT_UPHOST.length())) != null);
		shadowOf(Looper.getMainLooper()).idle();
		until(() -> !BaseApplication.upStatus);
		profile.findViewById(R.id.myinfoback).performClick();
		until(() -> parent().get("cover").getAsString().equals(second));
	}

	@Test
	public void anAvatarThatFailsToUploadLeavesTheCover() throws Exception {
		login();
		String cover = parent().get("cover").getAsString();
		MyCenterActivity center = open(MyCenterActivity.class);
		// An empty file named head is created in the app data directory first. The upload then
		// ends with the 上传失败 toast, and settle() lets pending work finish before the server cover
		// is compared.
		assertTrue(new File(center.getFilesDir().getParent(), "head").createNewFile());
		center.findViewById(R.id.uploaduserhead).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.albumselect).performClick();
		pickAndCrop(center);
		until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		assertEquals(cover, parent().get("cover").getAsString());
	}

	@Test
	public void theChildsProfileIsEditedAndSaved() throws Exception {
		BaseApplication app = login();
		center();
		MyCenterNormalAddrActivity profile = open(MyCenterNormalAddrActivity.class);
		ListView list = profile.findViewById(R.id.stuinfocontainer);
		// The row views are built once and kept, so clicks and text checks act on the same
		// objects. From the saved fields, rows 1 to 7 are name, sex, birthday, address, basis,
		// teach mode and other, and row 0 holds the image.
		View[] rows = new View[8];
		for (int i = 0; i < 8; i++) rows[i] = list.getAdapter().getView(i, null, list);
		((EditText) rows[1].findViewById(R.id.infoValue)).setText("小明");
		rows[2].findViewById(R.id.section1).performClick();
		choose("女");
		assertEquals("女", text(rows[2], R.id.infoValue));
		rows[3].findViewById(R.id.section1).performClick();
		pick(R.id.wheel1, "2012");
		pick(R.id.wheel2, "3");
		pick(R.id.wheel3, "4");
		ShadowDialog.getLatestDialog().findViewById(R.id.wheelsubmit).performClick();
		// The age is whole 365-day periods since the picked date, followed by 岁. For 2012-03-04,
		// it is the days until today divided by 365.
		assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2012, 3, 4), LocalDate.now()) / 365 + "岁", text(rows[3], R.id.infoValue));
		rows[5].findViewById(R.id.section1).performClick();
		choose("1-3年");
		rows[6].findViewById(R.id.section1).performClick();
		choose("学生上门");

		rows[4].findViewById(R.id.section1).performClick();
		MyCenterNormalAddrSetActivity address = next(MyCenterNormalAddrSetActivity.class);
		// The address screen splits the saved address into province > city > district plus the
		// rest. Only the district wheel is then changed.
		until(() -> text(address, R.id.selectcontent).equals("上海市 > 上海市 > 闸北区"));
		assertEquals("天目西路100号", text(address, R.id.inputaddress));
		address.findViewById(R.id.selectcontent).performClick();
		pick(R.id.wheel3, "徐汇区");
		ShadowDialog.getLatestDialog().findViewById(R.id.wheelsubmit).performClick();
		((EditText) address.findViewById(R.id.inputaddress)).setText("漕溪北路1号");
		address.findViewById(R.id.submitcontent).performClick();
		rows[7].findViewById(R.id.section1).performClick();
		MyCenterNormalAddrSetActivity other = next(MyCenterNormalAddrSetActivity.class);
		((EditText) other.findViewById(R.id.add_content)).setText("周末上课");
		other.findViewById(R.id.submitcontent).performClick();

		profile.findViewById(R.id.myinfoback).performClick();
		// The profile reaches the server only through back. The address is stored as the region
		// names and the street joined with no separators.
		String saved = "上海市上海市徐汇区漕溪北路1号";
		until(() -> parent().get("address").getAsString().equals(saved));
		// The chosen labels are stored as codes: 女 as sex 1, 1-3年 as basis 3 and 学生上门 as
		// teachModel 2. The birthday is stored as yyyy-MM-dd.
		for (String[] field : new String[][] {{"username", "小明"}, {"sex", "1"}, {"birthday", "2012-03-04"},
				{"basis", "3"}, {"teachModel", "2"}, {"other", "周末上课"}}) {
			assertEquals(field[1], parent().get(field[0]).getAsString());
		}
		// The saved address also goes into the NORMALADDR preference, and the reopened center
		// shows it.
		until(() -> saved.equals(PreferenceUtils.getPrefString(app, BaseApplication.NORMALADDR, "")));
		assertEquals(saved, text(center(), R.id.normaladdrinfo));
	}

	@Test
	public void aCouponEndingWithinTwoWeeksShowsAsExpiring() throws Exception {
		login();
		// With the first coupon ending three days from now, the summary switches from the usable
		// count to the expiring count.
		LocalServer.data().getAsJsonArray("coupons").get(0).getAsJsonObject()
				.addProperty("endDate", System.currentTimeMillis() + Duration.ofDays(3).toMillis());
		assertEquals("有1张优惠券即将过期", text(center(), R.id.couponinfo));
	}

	@Test
	public void couponsShowTheirStateAndACodeIsExchangedOnce() throws Exception {
		login();
		MyCenterPrevillegetActivity coupons = open(MyCenterPrevillegetActivity.class);
		ListView list = coupons.findViewById(R.id.couponlist);
		until(() -> list.getAdapter() != null);
		ListAdapter rows = rows(list);
		// There are four seed coupons. Rows 2 and 3 show 已使用 and 已过期 in place of a validity
		// period.
		assertEquals(4, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("20", text(first, R.id.worthmoney));
		assertEquals("满100元使用", text(first, R.id.condition));
		assertTrue(text(first, R.id.validatetime).startsWith("有效期："));
		assertEquals("已使用", text(rows.getView(2, null, list), R.id.validatetime));
		assertEquals("已过期", text(rows.getView(3, null, list), R.id.validatetime));
		// The same code is exchanged once. The second attempt is refused with the 已过期 toast, and a
		// fresh screen then lists five coupons.
		for (String toast : new String[] {"优惠券获取成功！", "优惠券已过期！"}) {
			((EditText) coupons.findViewById(R.id.inputexchangecode)).setText("NEWYEAR100");
			coupons.findViewById(R.id.exchangebtn).performClick();
			until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
		ListView again = open(MyCenterPrevillegetActivity.class).findViewById(R.id.couponlist);
		until(() -> again.getAdapter() != null && rows(again).getCount() == 5);
	}

	@Test
	public void favouriteTeachersAreListedRemovedAndOpened() throws Exception {
		BaseApplication app = login();
		AppManager.setMyCollectTeacher(app, "1", "1", app);
		AppManager.setMyCollectTeacher(app, "3", "1", app);
		MyCenterCollectActivity collect = open(MyCenterCollectActivity.class);
		BrataNixRefreshListView list = collect.findViewById(R.id.mycollectlist);
		until(() -> list.getAdapter() != null);
		ListAdapter shown = list.getAdapter();
		// Teacher 4 is collected after the list has loaded and is given an empty score. The manual
		// refresh must therefore replace the adapter with three rows, and the empty score shows as
		// a zero rating.
		AppManager.setMyCollectTeacher(app, "4", "1", app);
		LocalServer.find("teachers", "teacherId", "4").addProperty("score", "");
		list.onManualRefresh();
		until(() -> list.getAdapter() != shown);
		ListAdapter rows = rows(list);
		assertEquals(3, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("王丽", text(first, R.id.teachername1));
		assertEquals("钢琴", text(first, R.id.teachdividecontent));
		assertEquals("￥ 150~300", text(first, R.id.priceRange));
		assertEquals(0f, ((ColoredRatingBar) rows.getView(2, null, list).findViewById(R.id.ratingVal)).getRating(), 0f);
		// Two taps on the first row's heart remove teacher 1. settle() then checks that the list
		// stays at two and that the server keeps 3 and 4.
		first.findViewById(R.id.aixing).performClick();
		first.findViewById(R.id.aixing).performClick();
		until(() -> rows.getCount() == 2);
		settle();
		assertEquals(2, rows.getCount());
		assertEquals("[\"3\",\"4\"]", parent().get("collect").toString());
		// List positions sit one above adapter rows, so position 1 opens the first remaining
		// teacher, 3.
		list.performItemClick(null, 1, 0);
		assertEquals("3", shadowOf(collect).getNextStartedActivity().getStringExtra("teacherId"));
	}

	@Test
	public void anAddressSplitsIntoTheRegionsItMatches() {
		BaseApplication app = app();
		// Returns province, city and district when the address begins with regions it knows, and
		// null for the other address.
		assertEquals(Arrays.asList("上海市", "上海市", "浦东新区"), JsonResolveUtils.resolveAdress("上海市上海市浦东新区世纪大道8号", app, app));
		assertNull(JsonResolveUtils.resolveAdress("江苏省南京市玄武区1号", app, app));
		app.mParentEntity.setAddress("上海市上海市松江区文诚路1号");
		MyCenterNormalAddrSetActivity screen = open(MyCenterNormalAddrSetActivity.class, "type", "useraddress");
		until(() -> text(screen, R.id.selectcontent).startsWith("上海市"));
		// For 松江区, the district is left blank in the selector and stays in the street text
		// instead.
		assertEquals("上海市 > 上海市 > ", text(screen, R.id.selectcontent));
		assertEquals("松江区文诚路1号", text(screen, R.id.inputaddress));
	}

	@Test
	public void settingsChangeTheNameTakeFeedbackShowTheVersionAndKeepTheSwitch() throws Exception {
		BaseApplication app = login();
		MyCenterSysSettingActivity settings = open(MyCenterSysSettingActivity.class);
		settings.findViewById(R.id.accoutmanage).performClick();
		MyCenterSysSettingDetailActivity account = next(MyCenterSysSettingDetailActivity.class);
		((EditText) account.findViewById(R.id.inputcontent)).setText("");
		account.findViewById(R.id.submit).performClick();
		assertEquals("请输入用户名。", ShadowToast.getTextOfLatestToast());
		((EditText) account.findViewById(R.id.inputcontent)).setText("明明妈");
		account.findViewById(R.id.submit).performClick();
		until(() -> parent().get("username").getAsString().equals("明明妈"));

		settings.findViewById(R.id.yijianfanku).performClick();
		MyCenterSysSettingDetailActivity feedback = next(MyCenterSysSettingDetailActivity.class);
		((EditText) feedback.findViewById(R.id.add_content)).setText("希望多些小提琴老师");
		feedback.findViewById(R.id.submitcontent).performClick();
		until(() -> LocalServer.data().has("feedbacks"));
		assertEquals("希望多些小提琴老师", LocalServer.data().getAsJsonArray("feedbacks").get(0).getAsJsonObject().get("contents").getAsString());
		settle();
		assertEquals("", PreferenceUtils.getPrefString(app, BaseApplication.NORMALADDR, ""));

		settings.findViewById(R.id.aboutus).performClick();
		MyCenterSysSettingDetailActivity about = next(MyCenterSysSettingDetailActivity.class);
		assertEquals("小音咖 v1.0", text(about, R.id.vesionname));
		about.findViewById(R.id.contactus).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		// The contact button must open the dialer with the number rather than place the call.
		assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());

		// The state is checked on a second, new screen instance, so the switch must be stored
		// outside the activity.
		open(MyCenterSysSettingDetailActivity.class, "type", "notification").findViewById(R.id.notificationswitch).performClick();
		assertTrue(((RadioButton) open(MyCenterSysSettingDetailActivity.class, "type", "notification").findViewById(R.id.notificationswitch)).isChecked());
	}

	@Test
	public void aNameOrProfileTheServerDidNotTakeIsToldAndNotKept() throws Exception {
		BaseApplication app = login();
		center();
		MyCenterSysSettingDetailActivity account = open(MyCenterSysSettingDetailActivity.class, "type", "accoutmanage");
		MyCenterNormalAddrActivity profile = open(MyCenterNormalAddrActivity.class);
		// The reset drops the login, so both submits fail. Neither the nickname preference nor the
		// address preference may take the unsaved values.
		LocalServer.reset();
		((EditText) account.findViewById(R.id.inputcontent)).setText("明明妈");
		account.findViewById(R.id.submit).performClick();
		until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明妈妈", PreferenceUtils.getPrefString(app, BaseApplication.USERNICKNAME, ""));
		ShadowToast.reset();
		profile.findViewById(R.id.myinfoback).performClick();
		until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", PreferenceUtils.getPrefString(app, BaseApplication.NORMALADDR, ""));
	}

	@Test
	public void logoutEndsTheSessionAndBackLeadsToTheCenterTab() throws Exception {
		BaseApplication app = login();
		center();
		// The token is kept so the server can be checked for the session after logout.
		String token = AppManager.getToken(app);
		loginNewChatAccount("user-logout");
		MyCenterSysSettingActivity settings = open(MyCenterSysSettingActivity.class);
		settings.findViewById(R.id.myinfoback).performClick();
		// Back from settings reopens the tab host on tab 4.
		assertEquals("4", shadowOf(settings).getNextStartedActivity().getStringExtra("currentIndex"));
		settings.findViewById(R.id.eixtacount).performClick();
		until(settings::isFinishing);
		assertNull(AppManager.getToken(app));
		assertNull(LocalServer.parentByToken(token));
		assertNull(EMChatManager.getInstance().getCurrentUser());
		// Logout also empties the cached coupons and parent entity, so a newly opened center shows
		// the logged-out prompt.
		assertTrue(app.mCouponEntity.isEmpty() && app.mParentEntity.getUsername() == null);
		assertEquals("您还未登录", text(open(MyCenterActivity.class), R.id.clicklogin));
	}

	@Test
	public void thePreviewShowsTheProfileAndTheCouponEntryLeadsOn() throws Exception {
		login();
		MyCenterActivity center = center();
		UIHelper.startStudentDetailPreviewActivity(center, "1");
		StudentDetailPreviewActivity preview = next(StudentDetailPreviewActivity.class);
		until(() -> text(preview, R.id.stuname).equals("小明妈妈"));
		assertEquals("男", text(preview, R.id.gender));
		// The age is computed as in the profile: days since 2010-05-01 divided by 365.
		assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2010, 5, 1), LocalDate.now()) / 365 + "岁", text(preview, R.id.age));
		assertEquals(ADDRESS, text(preview, R.id.address));
		assertEquals("零基础 老师上门 喜欢钢琴", text(preview, R.id.currentbase) + " " + text(preview, R.id.stuattend)
				+ " " + text(preview, R.id.otherrequire));
		// Tapping teachercommentlist must finish the preview.
		preview.findViewById(R.id.teachercommentlist).performClick();
		assertTrue(preview.isFinishing());

		MyCenterPrevillegeSettActivity entry = open(MyCenterPrevillegeSettActivity.class);
		entry.findViewById(R.id.myinfoback).performClick();
		started(ConfirmCourseActivity.class);
	}
}
