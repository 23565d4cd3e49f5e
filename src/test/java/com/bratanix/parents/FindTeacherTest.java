package com.bratanix.parents;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.base.NetReceiver;
import com.android.tanqin.entity.MetaDataEntity;
import com.android.tanqin.entity.TeacherEntity;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.viewpageindicator.utils.ItemFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 找老师 tab: home, teacher list, filter (jobs 1-3) and the rules the list rests on. */
@RunWith(RobolectricTestRunner.class)
public class FindTeacherTest extends TestHost {

	/** The teacher ids the list shows, in order. */
	static List<String> shown() {
		// The loads fill the list in the background: it is read once they have ended.
		until(TestHost::tasksEnded);
		List<String> ids = new ArrayList<>();
		for (TeacherEntity t : app().mTeacherList) {
			ids.add(t.getTeacherId());
		}
		return ids;
	}

	private static FindTeacherActivity piano() {
		FindTeacherActivity list = open(FindTeacherActivity.class, "teachTypeKey", "1", "name", "钢琴");
		until(() -> ((ListView) list.findViewById(R.id.teacher_overview)).getAdapter() != null);
		return list;
	}

	/** Opens the filter from the list as its 筛选 does; apply() hands its result back. */
	private static TeacherFilterActivity filter(FindTeacherActivity list) {
		list.findViewById(R.id.search).performClick();
		return open(TeacherFilterActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
	}

	private static void apply(FindTeacherActivity list, TeacherFilterActivity filter) {
		filter.findViewById(R.id.savefiltervalues).performClick();
		assertTrue(filter.isFinishing());
		shadowOf(list).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
	}

	private static List<String> collect(int parent) {
		List<String> ids = new ArrayList<>();
		JsonElement p = LocalServer.data().getAsJsonArray("parents").get(parent - 1);
		if (p.getAsJsonObject().has("collect")) {
			for (JsonElement id : p.getAsJsonObject().getAsJsonArray("collect")) ids.add(id.getAsString());
		}
		return ids;
	}

	@Test
	public void homeShowsItsItemsAndOpensTheirScreens() {
		TechTypeActivity home = open(TechTypeActivity.class);
		ListView list = home.findViewById(R.id.teachtypeoverlay);
		until(() -> list.getAdapter() != null);
		assertEquals(6, rows(list).getCount());
		View piano = row(list, 1);
		assertEquals("钢琴", text(piano, R.id.title));
		assertEquals("乐器之王，从启蒙到考级", text(piano, R.id.subtitle));
		piano.findViewById(R.id.typeicon).performClick();
		assertEquals("1", started(FindTeacherActivity.class).getStringExtra("teachTypeKey"));
		row(list, 2).findViewById(R.id.typeicon).performClick();
		assertEquals("11", started(ThemeTypeActivity.class).getStringExtra("teachTypeKey"));
		home.findViewById(R.id.searchbtn).performClick();
		started(SearchActivity.class);
		// the metadata the search and the teacher's page read is kept when the home loads
		until(() -> PreferenceUtils.getPrefString(home, BaseApplication.METADATA, "").contains("古筝"));
	}

	@Test
	public void aTeachTypeCellShowsItsNameAndOpensItsTeachers() {
		TechTypeActivity home = open(TechTypeActivity.class);
		ItemFragment page = new ItemFragment();
		Bundle args = new Bundle();
		args.putString("arg", "钢琴");
		page.setArguments(args);
		home.getSupportFragmentManager().beginTransaction().add(page, "types").commit();
		home.getSupportFragmentManager().executePendingTransactions();
		MetaDataEntity.TeachType piano = new Gson().fromJson("{code:'1',name:'钢琴'}", MetaDataEntity.TeachType.class);
		View cell = page.new TeachTypeGridAdapter(app(), home, Arrays.asList(piano)).getView(0, null, new GridView(home));
		assertEquals("钢琴", text(cell, R.id.title));
		cell.findViewById(R.id.typeicon).performClick();
		assertEquals("1", started(FindTeacherActivity.class).getStringExtra("teachTypeKey"));
	}

	@Test
	public void homeRowPicturesFollowTheTiltOnlyWhileTheHomeIsShown() {
		ActivityController<TechTypeActivity> home = Robolectric.buildActivity(TechTypeActivity.class).setup();
		ListView list = home.get().findViewById(R.id.teachtypeoverlay);
		until(() -> list.getAdapter() != null);
		ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
		// a row past those drawn so far (the list jumped there) listens once its picture is in
		View far = row(list, 5).findViewById(R.id.typeicon);
		until(() -> sensors.hasListener((SensorEventListener) far));
		// drawn again, the row's old picture stops listening
		row(list, 5);
		assertFalse(sensors.hasListener((SensorEventListener) far));
		home.pause();
		assertTrue(sensors.getListeners().isEmpty());
		home.resume();
		until(() -> !sensors.getListeners().isEmpty());
	}

	@Test
	public void theListPagesRefreshesAndOpensATeacher() {
		// teacher 2 gives no picture, score or class count
		JsonObject li = LocalServer.find("teachers", "teacherId", "2");
		li.remove("resource");
		li.remove("score");
		li.remove("classCount");
		FindTeacherActivity screen = piano();
		ListView list = screen.findViewById(R.id.teacher_overview);
		assertEquals(Arrays.asList("1", "2", "5", "6", "7", "8", "9", "10", "11", "12"), shown());
		assertEquals("王丽", text(row(list, 0), R.id.teachername));
		// a row reused for teacher 2 and then for teacher 1 again shows her picture, not the default
		View reused = row(list, 0);
		rows(list).getView(1, reused, list);
		rows(list).getView(0, reused, list);
		ImageView photo = reused.findViewById(R.id.laoshi_photo);
		assertNotEquals(R.drawable.head, shadowOf(photo.getDrawable()).getCreatedFromResId());
		ListAdapter rows = list.getAdapter();
		TextView more = (TextView) rows.getView(rows.getCount() - 1, null, list);
		// a next page that fails to load is asked for again
		JsonElement teachers = LocalServer.data().remove("teachers");
		more.performClick();
		until(() -> "加载失败。".equals(ShadowToast.getTextOfLatestToast()));
		LocalServer.data().add("teachers", teachers);
		more.performClick();
		until(() -> shown().size() == 11);
		assertEquals("13", shown().get(10));
		until(() -> "没有更多了".contentEquals(more.getText()));
		screen.onRefresh();
		until(() -> shown().size() == 10);
		list.performItemClick(null, 2, 0);
		Intent teacher = started(TeacherDetailAcitvity.class);
		assertEquals("2", teacher.getStringExtra("teacherId"));
		assertEquals("0", teacher.getStringExtra("score"));
		assertEquals("0.0", teacher.getStringExtra("distance"));
	}

	@Test
	public void theClosedListNoLongerListensForTheNetwork() {
		ActivityController<FindTeacherActivity> list = Robolectric.buildActivity(FindTeacherActivity.class,
				new Intent(app(), FindTeacherActivity.class).putExtra("teachTypeKey", "1")).setup();
		until(() -> ((ListView) list.get().findViewById(R.id.teacher_overview)).getAdapter() != null);
		list.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
			assertFalse(receiver.broadcastReceiver instanceof NetReceiver);
		}
	}

	@Test
	public void theHeartAddsAndRemovesAFavouriteOfTheLoggedInParent() throws Exception {
		FindTeacherActivity screen = piano();
		ImageView heart = row(screen.findViewById(R.id.teacher_overview), 0).findViewById(R.id.aixing);
		// a row without a favourite flag counts as not a favourite
		app().mTeacherList.get(0).setFavorite(null);
		// logged out the server refuses; the next tap runs after this one (one task at a time) and adds
		heart.performClick();
		login("13800000001");
		heart.performClick();
		until(() -> collect(1).equals(Arrays.asList("1")));
		until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.aixing);
		screen.onRefresh();
		until(() -> "1".equals(app().mTeacherList.get(0).getFavorite()));
		heart.performClick();
		until(() -> collect(1).isEmpty());
		until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.aixingray);
	}

	@Test
	public void theFilterReloadsTheListAndShowsTheChosenOrderAgain() {
		FindTeacherActivity list = piano();
		TeacherFilterActivity filter = filter(list);
		filter.findViewById(R.id.level2).performClick();
		filter.findViewById(R.id.teacherattend).performClick();
		for (int i = 0; i < 4; i++) filter.findViewById(R.id.jiaicon).performClick();
		filter.findViewById(R.id.numdown).performClick();
		apply(list, filter);
		// women who come to the pupil (or both ways), 4 stars and up, most classes first
		until(() -> shown().equals(Arrays.asList("7", "1", "9", "13")));

		filter = filter(list);
		int red = filter.getResources().getColor(R.color.red);
		assertEquals(red, ((TextView) filter.findViewById(R.id.numdown)).getCurrentTextColor());
		assertTrue(((RadioButton) filter.findViewById(R.id.level2)).isChecked());
		assertEquals("4", text(filter.getWindow().getDecorView(), R.id.teahcerlevel));
		// no man with 4 stars and up comes to the pupil: the list shows none
		filter.findViewById(R.id.level1).performClick();
		apply(list, filter);
		ListView rows = list.findViewById(R.id.teacher_overview);
		until(() -> shown().isEmpty() && rows.getCount() == 2);

		filter = filter(list);
		filter.findViewById(R.id.save).performClick();
		// the reset shows the default order, and the level counts up from none again
		assertEquals(red, ((TextView) filter.findViewById(R.id.defaultsort)).getCurrentTextColor());
		filter.findViewById(R.id.jiaicon).performClick();
		assertEquals("1", text(filter.getWindow().getDecorView(), R.id.teahcerlevel));
		// a price narrowed and then dragged back to the full range is no limit
		DoubleSeekView price = filter.findViewById(R.id.doubleseekview);
		until(() -> price.getWidth() > 0);
		touch(price, MotionEvent.ACTION_DOWN, price.getWidth());
		touch(price, MotionEvent.ACTION_UP, price.getWidth() / 10f);
		touch(price, MotionEvent.ACTION_DOWN, price.getWidth() / 10f);
		touch(price, MotionEvent.ACTION_UP, price.getWidth());
		apply(list, filter);
		until(() -> shown().size() == 10 && shown().get(1).equals("2"));
	}

	@Test
	public void areaDistanceAndPriceReachTheServer() {
		// the phone's location, which the filter screen takes into the preferences
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.231);
		here.setLongitude(121.475);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);
		FindTeacherActivity list = piano();

		TeacherFilterActivity filter = filter(list);
		filter.findViewById(R.id.fivemails).performClick();
		filter.findViewById(R.id.distancedown).performClick();
		apply(list, filter);
		until(() -> shown().equals(Arrays.asList("7", "1", "9")));
		assertTrue(app().mTeacherList.get(2).getDistance() > app().mTeacherList.get(0).getDistance());
		assertTrue(app().mTeacherList.get(2).getDistance() <= 5);

		filter = filter(list);
		until(() -> !app().mArea.isEmpty());
		filter.findViewById(R.id.byarea).performClick();
		SelectDistrictActivity districts = open(SelectDistrictActivity.class, shadowOf(filter).getNextStartedActivity());
		GridView grid = districts.findViewById(R.id.area);
		View xuhui = grid.getAdapter().getView(1, null, grid);
		assertEquals("徐汇区", ((TextView) xuhui).getText().toString());
		grid.performItemClick(xuhui, 1, 1);
		// the tapped cell turns red; reused for an area not chosen, it turns white again
		assertEquals(filter.getResources().getColor(R.color.red), ((TextView) xuhui).getCurrentTextColor());
		grid.getAdapter().getView(2, xuhui, grid);
		assertEquals(filter.getResources().getColor(R.color.white), ((TextView) xuhui).getCurrentTextColor());
		districts.findViewById(R.id.save).performClick();
		assertTrue(districts.isFinishing());
		// a price range of 0-100 on the two-thumb bar
		DoubleSeekView price = filter.findViewById(R.id.doubleseekview);
		until(() -> price.getWidth() > 0);
		float r = 10 * price.getResources().getDisplayMetrics().density;
		touch(price, MotionEvent.ACTION_DOWN, price.getWidth() - r);
		touch(price, MotionEvent.ACTION_UP, r + (price.getWidth() - 2 * r) * 0.1f);
		apply(list, filter);
		// in 徐汇区 (whoever is near), from at most 100 a class
		until(() -> shown().equals(Arrays.asList("2")));
	}

	private static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
	}
}
