package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Looper;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;

import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while the app's background tasks work, until a condition holds. */
final class TestHost {

	/** Logs the seed parent with this phone in, as the login screen does (captcha, then login). */
	static BaseApplication login(String phone) throws AppException {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		AppManager.getVerticode(phone, app);
		AppManager.login(app, phone, LocalServer.lastCaptcha(phone), app);
		return app;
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
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		until(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}
}
