package com.bratanix.parents;

import android.os.Looper;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;

import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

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
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}
}
