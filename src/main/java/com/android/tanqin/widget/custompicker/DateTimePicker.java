/*
 * Keeps a chosen year, month (1..12) and day, and loads them into WheelPicker's three wheels when
 * initWheels runs from showAtBottom. setRange and setSelectedDate only store values, so they take
 * effect at the next showAtBottom. Moving the year or month wheel recomputes the day wheel's
 * range, so it matches that month's length. onSubmit reads the three wheels back into a Date for
 * the listener.
 */
package com.android.tanqin.widget.custompicker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date on year, month and day wheels; the day wheel follows the month's length.
 */
public class DateTimePicker extends WheelPicker {

	public enum Mode {
		YEAR_MONTH_DAY
	}

	private Mode mode = Mode.YEAR_MONTH_DAY;
	private int startYear = 1900, endYear = 2100;
	private int year, month, day;
	private OnWheelListener<Date> onWheelListener;

	public DateTimePicker(Activity activity) {
		super(activity);
		Calendar today = Calendar.getInstance();
		// Calendar months run 0..11, hence the +1 to match the 1..12 that setSelectedDate expects.
		setSelectedDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/** month runs 1..12. */
	public void setSelectedDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public void setOnWheelListener(OnWheelListener<Date> onWheelListener) {
		this.onWheelListener = onWheelListener;
	}

	@Override
	protected void initWheels() {
		setNumbers(wheel1, startYear, endYear, year);
		setNumbers(wheel2, 1, 12, month);
		NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The current day is kept where it fits, and setNumbers clamps it otherwise, so
				// day 31 becomes 30 when the month wheel moves to 4.
				setNumbers(wheel3, 1, daysOf(wheel1.getValue(), wheel2.getValue()), wheel3.getValue());
			}
		};
		wheel1.setOnValueChangedListener(fitDays);
		wheel2.setOnValueChangedListener(fitDays);
		setNumbers(wheel3, 1, daysOf(wheel1.getValue(), wheel2.getValue()), day);
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// month - 1 turns 1..12 into Calendar's 0..11; for year 2024 and month 2 the result is 29.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onSubmit() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time of day, so the Date falls at midnight of the chosen day in the
		// default time zone.
		calendar.clear();
		calendar.set(wheel1.getValue(), wheel2.getValue() - 1, wheel3.getValue());
		if (onWheelListener != null) {
			onWheelListener.onSubmit(calendar.getTime());
		}
	}
}
