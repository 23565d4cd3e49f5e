/*
 * Draws two 70%-scaled icons side by side near the bottom of a full-screen view, slides each
 * upward once when first drawn, and reports which icon a finger-down touch hit. The constructor
 * decodes and scales both drawables and computes the shared start position from the display size.
 * The first onDraw starts two ValueAnimators, the second delayed by 100 ms; they replace
 * currentPoint1 and currentPoint2 and invalidate, so later draws follow the animated points.
 * onTouchEvent tests touches against the icons' end positions via isClick and passes 1, 2 or 0 to
 * the listener, which must be set before touches arrive.
 */
package com.android.tanqin.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bratanix.parents.R;

@SuppressLint("NewApi")
public class ShareView extends View {
	/**
	 * Receives 1 or 2 for a down on an icon, otherwise 0.
	 */
	private OnDownActionListener mDown = null;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float height;
	private float width;
	private Point currentPoint1;
	private Point currentPoint2;
	public Bitmap bitmap1;
	public Bitmap bitmap2;
	private Bitmap bitmapproto1;
	private Bitmap bitmapproto2;
	private Matrix matrix;
	private static final float RADIUS = 50;
	/**
	 * The second icon's left edge sits 2 × 250 = 500 px right of the first.
	 */
	private static final float DISTANCEPOINT = 250;
	/**
	 * Icons start HEIGHT_VIEW/4 = 50 px above the display's bottom edge.
	 */
	private static final float HEIGHT_VIEW = 200;
	public float startX;
	public float startY;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mPaint.setColor(Color.BLUE);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		height = wm.getDefaultDisplay().getHeight();
		width = wm.getDefaultDisplay().getWidth();
		bitmapproto1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_homework_takevediao);
		bitmapproto2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_homework_updatevedio);
		matrix = new Matrix();
		matrix.postScale(0.7f, 0.7f);
		bitmap1 = Bitmap.createBitmap(bitmapproto1, 0, 0,
				bitmapproto1.getWidth(), bitmapproto1.getHeight(), matrix, true);
		bitmap2 = Bitmap.createBitmap(bitmapproto2, 0, 0,
				bitmapproto2.getWidth(), bitmapproto2.getHeight(), matrix, true);
		// Centres the pair: for width 1080 and icon width 140, (1080 − 140 − 500) / 2 = 220, so
		// the icons start at x 220 and 720.
		startX = (width - bitmap1.getWidth() - DISTANCEPOINT * 2) / 2 ;
		startY = height - HEIGHT_VIEW / 4;
		
	}
	@Override
	protected void onDraw(Canvas canvas) {

		// A null point marks the first draw, which places both icons and starts their animations.
		if (currentPoint1 == null) {
			currentPoint1 = new Point(startX, startY);
			currentPoint2 = new Point(startX + DISTANCEPOINT * 2, startY);
			canvas.drawBitmap(bitmap1, currentPoint1.getX(),
					currentPoint1.getY(), mPaint);
			canvas.drawBitmap(bitmap2, currentPoint2.getX(),
					currentPoint2.getY(), mPaint);
			startAnimation(1, startX, startY);
			startAnimation(2, startX + DISTANCEPOINT * 2, startY);
		} else {
			canvas.drawBitmap(bitmap1, currentPoint1.getX(),
					currentPoint1.getY(), mPaint);
			canvas.drawBitmap(bitmap2, currentPoint2.getX(),
					currentPoint2.getY(), mPaint);
		}
	}

	@SuppressLint("NewApi")
	private void startAnimation(int flag, float startX, float startY) {
		Point startPoint = new Point(startX, startY);
		// Moves up by a third of startY, ending at 2/3 of startY, the top edge isClick tests
		// against.
		Point endPoint = new Point(startX, startY - startY / 3);
		ValueAnimator anim = ValueAnimator.ofObject(
				new PointEvaluator(), startPoint, endPoint);
		if (flag == 1) {
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				@SuppressLint("NewApi")
				public void onAnimationUpdate(ValueAnimator animation) {
					currentPoint1 = (Point) animation.getAnimatedValue();
					ShareView.this.invalidate();
				}
			});
			anim.setDuration(300);
			anim.start();
		}

		if (flag == 2) {
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				@SuppressLint("NewApi")
				public void onAnimationUpdate(ValueAnimator animation) {
					currentPoint2 = (Point) animation.getAnimatedValue();
					ShareView.this.invalidate();
				}
			});
			anim.setDuration(300);
			anim.setStartDelay(100);
			anim.start();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always takes the full display size.
		setMeasuredDimension((int) width, (int) height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		float eventX = event.getX();
		float eventY = event.getY();
		// A down on an icon returns true without calling super; every other event, including up
		// and move, reports 0 and goes to View.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("up");
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			int isclick = isClick(eventX, eventY);
			if (isclick == 1) {
				mDown.OnDown(1);
				return ret;
			} else if (isclick == 2) {
				mDown.OnDown(2);
				return ret;
			}
		}
		mDown.OnDown(0);
		ret = super.onTouchEvent(event);
		return ret;
	}

	private int isClick(float eventX, float eventY) {
		// Hit boxes use the icons' end position and strict bounds, so edge pixels and touches
		// during the slide do not match.
		if (eventY > startY * 2 / 3
				&& eventY < 2 * startY / 3 + bitmap1.getHeight()
				&& eventX > startX && eventX < startX + bitmap1.getWidth()) {
			return 1;
		} else if (eventY > startY * 2 / 3
				&& eventY < 2 * startY / 3 + bitmap1.getHeight()
				&& eventX > startX + DISTANCEPOINT * 2
				&& eventX < startX + DISTANCEPOINT * 2 + bitmap1.getWidth()) {
			return 2;
		} else {
			return 0;
		}
	}

	public void setOnDownActionListener(OnDownActionListener down) {
		mDown = down;
	}

	public interface OnDownActionListener {
		public void OnDown(int action);
		
	}
}
