/*
 * Drives the search, topic and teacher screens against the local server through TestHost's
 * helpers. A test may edit the server's seed data before opening a screen, then polls with
 * until(), which idles the main looper, because answers come back from background tasks. Outgoing
 * navigation is read from the intents the screens start, and next() replays such an intent to open
 * the following screen.
 */
package com.bratanix.parents;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseDialog;
import com.android.tanqin.widget.PullZoomListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import localserver.LocalServer;

import static com.bratanix.parents.FindTeacherTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, topic and the teacher's page (jobs 4-6). */
@RunWith(RobolectricTestRunner.class)
public class TeacherPageTest extends TestHost {

	/** The teach types, which the home screen keeps at start (after the seed is reloaded). */
	@Before
	public void metadata() {
		// JUnit runs TestHost's @Before first, so the metadata is fetched from the seed just
		// reloaded.
		AppManager.getAppMetadata(app(), app());
	}

	@Test
	public void searchSuggestsSubjectsAndKeepsThePickedOnesHot() {
		SearchActivity search = open(SearchActivity.class);
		ListView hot = search.findViewById(R.id.hotsearch);
		assertEquals(2, hot.getAdapter().getCount());
		AutoCompleteTextView field = search.findViewById(R.id.multiAutoCompleteTextView1);
		field.setText("古");
		// Suggestions are filtered off the main thread, so the test polls until only one entry is
		// left.
		until(() -> field.getAdapter().getCount() == 1);
		assertEquals("古筝", field.getAdapter().getItem(0));
		// the suggestion picked, as its dropdown list hands it on
		ListView dropdown = new ListView(search);
		field.getOnItemClickListener().onItemClick(dropdown, field.getAdapter().getView(0, null, dropdown), 0, 0);
		Intent list = started(FindTeacherActivity.class);
		// The key comes from the metadata loaded before the test.
		assertEquals("6", list.getStringExtra("teachTypeKey"));
		assertEquals("古筝", list.getStringExtra("name"));

		SearchActivity again = open(SearchActivity.class);
		ListView hot2 = again.findViewById(R.id.hotsearch);
		// The hot list grew from 2 to 3 entries because the pick above was kept.
		assertEquals(3, hot2.getAdapter().getCount());
		// Position 2 is the entry added by the earlier pick, so it opens the same subject key.
		hot2.performItemClick(hot2.getAdapter().getView(2, null, hot2), 2, 2);
		assertEquals("6", started(FindTeacherActivity.class).getStringExtra("teachTypeKey"));
	}

	@Test
	public void aTopicShowsItsTextAndItsTeachersPageByPage() {
		// a topic that does not load says so
		open(ThemeTypeActivity.class, "teachTypeKey", "99", "name", "", "mThemeUrl", "");
		// The toast is shown only after the failed answer is posted back, so the test waits for
		// it.
		until(() -> "加载失败。".equals(ShadowToast.getTextOfLatestToast()));
		// the topic has no picture, and teacher 3 gives no class count
		LocalServer.find("topics", "topicId", "11").add("resources", new JsonArray());
		LocalServer.find("teachers", "teacherId", "3").remove("classCount");
		ThemeTypeActivity topic = open(ThemeTypeActivity.class, "teachTypeKey", "11", "name", "考级冲刺", "mThemeUrl", "");
		PullZoomListView list = topic.findViewById(R.id.themeteahcer);
		until(() -> shown().size() == 10);
		assertEquals("考级冲刺", list.getSubTitle().getText().toString());
		assertEquals("考级季，名师一对一辅导，帮孩子稳稳过级。", list.getThemedescription().getText().toString());
		// the list's end shows: it asks for the next page, again when it failed to load; a page
		// that brings no teacher ends the asking
		JsonElement teachers = LocalServer.data().remove("teachers");
		// With the teachers array gone, this load fails. The second toast follows the one from the
		// failed topic above.
		list.getmLoadListener().onLoad();
		until(() -> ShadowToast.shownToastCount() == 2);
		// Restoring the array lets the retry bring teachers 12 and 13, which makes 12 rows.
		LocalServer.data().add("teachers", teachers);
		list.getmLoadListener().onLoad();
		until(() -> shown().size() == 12);
		assertEquals(Arrays.asList("12", "13"), shown().subList(10, 12));
		list.getmLoadListener().onLoad();
		// The third load finds no further teacher, and the list drops its load listener to stop
		// asking.
		until(() -> list.getmLoadListener() == null);
		assertEquals(12, shown().size());
		list.performItemClick(null, 3, 3);
		Intent teacher = started(TeacherDetailAcitvity.class);
		assertEquals("3", teacher.getStringExtra("teacherId"));
		// Teacher 3 lost its classCount above, so the extra falls back to "0".
		assertEquals("0", teacher.getStringExtra("classcount"));
	}

	@Test
	public void theTeachersPageShowsDetailCoursesAndComments() throws Exception {
		// resumed but not drawn: drawn, its head images animate without end and the looper never idles
		TeacherDetailAcitvity page = Robolectric.buildActivity(TeacherDetailAcitvity.class,
				new Intent(app(), TeacherDetailAcitvity.class).putExtra("teacherId", "1")).create().start().resume().get();
		View root = page.getWindow().getDecorView();
		ViewGroup courses = page.findViewById(R.id.teachpricerange);
		// The title, the course rows and the comment count come from separate loads, so all three
		// are awaited together.
		until(() -> "王丽的主页".equals(text(root, R.id.titletext)) && courses.getChildCount() == 1
				&& "3条评论".equals(text(root, R.id.evaluatenum)));
		assertEquals("上海音乐学院", text(root, R.id.graduatefrom));
		assertEquals("钢琴 ", text(root, R.id.job));
		assertEquals("浏览561次 ", text(root, R.id.teachage));
		assertEquals("￥  150-300", text(root, R.id.pricerange));
		assertEquals("12", text(root, R.id.teachnum2));
		assertEquals(2, ((ViewPager) page.findViewById(R.id.teachergallery)).getAdapter().getCount());
		assertEquals(View.GONE, page.findViewById(R.id.v_dot2).getVisibility());
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.personprofile)).getChildCount());
		assertEquals("乐乐爸爸", text(root, R.id.usename));
		assertEquals("4.5", text(root, R.id.evaluatevalue));

		View course = courses.getChildAt(0);
		assertEquals("钢琴启蒙课", text(course, R.id.coursetitle));
		course.findViewById(R.id.coursepricearrangecontainer).performClick();
		// next() checks the started intent's class and opens the price screen from it.
		CoursePriceDetailActivity prices = next(CoursePriceDetailActivity.class);
		View terms = prices.getWindow().getDecorView();
		until(() -> "钢琴启蒙课".equals(text(terms, R.id.coursetitle)));
		assertEquals("课程单价: 150元", text(terms, R.id.unitpricetitle));
		assertEquals(3, ((ViewGroup) prices.findViewById(R.id.taocanprice)).getChildCount());

		course.findViewById(R.id.signin).performClick();
		// Not logged in, signing in shows a BaseDialog rather than starting a screen.
		until(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
		page.findViewById(R.id.chatwithteahcer).performClick();
		// The chat button gives its toast at once, so no wait is needed.
		assertEquals("您未登录请先去登陆！", ShadowToast.getTextOfLatestToast());
		// Logs in through the captcha and login calls; the already built page then takes the
		// sign-in path.
		login("13800000001");
		course.findViewById(R.id.signin).performClick();
		assertEquals("1", started(ComfirmCourseInfoActivity.class).getStringExtra("courseId"));

		page.findViewById(R.id.save).performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		assertEquals("[微信, 微信朋友圈, QQ, QQ空间]", Arrays.toString(shadowOf(board).getItems()));

		page.findViewById(R.id.allcommentbtn).performClick();
		TeacherEvaluationActivity all = next(TeacherEvaluationActivity.class);
		View comments = all.getWindow().getDecorView();
		until(() -> "3".equals(text(comments, R.id.commentnum)));
		assertEquals("4.5", text(comments, R.id.averagescores));
		// The comment list's adapter counts two entries beyond the rows, so 2 is taken off to
		// match the 3 comments.
		assertEquals(3, ((ListView) all.findViewById(R.id.commentlist)).getAdapter().getCount() - 2);
	}

	@Test
	public void aTeacherWithoutPricesShowsThemNotSet() {
		// Both prices are removed before the page opens, so the detail answer arrives without
		// them.
		JsonObject li = LocalServer.find("teachers", "teacherId", "2");
		li.remove("minPrice");
		li.remove("maxPrice");
		TeacherDetailAcitvity page = Robolectric.buildActivity(TeacherDetailAcitvity.class,
				new Intent(app(), TeacherDetailAcitvity.class).putExtra("teacherId", "2")).create().start().resume().get();
		View root = page.getWindow().getDecorView();
		until(() -> "李强的主页".equals(text(root, R.id.titletext)));
		assertEquals("价格未设定", text(root, R.id.pricerange));
	}
}
