/*
 * Drives the homework tab and its video screens through Robolectric against the local server,
 * whose JSON data the tests read and change directly. Each test logs a seed parent in, opens an
 * activity with open, and waits with until for background work before it checks views, started
 * intents and toasts. works() opens the tab and returns its list once the load has set an adapter.
 * handIn carries a file from the preview through the hand-in screen and returns the bytes the
 * upload server stored, so the recorder and block-upload tests can compare the file on disk with
 * what arrived.
 */
package com.bratanix.parents;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.entity.BXFile;
import com.android.tanqin.entity.HomeWorksEntity;
import com.android.tanqin.entity.URLs;
import com.android.tanqin.video.VideoPlayActivity;
import com.android.tanqin.widget.ShareView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import localserver.LocalServer;
import localserver.UploadServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 作业 tab and its video screens, against the local server (seed parents uid 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest extends TestHost {

	/**
	 * The works load in the background, so the list is returned only once an adapter is attached;
	 * callers then read counts and items straight from that adapter.
	 */
	private static ListView works() {
		HomeWorkActivity tab = open(HomeWorkActivity.class);
		ListView list = (ListView) tab.findViewById(R.id.homeworklist);
		until(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Reads the title from the adapter's item rather than a drawn row, so it works for positions
	 * not yet laid out; the item must be a HomeWorksEntity or the cast throws ClassCastException.
	 */
	private static String title(ListView list, int position) {
		return ((HomeWorksEntity) list.getAdapter().getItem(position)).getTitle();
	}

	@Test
	public void theTabListsMyWorksAndItsButtonsOpenTheRecorderAndThePicker() throws AppException {
		login("13800000001");
		ListView list = works();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("C大调音阶", title(list, 0));
		HomeWorkActivity tab = (HomeWorkActivity) list.getContext();
		// The second row holds the work whose id is 1, so the detail screen is started with workId
		// "1".
		list.performItemClick(null, 1, 1);
		assertEquals("1", started(HomeWorkDetailActivity.class).getStringExtra("workId"));
		ShareView share = (ShareView) tab.findViewById(R.id.shareview);
		// Both taps use this height, two thirds of startY plus one pixel, and land 500 pixels
		// apart; the next assertion checks both points fall inside the view before any touch is
		// sent.
		float y = share.startY * 2 / 3 + 1;
		assertTrue(share.startX > 0 && share.startX + 501 < share.getWidth() && y < share.getHeight());
		share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, share.startX + 1, y, 0));
		started(MediaRecorderActivity.class);
		share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, share.startX + 501, y, 0));
		started(LocaleMediaFileBrowserActivity.class);
	}

	@Test
	public void loggedOutTheTabListsNoWorksAndAsksToLogIn() throws Exception {
		login("13800000001");
		ActivityController<HomeWorkActivity> tab = Robolectric.buildActivity(HomeWorkActivity.class).setup();
		ListView list = (ListView) tab.get().findViewById(R.id.homeworklist);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The tab is paused while the settings screen logs out, so on resume it must notice the
		// missing login, empty its list and show the login toast.
		tab.pause();
		MyCenterSysSettingActivity settings = open(MyCenterSysSettingActivity.class);
		settings.findViewById(R.id.eixtacount).performClick();
		until(settings::isFinishing);
		tab.resume();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("您未登录，请先登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aParentWithNoWorksSeesAnEmptyList() throws AppException {
		// This seed parent has no works, so the loaded adapter has a count of zero.
		login("13900000009");
		assertEquals(0, works().getAdapter().getCount());
	}

	@Test
	public void aWorkShowsTheTeachersCommentAndPlaysItsVideo() throws AppException {
		login("13800000001");
		HomeWorkDetailActivity detail = open(HomeWorkDetailActivity.class, "workId", "1");
		Button play = (Button) detail.findViewById(R.id.playvideo);
		// The play button is only enabled once the detail has loaded, so waiting on it means the
		// texts below are already filled.
		until(play::isEnabled);
		assertEquals("小汤普森第一课", text(detail, R.id.worktitle));
		assertEquals("老师：王丽", text(detail, R.id.workteacher));
		assertEquals("节奏很稳，左手再放松一些。", text(detail, R.id.workcomment));
		play.performClick();
		assertEquals(URLs.STUDENT_UPHOST + "parents/1/work/1.mp4",
				started(VideoPlayActivity.class).getStringExtra("videoUrl"));
	}

	@Test
	public void aRecordedTakeIsPreviewedAndHandedIn() throws Exception {
		login("13800000001");
		MediaRecorderActivity recorder = open(MediaRecorderActivity.class);
		Button record = (Button) recorder.findViewById(R.id.recordbutton);
		// The first click starts recording and relabels the button; the second stops it, starts
		// the preview with the output path and finishes the recorder.
		record.performClick();
		assertEquals("停止", record.getText().toString());
		record.performClick();
		String output = started(MediaPreviewActivity.class).getStringExtra("output");
		assertTrue(output, output.endsWith(".mp4"));
		assertTrue(recorder.isFinishing());
		assertArrayEquals(Files.readAllBytes(new File(output).toPath()), handIn(output));
	}

	@Test
	public void aTappedPhoneVideoGoesOnToThePreview() throws InterruptedException {
		// Two videos go into the MediaStore under DCIM; later the grid's position 1 is expected to
		// hold b.
		for (String name : new String[] {"b.mp4", "a.mp4"}) {
			ContentValues video = new ContentValues();
			video.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			video.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
			video.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
			app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
		}
		// a picker closed while the videos it found wait in the queue drops them
		ActivityController<LocaleMediaFileBrowserActivity> closed = Robolectric.buildActivity(LocaleMediaFileBrowserActivity.class).create();
		// Waits up to 500 × 10 ms = 5 s until the main looper has a queued message from the
		// picker's scan, then destroys the picker, so the queued result is run by idle() against a
		// destroyed activity.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		closed.destroy();
		shadowOf(Looper.getMainLooper()).idle();

		// visible() makes the grid lay out its children, which the child counts and touch
		// coordinates below depend on.
		LocaleMediaFileBrowserActivity picker = Robolectric.buildActivity(LocaleMediaFileBrowserActivity.class).setup().visible().get();
		GridView grid = (GridView) picker.findViewById(R.id.listView);
		until(() -> grid.getChildCount() == 2);
		// With nothing chosen, save shows a toast and starts no preview.
		picker.findViewById(R.id.save).performClick();
		assertEquals("未选择视频!", ShadowToast.getTextOfLatestToast());
		View cell = grid.getChildAt(1);
		// The tap goes to the centre of the second cell as a DOWN and UP 50 ms apart, and idling
		// the looper for one second lets the grid's posted click handling run.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		BXFile b = (BXFile) grid.getAdapter().getItem(1);
		assertTrue(b.getFilePath(), b.getFilePath().contains("DCIM/b"));
		// The choice is kept in the AppManager's chosen-file list and the cell's check mark
		// becomes visible.
		assertTrue(AppManager.getAppManager().getChoosedFiles().contains(b));
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.localefile_check).getVisibility());
		picker.findViewById(R.id.save).performClick();
		assertEquals(b.getFilePath(), started(MediaPreviewActivity.class).getStringExtra("output"));
	}

	@Test
	public void aPickedVideoOverTheBlockSizeIsUploadedInBlocksAndHandedIn() throws Exception {
		login("13800000001");
		File video = File.createTempFile("work", ".mp4");
		// 1100 × 1024 = 1,126,400 random bytes, seeded with 7 so every run writes the same
		// content.
		byte[] bytes = new byte[1100 * 1024];
		new Random(7).nextBytes(bytes);
		Files.write(video.toPath(), bytes);
		assertArrayEquals(bytes, handIn(video.getPath()));
	}

	/**
	 * Previews the file, hands it in to the parent's second teacher and returns what the upload
	 * stand-in stored under the new work's address; the new work heads the tab's list.
	 */
	private static byte[] handIn(String path) throws Exception {
		MediaPreviewActivity preview = open(MediaPreviewActivity.class, "output", path);
		VideoView shown = (VideoView) preview.findViewById(R.id.previewvideo);
		// The preview must play exactly the given path before it is handed on.
		assertEquals(path, ((ShadowVideoView) shadowOf(shown)).getVideoPath());
		preview.findViewById(R.id.save).performClick();
		ImportVideoActivity handIn = next(ImportVideoActivity.class);
		LinearLayout teachers = (LinearLayout) handIn.findViewById(R.id.teachercontainer);
		// The teacher buttons are filled in the background; the parent has two, and the second is
		// expected to be teacherId "2".
		until(() -> teachers.getChildCount() == 2);
		((EditText) handIn.findViewById(R.id.worktitle)).setText("哈农练习");
		teachers.getChildAt(1).performClick();
		handIn.findViewById(R.id.save).performClick();
		until(handIn::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonArray all = LocalServer.data().getAsJsonArray("works");
		// The newest work is the last entry in the server's works array.
		JsonObject work = all.get(all.size() - 1).getAsJsonObject();
		assertEquals("1", work.get("uid").getAsString());
		assertEquals("2", work.get("teacherId").getAsString());
		// Stripping the upload host from videoUrl leaves the key the upload server stored the file
		// under.
		String key = work.get("videoUrl").getAsString().substring(URLs.STUDENT_UPHOST.length());
		assertEquals("哈农练习", title(works(), 0));
		return UploadServer.file(key);
	}

	@Test
	public void theVideoPlaysTheAddressItIsGiven() {
		VideoPlayActivity player = open(VideoPlayActivity.class, "videoUrl", "http://media.music-lessons.example/parents/1/work/1.mp4");
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview));
		assertEquals("http://media.music-lessons.example/parents/1/work/1.mp4", video.getVideoPath());
		// START means the player set the path and also started playback.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
