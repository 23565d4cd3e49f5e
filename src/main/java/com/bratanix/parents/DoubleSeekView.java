/*
 * Draws a 0..1000 bar, a red segment and two thumbs between minPrice and maxPrice, and a centered
 * label of the range above them. Touch positions become values through the inverse of xOf. The
 * thumb nearer the finger at ACTION_DOWN is the one moved until the next down. Neither thumb can
 * pass the other, and the listener receives both values on every touch event.
 */
package com.bratanix.parents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Price range bar from 0 to 1000 with two thumbs: minPrice is the lower price and maxPrice the upper
 * one. Dragging a thumb reports both through OnSeekBarChangeListener.onProgressChanged.
 */
public class DoubleSeekView extends View {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(DoubleSeekView seekBar, int prePrice, int afterPrice);
	}

	private static final int MAX = 1000;
	public int minPrice = 0;
	public int maxPrice = MAX;
	private OnSeekBarChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	/**
	 * This is set only on ACTION_DOWN, so a drag keeps moving the same thumb for the whole
	 * gesture.
	 */
	private boolean mDraggingPre;

	public DoubleSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(14 * mDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Puts the thumbs at pre and after (0..1000) without calling the listener. */
	public void initProgress(int pre, int after) {
		minPrice = pre;
		maxPrice = after;
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	private float radius() {
		return 10 * mDensity;
	}

	/**
	 * Maps 0..1000 onto the width less one radius at each end, so end thumbs are drawn whole; at
	 * 520 px wide and density 1, value 500 lands at x 260.
	 */
	private float xOf(int value) {
		return radius() + (getWidth() - 2 * radius()) * value / MAX;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (56 * mDensity), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		// Inverse of xOf: x 260 on that view gives round(250 * 1000 / 500) = 500, and points past
		// either end are clamped to 0 or 1000 on the next line.
		int value = Math.round((x - radius()) * MAX / (getWidth() - 2 * radius()));
		value = Math.max(0, Math.min(MAX, value));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A tie in distance goes to the upper thumb, except when both thumbs sit together: a
			// touch left of them then takes the lower one, so the pair can be split either way.
			mDraggingPre = Math.abs(x - xOf(minPrice)) < Math.abs(x - xOf(maxPrice))
					|| (minPrice == maxPrice && x < xOf(minPrice));
		}
		if (mDraggingPre) {
			// Each thumb stops at the other's value, which keeps minPrice <= maxPrice.
			minPrice = Math.min(value, maxPrice);
		} else {
			maxPrice = Math.max(value, minPrice);
		}
		invalidate();
		if (mListener != null) {
			mListener.onProgressChanged(this, minPrice, maxPrice);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() - radius() - 2 * mDensity;
		mPaint.setStrokeWidth(4 * mDensity);
		mPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
		canvas.drawLine(xOf(0), y, xOf(MAX), y, mPaint);
		mPaint.setColor(Color.rgb(0xFF, 0x72, 0x76));
		canvas.drawLine(xOf(minPrice), y, xOf(maxPrice), y, mPaint);
		canvas.drawCircle(xOf(minPrice), y, radius(), mPaint);
		canvas.drawCircle(xOf(maxPrice), y, radius(), mPaint);
		mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		canvas.drawText(minPrice + " - " + maxPrice + " 元", getWidth() / 2f, 16 * mDensity, mPaint);
	}
}
