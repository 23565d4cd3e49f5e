package com.bratanix.parents;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while the app's background tasks work, until a condition holds. */
final class TestHost {

	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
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
