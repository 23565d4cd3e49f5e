/*
 * Draws five stars from the left padding, each sized to the smaller of the content height and a
 * fifth of the content width. Each star is painted grey, then gold clipped to its filled fraction.
 * setRating clamps the value to 0..5 and notifies the listener for code and touch changes alike.
 * Touch only sets the rating when a listener is set and the view is enabled.
 */
package com.android.tanqin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a rating from 0 to 5: gold up to the rating (a part star for the fraction),
 * grey after it. A bar with an OnRatingBarChangeListener also takes the rating from a touch, in
 * whole stars.
 */
public class ColoredRatingBar extends View {

	public interface OnRatingBarChangeListener {
		void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser);
	}

	private static final int STARS = 5;
	private float mRating;
	private OnRatingBarChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mStar = new Path();

	public ColoredRatingBar(Context context) {
		this(context, null);
	}

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRating(float rating) {
		setRating(rating, false);
	}

	private void setRating(float rating, boolean fromUser) {
		// Clamps, so 7 becomes 5 and -1 becomes 0; the listener hears the clamped value.
		mRating = Math.max(0, Math.min(STARS, rating));
		invalidate();
		if (mListener != null) {
			mListener.onRatingChanged(this, mRating, fromUser);
		}
	}

	public float getRating() {
		return mRating;
	}

	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each star gets 16 dp when the parent leaves the size open.
		int star = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(star * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener == null || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_UP) {
			float size = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
			// Rounds up to whole stars. On a 200 px content width each star is 40 px, so a touch
			// at x 95 gives ceil(2.375) = 3. A touch left of the first star comes out at 0 or
			// below and clamps to 0.
			setRating((float) Math.ceil((event.getX() - getPaddingLeft()) / size), true);
		}
		// Consumes the gesture so that MOVE and UP events keep arriving after DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(h, (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS);
		for (int i = 0; i < STARS; i++) {
			float left = getPaddingLeft() + i * size;
			float top = getPaddingTop() + (h - size) / 2;
			starPath(left, top, size);
			mPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
			canvas.drawPath(mStar, mPaint);
			// Fill of star i: a rating of 3.4 gives 1 for stars 0 to 2, 0.4 for star 3 and 0 for
			// star 4.
			float filled = Math.max(0, Math.min(1, mRating - i));
			if (filled > 0) {
				// Save and restore keep the partial clip from cutting off the stars drawn after
				// this one.
				canvas.save();
				canvas.clipRect(left, top, left + size * filled, top + size);
				mPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
				canvas.drawPath(mStar, mPaint);
				canvas.restore();
			}
		}
	}

	/** A five-pointed star inside the size-by-size square at (left, top), with a small margin. */
	private void starPath(float left, float top, float size) {
		mStar.reset();
		// The outer radius at 0.45 of the square leaves the margin, and the inner radius at 0.4 of
		// that forms the notches.
		float cx = left + size / 2, cy = top + size / 2, outer = size * 0.45f, inner = outer * 0.4f;
		for (int p = 0; p < 10; p++) {
			// Ten vertices 36 degrees apart, starting straight up at -90 degrees, alternating
			// between outer and inner radius.
			double a = Math.PI * p / 5 - Math.PI / 2;
			float r = p % 2 == 0 ? outer : inner;
			float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
			if (p == 0) {
				mStar.moveTo(x, y);
			} else {
				mStar.lineTo(x, y);
			}
		}
		mStar.close();
	}
}
