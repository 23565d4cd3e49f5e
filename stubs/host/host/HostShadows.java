/*
 * The host's part of TabActivity's intent tabs, which Robolectric (the host here) does not run as it
 * comes: its own TabActivity and TabHost shadows keep a detached TabHost and start no tab content,
 * and the real LocalActivityManager needs the system's activity thread. These shadows let the real
 * TabActivity and TabHost run, and start each tab's activity with Robolectric's activity controller,
 * keeping one activity per tab id and pausing the tab that is left, as the platform does.
 * Named in src/test/resources/robolectric.properties, so the tests and the start use them.
 */
package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

public class HostShadows {

	/** The real TabActivity: its getTabHost is the layout's TabHost. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/** The real TabHost: it switches tabs and shows their content. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** The real TabSpec: its indicator and content reach the TabHost. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private ActivityController<? extends Activity> current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> controller = started.get(id);
			if (controller == null) {
				try {
					controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class), intent).create().start().postCreate(null);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				started.put(id, controller);
			}
			if (controller != current) {
				if (current != null && resumed) {
					current.pause();
				}
				if (resumed) {
					controller.resume();
				}
				current = controller;
			}
			return controller.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		/** The host resumes: so does the tab shown. */
		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) {
				current.resume();
			}
		}

		/** The host pauses: so does the tab shown. */
		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (current != null) {
				current.pause();
			}
		}
	}
}
