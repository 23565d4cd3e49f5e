/*
 * Turns a ListView into one whose first header holds an image and two text views, and lets the
 * user stretch that image by dragging down while the header is fully shown. init inflates the
 * header, fixes the image's base height and installs an internal scroll listener. onTouchEvent
 * grows the image's layout height from finger movement and keeps the ratio in mScale. On release,
 * finishPull fires the refresh callback if the stretch passed REFRESH_SCALE, and pullBackAnimation
 * animates the height back. The internal listener shifts the image while the header scrolls away,
 * forwards scroll events to the outside listener, shows a back-to-top button and asks for more
 * items at the list end.
 */
package com.android.tanqin.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanix.parents.R;

/**
 * 支持HeaderView放大的Listview
 *
 */
public class PullZoomListView extends ListView {

	private int mTouchSlop;
	/**
	 * 顶部具体的viewgroup，可放置其他需要内容.
	 */
	private RelativeLayout mHeaderViewGroup;
	/**
	 * 顶部图片
	 */
	private ImageView mHeaderImg;
	/**
	 * 图片缩放的HeaderView高度.
	 */
	private int mHeaderHeight;
	/**
	 * Display size in pixels from the Activity's metrics; the width becomes the header's fixed
	 * width.
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	/**
	 * 滑动时的最大放大倍数
	 */
	private final float mMaxScale = 1.5f;
	/**
	 * 滑动刷新时的放大倍数.
	 */
	private final float REFRESH_SCALE = 1.2f;
	/**
	 * 外部设置的滚动监听事件
	 */
	private AbsListView.OnScrollListener mScrollListener;
	/**
	 * 当前的放大倍数
	 */
	private float mScale;
	/**
	 * Ratio of the image's bottom edge to mHeaderHeight, taken on ACTION_DOWN and then replaced on
	 * each stretching move.
	 */
	private float mLastScale;

	private static final int MIN_SETTLE_DURATION = 200;

	/**
	 * Quintic ease-out, f(t) = (t-1)^5 + 1, so f(0)=0, f(1)=1 and f(0.5)≈0.969: the spring-back
	 * moves fast at first and settles slowly.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {

		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};
	/**
	 * 下拉刷新监听
	 */
	private OnRefreshListener mRefreshListener;
	/**
	 * 加载更多监听
	 */
	private OnLoadListener mLoadListener;
	/**
	 * Id of the tracked pointer, reset to INVALID_POINTER by finishPull.
	 */
	protected int mActivePointerId = INVALID_POINTER;
	private float mLastMotionY;
	private float mLastMotionX;
	private static final int INVALID_POINTER = -1;
	/**
	 * Set on ACTION_DOWN so that the first stretching move sends exactly one ACTION_CANCEL to
	 * ListView's own handling, ending its scroll and click tracking while the image is pulled.
	 */
	private boolean isNeedCancelParent;
	private ImageView mBackTopImageView;
	private TextView subTitle;
	private TextView themedescription;

	/**
	 * When set, the scroll listener shows this view once the first visible position passes 3, and
	 * a click scrolls the list to the top.
	 */
	public void setmBackTopImageView(ImageView mBackTopImageView) {
		this.mBackTopImageView = mBackTopImageView;
	}

	public PullZoomListView(Context context) {
		super(context);
		init(context);
	}

	public PullZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public PullZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public OnLoadListener getmLoadListener() {
		return mLoadListener;
	}

	public void setmLoadListener(OnLoadListener mLoadListener) {
		this.mLoadListener = mLoadListener;
	}

	/**
	 * The context must be an Activity, since it is cast to read display metrics. The image gets a
	 * fixed base height of 607 px, and the header is added as not selectable.
	 */
	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(configuration);
		mHeaderViewGroup = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.list_teacher_header, null);
		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
		mHeaderHeight = 607;
		mHeaderViewGroup.setLayoutParams(new AbsListView.LayoutParams(
				mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaderImg = (ImageView) mHeaderViewGroup
				.findViewById(R.id.musicalthemeimage);
		ViewGroup.LayoutParams imageParams = mHeaderImg.getLayoutParams();
		imageParams.height = mHeaderHeight;
		mHeaderImg.setLayoutParams(imageParams);
		subTitle = (TextView) mHeaderViewGroup.findViewById(R.id.themetitle);
		themedescription = (TextView) mHeaderViewGroup
				.findViewById(R.id.themedescription);
		this.addHeaderView(mHeaderViewGroup, null, false);
		// Goes to super because this class's setOnScrollListener only stores the outside listener,
		// which InternalScrollerListener forwards to.
		super.setOnScrollListener(new InternalScrollerListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int pointerIndex;
		final int pointerId;
		switch (action & MotionEvent.ACTION_MASK) {
		// Records the start point and the current stretch, e.g. an image bottom at 607 gives
		// mLastScale 1.0.
		case MotionEvent.ACTION_DOWN:
			pointerIndex = MotionEventCompat.getActionIndex(event);
			
			mActivePointerId = MotionEventCompat.getPointerId(event,
					pointerIndex);

			if (mActivePointerId != INVALID_POINTER) {

				mLastMotionX = MotionEventCompat.getX(event, pointerIndex);
				mLastMotionY = MotionEventCompat.getY(event, pointerIndex);
				abortAnimation();
				mLastScale = (float) mHeaderImg.getBottom() / mHeaderHeight;
				isNeedCancelParent = true;
			}

			break;
		// For ACTION_MOVE the action index is 0, so the first pointer drives the stretch.
		case MotionEvent.ACTION_MOVE: {
			// Find the index of the active pointer and fetch its position
			pointerIndex = MotionEventCompat.getActionIndex(event);
			pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
			mActivePointerId = pointerId;

			if (pointerId == INVALID_POINTER) {
				finishPull();
				isNeedCancelParent = true;
				break;
			}
			
			// Header bottom minus both text heights; below the base height the header is partly
			// scrolled off, so only the Y is tracked and the list scrolls normally.
			int visibleHeight = mHeaderViewGroup.getBottom() - subTitle.getHeight()
					- themedescription.getHeight();
			
			if (visibleHeight < mHeaderHeight) {
				mLastMotionY = MotionEventCompat.getY(event, pointerIndex);
				break;
			}

			ViewGroup.LayoutParams params = this.mHeaderImg.getLayoutParams();
			final float y = MotionEventCompat.getY(event, pointerIndex);
			float dy = y - mLastMotionY;

			// currentX is the midpoint between the old ratio and the ratio the finger's position
			// implies; if the image is unstretched and the finger moves up, the height is pinned
			// to the base and the list handles the event.
			float scale = (float) (y - mLastMotionY + mHeaderImg.getBottom())
					/ mHeaderHeight;
			float currentX = (scale - mLastScale) / 2 + mLastScale;
			if (mLastScale <= 1 && currentX <= mLastScale) {
				params.height = mHeaderHeight;
				mHeaderImg.setLayoutParams(params);
				break;
			}
			// Damping: the move is halved and scaled by base/current height, so 40 px gives 20 px
			// at 607 px but about 13 px at 910 px.
			dy *= 0.5f * (1.0f * mHeaderHeight / Math.abs(params.height));
			mLastScale = (float) (params.height + dy) / mHeaderHeight;
			// Upward moves are not clamped so the image can shrink; downward ones are kept in
			// [1.0, 1.5]. Example: height 607 and dy 20 give about 1.033, so the new height is
			// 627.
			if (dy < 0)
				mScale = mLastScale;
			else
				mScale = clamp(mLastScale, 1.0f, mMaxScale);
			params.height = (int) (mHeaderHeight * mScale);
			mHeaderImg.setLayoutParams(params);
			mLastMotionY = y;
			if (isNeedCancelParent) {
				isNeedCancelParent = false;
				MotionEvent e = MotionEvent.obtain(event);
				e.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(e);
			}
			// Consuming the move keeps the list from scrolling while the image stretches.
			return true;
		}
		case MotionEvent.ACTION_UP:
			finishPull();
			break;
		// Releases only when the tracked pointer is the one lifted.
		case MotionEvent.ACTION_POINTER_UP: {
			final int index = MotionEventCompat.getActionIndex(event);
			final int upPointerId = MotionEventCompat.getPointerId(event,
					index);
			if (upPointerId == mActivePointerId) {
				finishPull();
			}
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.mScrollListener = l;
	}

	private void abortAnimation() {
	}

	/**
	 * 手指抬起的时候，如果是下拉操作，则触发刷新操作，并开始放大恢复动画
	 */
	private void finishPull() {
		// Acts only if the image is taller than its base; refresh needs mScale above 1.2, i.e.
		// about 728 px here.
		mActivePointerId = INVALID_POINTER;
		if (mHeaderImg.getBottom() > mHeaderHeight) {
			if (mScale > REFRESH_SCALE && mRefreshListener != null) {
				mRefreshListener.onRefresh();
			}
			pullBackAnimation();
		}
	}

	/**
	 * 开始图片回复放大动画
	 */
	private void pullBackAnimation() {

		// Animates the ratio from mScale down to 1.0 and writes the height on each frame; the cast
		// relies on the image sitting in a RelativeLayout.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(mScale, 1.0f);
		valueAnimator.setInterpolator(sInterpolator);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float currentValue = (Float) animation.getAnimatedValue();
				RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mHeaderImg
						.getLayoutParams();
				imageParams.height = (int) (mHeaderHeight * currentValue);
				mHeaderImg.setLayoutParams(imageParams);
			}
		});

		// Duration grows with the stretch: 1.5 gives 300 ms.
		valueAnimator.setDuration((long) (MIN_SETTLE_DURATION * mScale));
		valueAnimator.start();
	}

	/**
	 * Example: clamp(1.7, 1.0, 1.5) returns 1.5.
	 */
	private float clamp(float value, float min, float max) {
		return Math.min(Math.max(value, min), max);
	}

	public void computeRefresh() {

	}

	private int getPointerIndex(MotionEvent event, int id) {
		int activePointerIndex = MotionEventCompat.findPointerIndex(event, id);
		if (activePointerIndex == -1)
			mActivePointerId = INVALID_POINTER;
		return activePointerIndex;
	}

	/**
	 * ---------------------Interface-------------------------- *
	 */

	/**
	 * 刷新事件接口
	 *
	 */
	public static interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 刷新操作的响应函数
	 *
	 * @param refreshListener
	 *            具体的刷新操作
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}

	public static interface OnLoadListener {
		public void onLoad();
	}

	public ImageView getHeaderImageView() {
		return mHeaderImg;
	}

	public TextView getSubTitle() {
		return subTitle;
	}

	public TextView getThemedescription() {
		return themedescription;
	}

	/**
	 * 监听列表滚动，处理顶部图片偏移、返回顶部按钮和加载更多
	 *
	 */
	private class InternalScrollerListener implements
			AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mScrollListener != null) {
				mScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem,
				int visibleItemCount, final int totalItemCount) {
			// diff is how far the image's bottom sits above its base height while the header
			// scrolls up; scrolling the content down by 30% of it, e.g. 60 px for diff 200, makes
			// the picture trail the list.
			float diff = mHeaderHeight - mHeaderImg.getBottom();
			if (diff > 0 && diff < mHeaderHeight) {
				int scrollOffset = (int) (0.30 * diff);
				mHeaderImg.scrollTo(0, -scrollOffset);
			} else {
				if (mHeaderImg.getScrollY() != 0)
					mHeaderImg.scrollTo(0, 0);
			}
			if (mScrollListener != null) {
				mScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
			// The click listener is set again on every scroll callback while the button is shown.
			int visibleposition = view.getFirstVisiblePosition();
			if (null != mBackTopImageView) {
				if (visibleposition > 3) {
					mBackTopImageView.setVisibility(View.VISIBLE);
					mBackTopImageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							view.smoothScrollToPosition(0);
						}
					});
				} else {
					mBackTopImageView.setVisibility(View.GONE);
				}
			}
			// totalItemCount includes the header; the load callback can fire on each onScroll
			// while the last item stays visible.
			if (totalItemCount > 10) {
				if (view.getLastVisiblePosition() == totalItemCount - 1
						&& mLoadListener != null) {
					mLoadListener.onLoad();
				}
			}
		}
	}

}
