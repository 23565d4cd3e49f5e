package com.android.tanqin.widget.custompicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bratanix.parents.R;

/**
 * What the pickers share: a dialog at the bottom of the screen with three wheels (wheel1..3) and
 * 确定, which closes it and hands the choice on through onSubmit.
 */
public abstract class WheelPicker {

	public interface OnWheelListener<T> {
		void onSubmit(T result);
	}

	protected Activity activity;
	protected NumberPicker wheel1, wheel2, wheel3;

	public WheelPicker(Activity activity) {
		this.activity = activity;
	}

	/** Fills the three wheels with the current selection. */
	protected abstract void initWheels();

	/** Called on 确定 with the wheels as chosen. */
	protected abstract void onSubmit();

	public void showAtBottom() {
		final Dialog dialog = new Dialog(activity, R.style.mystyle);
		View layout = activity.getLayoutInflater().inflate(R.layout.wheel_picker, null);
		wheel1 = (NumberPicker) layout.findViewById(R.id.wheel1);
		wheel2 = (NumberPicker) layout.findViewById(R.id.wheel2);
		wheel3 = (NumberPicker) layout.findViewById(R.id.wheel3);
		initWheels();
		layout.findViewById(R.id.wheelsubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onSubmit();
			}
		});
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		dialog.show();
	}

	/** Shows the texts on a wheel, the one at selected chosen. */
	protected static void setItems(NumberPicker wheel, String[] items, int selected) {
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(items.length - 1);
		wheel.setDisplayedValues(items);
		wheel.setValue(selected);
	}

	/** Shows the numbers min..max on a wheel, value chosen (kept within the range). */
	protected static void setNumbers(NumberPicker wheel, int min, int max, int value) {
		wheel.setDisplayedValues(null);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(Math.max(min, Math.min(max, value)));
	}
}
