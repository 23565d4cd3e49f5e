package com.android.tanqin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.bratanix.parents.R;

/**
 * A small notice such as "获得签到积分奖励 +5": the title and the message side by side, faded in
 * over the Builder's duration. The caller dismisses it.
 */
public class PointNotificationDialog extends Dialog {

	public PointNotificationDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private int duration;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** How long the notice takes to fade in, in milliseconds. */
		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public PointNotificationDialog create() {
			PointNotificationDialog dialog = new PointNotificationDialog(context, R.style.mystyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.point_notification_dialog, null);
			((TextView) layout.findViewById(R.id.pointtitle)).setText(title);
			((TextView) layout.findViewById(R.id.pointmessage)).setText(message);
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(duration);
			layout.setAnimation(fadeIn);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
