/*
 * Shows one topic and a paged list of teachers tied to it, using the teachTypeKey, name and
 * mThemeUrl extras from the launching intent. onCreate builds the views and then calls
 * getTopicDetail. When that background fetch succeeds, it binds an adapter over
 * mApplication.mTeacherList, fills the list header from mApplication.mTopicDetail, and then
 * loadTeachers fetches page 1. The list's load callback, onLoad, fetches later pages, and each
 * fetch is followed by notifyDataSetChanged so the adapter redraws from the shared list. Filter
 * criteria come from mApplication.mFindTeacherEntity, and onDestroy resets it.
 */
package com.bratanix.parents;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.FindTeacherRequestEntity;
import com.android.tanqin.entity.TeacherEntity;
import com.android.tanqin.utils.DesityUtil;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.PullZoomListView;
import com.android.tanqin.widget.RotationSensorEventListener;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.FindTeacherAdapter;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class ThemeTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		BrataNixRefreshListView.OnCancelListener, PullZoomListView.OnLoadListener, Handler.Callback,
		Animator.AnimatorListener, RotationSensorEventListener.RotationSensorCallback,
		AbsListView.OnScrollListener {

	/**
	 * Supplies the header image view, subtitle and description shown for the topic, and calls
	 * onLoad when more rows are wanted.
	 */
	private PullZoomListView mListView;
	public ImageView backtotopview;
	public RelativeLayout errorItem;
	public TextView errorText;
	/** 脚布局 **/
	private View footer;
	/** 脚布局控件 **/
	private ProgressBar loading;
	private TextView loadFull;
	private TextView more;
	private TextView noData;
	private FindTeacherAdapter mAdapter;
	public String mThemeUrl;
	/**
	 * Sent with the topic-detail request and set on every teacher request, both for page 1 and for
	 * later pages.
	 */
	private String teachTypeKey;
	private String name;
	protected LayoutInflater mInflater;
	LinearLayout header;
	TextView dividetitle;
	ImageView mDialImageView;
	Intent mIntent;
	/**
	 * Last page fetched; loadTeachers always loads page 1.
	 */
	private int currentPage = 1;

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};
	View view = null;
	Button button = null;

	private MyOnTouchListener myOnTouchListener;
	/**
	 * Every touch event reaching this activity is passed to these listeners before normal
	 * dispatch.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setSlotId("BratanixParents");
		UmengUpdateAgent.update(this);
		setContentView(R.layout.activity_themeteacher);
		mInflater = LayoutInflater.from(this);
		// Must run before the title is set below, because it looks up dividetitle. It also wires
		// the back and dial buttons to onClick.
		initHeader();
		mIntent = getIntent();
		teachTypeKey = mIntent.getStringExtra("teachTypeKey");
		name = mIntent.getStringExtra("name");
		mThemeUrl = mIntent.getStringExtra("mThemeUrl");
		initViews();
		initEvents();
		// Only starts the asynchronous fetch, so the title below is set before any topic data
		// arrives.
		initData();
		
		
		
		if (name != null) {
			dividetitle.setText(name);
		} else {
			dividetitle.setText("");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 50 is the one onActivityResult checks for the filter screen's answer.
		case R.id.search:
			Intent mIntent = new Intent();
			mIntent.setClass(ThemeTypeActivity.this, TeacherFilterActivity.class);
			mIntent.putExtra("first", "first");
			// 跳到筛选页面
			startActivityForResult(mIntent, 50);
			break;
		case R.id.myinfoback:
			finish();
			break;
		case R.id.dialphone:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "40000000"));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replaces the shared filter with a fresh entity so later screens start without this
		// screen's criteria. A null field is left null.
		if (mApplication.mFindTeacherEntity != null) {
			mApplication.mFindTeacherEntity = new FindTeacherRequestEntity();
		}

	}

	@Override
	public void initViews() {
		mListView = (PullZoomListView) findViewById(R.id.themeteahcer);
		backtotopview = (ImageView) findViewById(R.id.backtotopview);
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

		initListener();

	}

	protected void initEvents() {
		// 绑定设置监听事件
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

	}

	@Override
	public void initData() {
		// 下载老师分类列表
		getTopicDetail();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void getTopicDetail() {
		// The teacher list is fetched only after this succeeds, so mAdapter exists before
		// loadTeachers calls notifyDataSetChanged on it.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("加载中...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				try {

					result = AppManager.getTopicDetail(mApplication, ThemeTypeActivity.this, teachTypeKey);

				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result) {

					mAdapter = new FindTeacherAdapter(mApplication, ThemeTypeActivity.this,
							mApplication.mTeacherList);
					mListView.setAdapter(mAdapter);
					// The first resource, if the topic has one, supplies the header image.
					if (!mApplication.mTopicDetail.getResources().isEmpty()) {
						imageLoader.displayImage(mApplication.mTopicDetail.getResources().get(0).getUrl(),
								mListView.getHeaderImageView(), options, animateFirstListener);
					}
					if (mApplication.mTopicDetail.getTitle() != null) {
						mListView.getSubTitle().setText("" + mApplication.mTopicDetail.getTitle());
					} else {
						// A null title shows a single space, while a null description below shows
						// an empty string.
						mListView.getSubTitle().setText(" ");
					}
					if (mApplication.mTopicDetail.getContent() != null) {
						mListView.getThemedescription().setText("" + mApplication.mTopicDetail.getContent());
					} else {
						mListView.getThemedescription().setText("");
					}
					loadTeachers();
				} else {
					ToastUtils.showShort(mApplication, "加载失败。");
				}

			}
		});
	}

	private void loadTeachers() {
		// The first page request carries the saved coordinates, the shared filter fields, this
		// topic's key and the token when one is stored. Unlike onLoad, it sets no sort order, and
		// it passes "refresh" as the mode.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				FindTeacherRequestEntity findTeacherRequest = new FindTeacherRequestEntity();
				// Coordinates default to empty strings when no location has been saved.
				findTeacherRequest.setLatitude(PreferenceUtils.getPrefString(ThemeTypeActivity.this,
						BaseApplication.LATITUDE, ""));
				findTeacherRequest.setLongitude(PreferenceUtils.getPrefString(ThemeTypeActivity.this,
						BaseApplication.LONGITUDE, ""));
				findTeacherRequest.setTeachModel(mApplication.mFindTeacherEntity.getTeachModel());
				findTeacherRequest.setTeachArea(mApplication.mFindTeacherEntity.getTeachArea());
				findTeacherRequest.setTeachLocation(mApplication.mFindTeacherEntity.getTeachLocation());
				findTeacherRequest.setPrice(mApplication.mFindTeacherEntity.getPrice());
				findTeacherRequest.setTeachTypeKey(teachTypeKey);
				findTeacherRequest.setStar(mApplication.mFindTeacherEntity.getStar());
				findTeacherRequest.setSex(mApplication.mFindTeacherEntity.getSex());
				String token = PreferenceUtils.getPrefString(mApplication, BaseApplication.SYS_TOKEN, "");
				// A missing token reads as the "" default, so the request carries a token only
				// when one has been stored.
				if (token != null && !token.equals("")) {
					findTeacherRequest.setToken(token);
				}
				findTeacherRequest.setPageNum("" + 1);
				try {
					result = AppManager.getTopicTeachers("refresh", findTeacherRequest, mApplication,
							ThemeTypeActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On failure the adapter is not refreshed, so the list keeps its previous rows.
				if (!result) {
					ToastUtils.showShort(mApplication, "加载失败。");
				} else {
					mAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	@Override
	public void initHeader() {

		header = (LinearLayout) this.findViewById(R.id.header);
		mImageView = (ImageView) this.findViewById(R.id.myinfoback);
		mCenterTextView = (TextView) this.findViewById(R.id.titletext);
		mDialImageView = (ImageView) this.findViewById(R.id.dialphone);
		dividetitle = (TextView) this.findViewById(R.id.dividetitle);
		mImageView.setVisibility(View.VISIBLE);
		mCenterTextView.setVisibility(View.GONE);
		mDialImageView.setOnClickListener(this);
		mImageView.setOnClickListener(this);
	}

	@Override
	public void onCancel() {
		clearAsyncTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of list indices: position p reads teacher p - 1. Position
		// size + 1, one past the last teacher, is skipped. With 3 teachers, positions 1 to 3 open
		// teachers 0 to 2, and position 4 does nothing.
		if (mApplication.mTeacherList.size() + 1 != position) {
			TeacherEntity teacher = mApplication.mTeacherList.get(position - 1);
			Intent intent = new Intent(this, TeacherDetailAcitvity.class);
			// 传递数据
			String teacherId = teacher.getTeacherId();
			String favorite = teacher.getFavorite();
			// A missing value stays null and is sent as "0" below.
			String score = teacher.getScore() != null ? teacher.getScore().toString() : null;
			String classcount = teacher.getClassCount();
			String distance = teacher.getDistance() != null ? teacher.getDistance().toString() : null;
			String studentCount = teacher.getStudentCount();
			String minPrice = teacher.getMinPrice();
			String maxPrice = teacher.getMaxPrice();
			// Each absent value is sent as the string "0", so the detail screen always finds a
			// string under these keys.
			if (teacherId != null) {
				intent.putExtra("teacherId", teacherId);
			} else {
				intent.putExtra("teacherId", "0");
			}
			if (favorite != null) {
				intent.putExtra("favorite", favorite);
			} else {
				intent.putExtra("favorite", "0");
			}
			if (score != null) {
				intent.putExtra("score", score);
			} else {
				intent.putExtra("score", "0");
			}
			if (classcount != null) {
				intent.putExtra("classcount", classcount);
			} else {
				intent.putExtra("classcount", "0");
			}
			if (distance != null) {
				intent.putExtra("distance", distance);
			} else {
				intent.putExtra("distance", "0");
			}

			// Both prices must be present. Otherwise neither minPrice nor maxPrice is sent, and
			// only a "pricerange" of "0" is added.
			if (minPrice != null && maxPrice != null) {
				intent.putExtra("minPrice", minPrice);
				intent.putExtra("maxPrice", maxPrice);
			} else {
				intent.putExtra("pricerange", "0");
			}

			if (teacher.getSeniority() != null) {
				intent.putExtra("seniority", teacher.getSeniority().toString());
			} else {
				intent.putExtra("seniority", "0");
			}

			if (teacher.getStudentCount() != null) {
				intent.putExtra("studentCount", teacher.getStudentCount().toString());
			} else {
				intent.putExtra("studentCount", "0");
			}

			this.startActivity(intent);

		}

	}

	public void onManualRefresh() {

	}

	// 筛选页面返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Answers only request code 50 with RESULT_OK, which is the filter screen started from
		// onClick.
		if (requestCode == 50 && RESULT_OK == resultCode) {
			if (!mIntent.getStringExtra("status").equals("filt")) {
			}
		}

	}

	@Override
	public void onLoad() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			// Set in an instance initializer, which runs on the calling thread when the task is
			// built. It therefore holds the row count before this page is fetched.
			int itemNumBeforeLoad;

			{
				itemNumBeforeLoad = mApplication.mTeacherList.size();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				FindTeacherRequestEntity findTeacherRequest = new FindTeacherRequestEntity();
				findTeacherRequest.setLatitude(PreferenceUtils.getPrefString(ThemeTypeActivity.this,
						BaseApplication.LATITUDE, ""));
				findTeacherRequest.setLongitude(PreferenceUtils.getPrefString(ThemeTypeActivity.this,
						BaseApplication.LONGITUDE, ""));
				findTeacherRequest.setTeachModel(mApplication.mFindTeacherEntity.getTeachModel());
				findTeacherRequest.setTeachArea(mApplication.mFindTeacherEntity.getTeachArea());
				findTeacherRequest.setTeachLocation(mApplication.mFindTeacherEntity.getTeachLocation());
				findTeacherRequest.setPrice(mApplication.mFindTeacherEntity.getPrice());
				findTeacherRequest.setTeachTypeKey(teachTypeKey);
				findTeacherRequest.setStar(mApplication.mFindTeacherEntity.getStar());
				findTeacherRequest.setSex(mApplication.mFindTeacherEntity.getSex());
				// Later pages also carry the shared sort order, which the first-page request does
				// not set.
				findTeacherRequest.setSortorder(mApplication.mFindTeacherEntity.getSortorder());
				String token = PreferenceUtils.getPrefString(mApplication, BaseApplication.SYS_TOKEN, "");
				if (token != null && !token.equals("")) {
					findTeacherRequest.setToken(token);
				}
				// Page 1 is always fetched by loadTeachers, so the first load-more asks for
				// page 2. The counter advances before the request runs and steps back if it fails.
				currentPage = currentPage + 1;
				findTeacherRequest.setPageNum("" + currentPage);
				try {
					// Passes an empty mode string where loadTeachers passes "refresh".
					result = AppManager.getTopicTeachers("", findTeacherRequest, mApplication,
							ThemeTypeActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
				}
				if (!result) {
					currentPage = currentPage - 1;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result) {
					ToastUtils.showShort(mApplication, "加载失败。");
				} else {
					mAdapter.notifyDataSetChanged();
					// A page that brings no teacher is the end: scrolling asks for no more.
					if (mApplication.mTeacherList.size() == itemNumBeforeLoad) {
						mListView.setmLoadListener(null);
					}
				}
			}

		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Return values from the listeners are ignored, and the event always goes on to the normal
		// dispatch, so a listener can watch events but cannot consume them.
		for (MyOnTouchListener myOnTouchListener : onTouchListeners) {
			myOnTouchListener.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface MyOnTouchListener {
		public boolean dispatchTouchEvent(MotionEvent ev);
	}

	/**
	 * The list keeps duplicates, so registering twice delivers each event twice. Unregistering
	 * removes one occurrence.
	 */
	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.add(myOnTouchListener);
	}

	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}

	private int searchHeight = 50;
	private boolean mIsTitleHide = false;
	private boolean mIsAnim = false;
	private float lastX = 0;
	private float lastY = 0;
	private boolean isDown = false;
	private boolean isUp = false;

	/** 初始化 **/
	private void initListener() {

		// Registers this activity for load-more. onLoad may later clear it when a page adds no
		// rows.
		mListView.setmLoadListener(this);

		myOnTouchListener = new MyOnTouchListener() {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return handleTitleSwipe(ev);
			}
		};
		// 注册监听事件
		registerMyOnTouchListener(myOnTouchListener);
	}

	/**
	 * Ignores every event while mIsAnim is true. A down event records the start point. Each move
	 * then compares against the previous point, flips mIsTitleHide and sets mIsAnim. It returns
	 * false, so it never claims the event.
	 */
	private boolean handleTitleSwipe(MotionEvent event) {
		if (!mIsAnim) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// Distances are absolute pixel differences from the last recorded point, which is
				// updated on every move.
				float dY = Math.abs(y - lastY);
				float dX = Math.abs(x - lastX);
				boolean down = (y > lastY);
				lastY = y;
				lastX = x;
				// A move counts as a swipe only if it is mostly vertical, with less than 8 px
				// horizontally and more than 8 px vertically. For example, going from (100, 200)
				// to (103, 188) gives dX 3 and dY 12 upward, so isUp becomes true if the title was
				// showing.
				isUp = (dX < 8 && dY > 8) && !mIsTitleHide && !down;
				isDown = (dX < 8 && dY > 8) && mIsTitleHide && down;
				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;
				break;

			}
		}
		return false;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

	/**
	 * top is a raw pixel top margin; left and right margins are 7 dp converted to pixels.
	 */
	public void setMarginTop(int top) {
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// The side margins are converted from 7 dp, while top is used as raw pixels.
		layoutParam.setMargins(DesityUtil.dip2px(mApplication, 7), top, DesityUtil.dip2px(mApplication, 7), 0);
		// 设置View的LayoutParams
		mListView.setLayoutParams(layoutParam);
		mListView.invalidate();

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	private boolean isMoving = false;
	private int downY;

	/**
	 * Fades the header in proportion to the vertical drag since the down event: 0.01 alpha per
	 * pixel, so a 50 px drag gives 0.5. While isMoving is true, it consumes every event without
	 * changing anything.
	 */
	class MyTouchEvent implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			if (isMoving) {
				return true;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int dy = (int) event.getRawY() - downY;
				int dypos = Math.abs(dy);
				header.setAlpha(0.01f * dypos);
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			return result;
		}
	}

	@Override
	public void onOrientationChanged(float azimuth, float pitch, float roll) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Uses the first visible adapter position rather than the firstVisibleItem argument.
		// Position 0 is at the top, and the background switches between qwhite and qwhite0 on
		// every scroll callback.
		if(view.getFirstVisiblePosition()>0){
			header.setBackgroundColor(this.getResources().getColor(
					R.color.qwhite));
		} else {
			header.setBackgroundColor(this.getResources().getColor(
					R.color.qwhite0));
		}

		
	}

}
