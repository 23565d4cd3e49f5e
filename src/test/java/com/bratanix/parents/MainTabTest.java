/*
 * Robolectric tests for the tab host: launch() checks that the package's only launcher entry is
 * MainTabHostActivity, then opens it with a currentIndex extra. assertShows() checks that one tab
 * is fully selected. BUTTONS and SCREENS are parallel arrays indexed by tab position. The tests
 * cover the starting tab, button clicks, the pay flag read on resume, the course dot and where
 * chat disconnect codes are stored.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RadioButton;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.utils.PreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: the host launches the tab host, and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends TestHost {

	/**
	 * Index i must match SCREENS[i] and the currentIndex string, so "4" selects BUTTONS[4] and
	 * expects MyCenterActivity.
	 */
	private static final int[] BUTTONS = {R.id.main_tab_home, R.id.main_tab_other, R.id.main_tab_homework,
			R.id.main_tab_chat, R.id.main_tab_message};
	private static final Class<?>[] SCREENS = {TechTypeActivity.class, MyCourseActivity.class, HomeWorkActivity.class,
			ChatMainActivity.class, MyCenterActivity.class};

	private static MainTabHostActivity launch(String currentIndex) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		List<ResolveInfo> entries = app().getPackageManager().queryIntentActivities(intent, 0);
		assertEquals(1, entries.size());
		assertEquals(MainTabHostActivity.class.getName(), entries.get(0).activityInfo.name);
		intent.setClass(app(), MainTabHostActivity.class).putExtra("currentIndex", currentIndex);
		return open(MainTabHostActivity.class, intent);
	}

	/**
	 * A tab counts as shown only when three things agree: the current local activity's class, its
	 * decor view being the tab host's current view, and that button alone being checked.
	 */
	private static void assertShows(MainTabHostActivity host, int tab) {
		assertEquals(SCREENS[tab], host.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals(host.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), host.getTabHost().getCurrentView());
		for (int i = 0; i < BUTTONS.length; i++) {
			assertEquals(i == tab, ((RadioButton) host.findViewById(BUTTONS[i])).isChecked());
		}
	}

	@Test
	public void theLauncherOpensOnFindTeacherOrOnTheTabNamed() {
		assertShows(launch(null), 0);
		assertShows(launch("4"), 4);
	}

	@Test
	public void eachButtonShowsItsTabAndChecksOnlyItself() {
		MainTabHostActivity host = launch(null);
		for (int tab : new int[]{1, 2, 3, 4, 0}) {
			host.findViewById(BUTTONS[tab]).performClick();
			assertShows(host, tab);
		}
	}

	@Test
	public void afterPayingTheHostShowsCoursesOnResumeAndClearsTheFlag() {
		// There is no launcher intent here, so no currentIndex. The flag is set between pause and
		// resume, so only the resume path can act on it.
		ActivityController<MainTabHostActivity> controller = Robolectric.buildActivity(MainTabHostActivity.class).setup();
		controller.pause();
		PreferenceUtils.setPrefBoolean(controller.get(), BaseApplication.FINISHPAY, true);
		controller.resume();
		assertShows(controller.get(), 1);
		assertFalse(PreferenceUtils.getPrefBoolean(controller.get(), BaseApplication.FINISHPAY, false));
	}

	@Test
	public void aNewCourseShowsTheDotUntilCoursesIsTapped() {
		MainTabHostActivity host = launch(null);
		View dot = host.findViewById(R.id.main_tab_course_tv);
		assertTrue(dot.getVisibility() != View.VISIBLE);
		host.sendBroadcast(new Intent("com.bratanix.course"));
		until(() -> dot.getVisibility() == View.VISIBLE);
		host.findViewById(R.id.main_tab_other).performClick();
		assertTrue(dot.getVisibility() != View.VISIBLE);
	}

	@Test
	public void theChatConnectionStateGoesIntoEMError() throws Exception {
		MainTabHostActivity host = launch(null);
		loginNewChatAccount("user_tabtest");
		// Logging in to chat first stores 120. In each pair, the first code is the one passed to
		// onDisconnected and the second is the value expected in EMError: -1023 and -1014 are kept
		// as they are, and -1001 becomes -105.
		until(() -> PreferenceUtils.getPrefInt(host, BaseApplication.EMError, 0) == 120);
		MainTabHostActivity.MyConnectionListener listener = host.new MyConnectionListener();
		int[][] codes = {{-1023, -1023}, {-1014, -1014}, {-1001, -105}};
		for (int[] code : codes) {
			listener.onDisconnected(code[0]);
			until(() -> PreferenceUtils.getPrefInt(host, BaseApplication.EMError, 0) == code[1]);
		}
		EMChatManager.getInstance().logout();
	}
}
