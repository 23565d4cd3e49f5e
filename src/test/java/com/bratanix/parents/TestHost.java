package com.bratanix.parents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base of the tests that talk to the local server (started once, its seed reloaded before each
 * test), and the helpers they share: runs the main looper while the app's background tasks work.
 */
public abstract class TestHost {

	@BeforeClass
	public static void server() {
		LocalServer.start();
	}

	@Before
	public void reset() {
		LocalServer.reset();
	}

	/**
	 * Waits until the test's background tasks and picture loads have ended: an answer that came
	 * later would be posted into the next test's start and run there before its application is set.
	 */
	@After
	public void quiet() throws InterruptedException {
		for (int quiet = 0, end = 1500; quiet < 5 && end > 0; end--, Thread.sleep(20)) {
			quiet = tasksEnded() && !loadingPictures() ? quiet + 1 : 0;
		}
	}

	static boolean tasksEnded() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
	}

	private static boolean loadingPictures() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			Thread.State state = thread.getState();
			if (thread.getName().startsWith("uil-pool") && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
				return true;
			}
		}
		return false;
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** Logs the seed parent with this phone in, as the login screen does (captcha, then login). */
	static BaseApplication login(String phone) throws AppException {
		BaseApplication app = app();
		AppManager.getVerticode(phone, app);
		AppManager.login(app, phone, LocalServer.lastCaptcha(phone), app);
		return app;
	}

	/** Makes this chat account on the chat stand-in and logs it in, not waiting for the answer. */
	static void loginNewChatAccount(String account) throws Exception {
		EMChatManager.getInstance().createAccountOnServer(account, "pw");
		EMChatManager.getInstance().login(account, "pw", new EMCallBack() {
			public void onSuccess() {}
			public void onProgress(int progress, String status) {}
			public void onError(int code, String message) {}
		});
	}

	/** The screen opened from its own intent with these extras (name, value, ...). */
	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(app(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(screen, intent);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent of the activity started last, which must be this screen. */
	static Intent started(Class<?> screen) {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The screen started last, opened from the intent it was given. */
	static <T extends Activity> T next(Class<T> screen) {
		return open(screen, started(screen));
	}

	/** The text of the TextView with this id in a view, an activity or a dialog. */
	static String text(Object in, int id) {
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : in instanceof Dialog
				? ((Dialog) in).getWindow().getDecorView() : (View) in;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The page a web screen loaded, fetched from its address. */
	static String loadedPage(Activity screen) throws IOException {
		String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The rows of a list with a header or footer, without them. */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	static void until(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Until the background tasks have ended and their results are shown. */
	static void settle() {
		until(() -> tasksEnded() && shadowOf(Looper.getMainLooper()).isIdle());
	}
}
