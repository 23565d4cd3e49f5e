package com.android.tanqin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Row 0 is the refresh header and the last row the
 * load-more footer (neither is clickable), so item-click positions run one ahead of the adapter's.
 * Pulling the top of the list down past mRefreshDistance, or onManualRefresh, shows "正在刷新..."
 * and calls OnRefreshListener.onRefresh; onRefreshComplete hides the header again. Tapping the
 * header while it refreshes calls OnCancelListener.onCancel. setResultSize gives the row count of
 * the last page loaded: a full page (0, or PAGE_SIZE and over) keeps "加载更多", which calls
 * OnLoadListener.onLoad when the list is scrolled to it or it is tapped; -1 or a part page shows
 * "没有更多了".
 */
public class BrataNixRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnCancelListener {
		void onCancel();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int PAGE_SIZE = 10;
	private TextView mHeaderText, mFooterText;
	private OnRefreshListener mRefreshListener;
	private OnCancelListener mCancelListener;
	private OnLoadListener mLoadListener;
	private AbsListView.OnScrollListener mScrollListener;
	private boolean mRefreshing, mLoading, mLoadFull;
	private float mDownY = -1;
	private int mPadding, mRefreshDistance;

	public BrataNixRefreshListView(Context context) {
		this(context, null);
	}

	public BrataNixRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPadding = (int) (10 * getResources().getDisplayMetrics().density);
		mRefreshDistance = mPadding * 6;
		LinearLayout header = new LinearLayout(context);
		mHeaderText = newRowText(context);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRefreshing && mCancelListener != null) {
					mCancelListener.onCancel();
				}
			}
		});
		addHeaderView(header, null, false);
		setHeaderDividersEnabled(false);
		mFooterText = newRowText(context);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(mFooterText, null, false);
		updateFooter();
		super.setOnScrollListener(this);
	}

	private TextView newRowText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		text.setTextSize(14);
		text.setPadding(mPadding, mPadding, mPadding, mPadding);
		return text;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnCancelListener(OnCancelListener listener) {
		mCancelListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
		updateFooter();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListener = listener;
	}

	/** Shows the refreshing header at the top and calls onRefresh, as a finished pull does. */
	public void onManualRefresh() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		showHeader("正在刷新...", mPadding);
		setSelection(0);
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	public void onLoadComplete() {
		mLoading = false;
		updateFooter();
	}

	public void setResultSize(int resultSize) {
		mLoadFull = resultSize < 0 || (resultSize > 0 && resultSize < PAGE_SIZE);
		updateFooter();
	}

	private void showHeader(String text, int topPadding) {
		mHeaderText.setText(text);
		mHeaderText.setPadding(mPadding, topPadding, mPadding, mPadding);
		mHeaderText.setVisibility(View.VISIBLE);
	}

	private void updateFooter() {
		mFooterText.setText(mLoading ? "正在加载..."
				: (mLoadFull || mLoadListener == null) ? "没有更多了" : "加载更多");
	}

	private void load() {
		if (mLoadListener != null && !mLoading && !mLoadFull) {
			mLoading = true;
			updateFooter();
			mLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshListener != null && !mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				boolean atTop = getFirstVisiblePosition() == 0
						&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
				mDownY = atTop ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mDownY;
				if (mDownY >= 0 && dy > 0) {
					showHeader(dy >= mRefreshDistance ? "松开刷新" : "下拉刷新", (int) dy / 2);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean pulled = ev.getAction() == MotionEvent.ACTION_UP && mDownY >= 0
						&& ev.getY() - mDownY >= mRefreshDistance;
				mDownY = -1;
				mHeaderText.setVisibility(View.GONE);
				if (pulled) {
					onManualRefresh();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
