/*
 * Shows one page of the user's courses, chosen by a key argument of "all", "finished", "waitpay"
 * or "going". newInstance stores the key in the arguments and onCreate reads it back. onCreateView
 * inflates the layout for that key, wires the click, cancel and swipe-refresh listeners, then
 * starts a load. Loads call AppManager.getMyCourseList on a task queued with putAsyncTask, which
 * leaves results in lists on mApplication, and the fragment builds a CourseBaseAdapter over the
 * list that matches its key. Tapping a row opens CourseDetailActivity unless the order's status is
 * 2, 3 or 5.
 */
package com.bratanix.parents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.base.BaseFragment;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.CourseBaseAdapter;

@SuppressLint("ValidFragment")
public class CourseFragment extends BaseFragment implements AdapterView.OnItemClickListener, 
	SwipeRefreshLayout.OnRefreshListener,BrataNixRefreshListView.OnCancelListener{
	
	private SwipeRefreshLayout mSwipeLayout;
	private BrataNixRefreshListView mListView;
	private CourseBaseAdapter mAdapter;
	/**
	 * The key is null until onCreate reads it from the arguments, and every later branch in this
	 * class is chosen by its value.
	 */
	private String key = null;
	View view = null;
	Button button = null;
	
	/**
	 * The framework recreates fragments through a public no-argument constructor; the key still
	 * comes back from the saved arguments.
	 */
	public CourseFragment() {}

	public CourseFragment(BaseApplication application, Activity activity,
			Context context) {
		super(application, activity, context);
	}
	
	/**
	 * 创建新实例，并通过参数传递 key
	 */
	static CourseFragment newInstance(String key, BaseApplication application, Activity activity, Context context) {
		CourseFragment myFragment = new CourseFragment(application, activity, context);
		Bundle bundle = new Bundle();
		
		bundle.putString("key", key);
		
		myFragment.setArguments(bundle);
		return myFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		
		// The key is read before super.onCreate, and it stays null when no arguments were set.
		key = bundle != null ? bundle.getString("key") : null;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initViews(inflater, container);
		initEvents();
		init();
		return view;
	}

	@Override
	protected void initViews() {}
	
	protected void initViews(LayoutInflater inflater, ViewGroup container) {
		// The four branches differ only in the layout, the swipe container id and the list view id
		// they use.
		if (key != null && key.equals("all")) {
			view = inflater.inflate(R.layout.activity_course_all, container, false);
			mSwipeLayout =  (SwipeRefreshLayout) view.findViewById(R.id.swipe_container1);
			mListView = (BrataNixRefreshListView) view.findViewById(R.id.mylistviewall);
		} else if (key != null && key.equals("finished")) {
			view = inflater.inflate(R.layout.activity_course_finished, container, false);
			mSwipeLayout =  (SwipeRefreshLayout) view.findViewById(R.id.swipe_container2);
			mListView = (BrataNixRefreshListView) view.findViewById(R.id.mylistviewfinished);
		} else if (key != null && key.equals("waitpay")) {
			view = inflater.inflate(R.layout.activity_course_waitpay, container, false);
			mSwipeLayout =  (SwipeRefreshLayout) view.findViewById(R.id.swipe_container3);
			mListView = (BrataNixRefreshListView) view.findViewById(R.id.mylistviewwaitpay);
		} else if (key != null && key.equals("going")) {
			view = inflater.inflate(R.layout.activity_course_going, container, false);
			mSwipeLayout =  (SwipeRefreshLayout) view.findViewById(R.id.swipe_container4);
			mListView = (BrataNixRefreshListView) view.findViewById(R.id.mylistviewgoing);
		}

	}
	
	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(this);
		mListView.setOnCancelListener(this);
		mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
	}

	@Override
	protected void init() {
		// onResume also calls getCourse, so the list is loaded again each time the fragment
		// resumes, including right after this first load.
		getCourse();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CourseEntity courseEntity = null;
		// 列表带有头部，position 需减 1
		if (key.equals("all")) {
			// The key picks which shared list on mApplication backs the rows, the same list that
			// getCourse bound to the adapter.
			if (mApplication.mCourseList != null) courseEntity = mApplication.mCourseList.get(position - 1);
		} else if (key.equals("waitpay")) {
			if (mApplication.mCourseWaitPayList != null) courseEntity = mApplication.mCourseWaitPayList.get(position - 1);
		} else if (key.equals("going")) {
			if (mApplication.mCourseGoingList != null) courseEntity = mApplication.mCourseGoingList.get(position - 1);
		} else if (key.equals("finished")) {
			if (mApplication.mCourseFinishedList != null) courseEntity = mApplication.mCourseFinishedList.get(position - 1);
		}
		Intent intent = new Intent(mContext, CourseDetailActivity.class);
		// Taps on orders with status "2", "3" or "5" do nothing; any other status opens the detail
		// screen.
		if (courseEntity.getCourseStatus().equals("2") || courseEntity.getCourseStatus().equals("3") || courseEntity.getCourseStatus().equals("5")) {
			
		}else{
			intent.putExtra("orderId", courseEntity.getOrderId());
			intent.putExtra("phone", courseEntity.getPhone());
			intent.putExtra("teacherId", courseEntity.getTeacherId());
			intent.putExtra("key", key);
			// mPosition is the zero-based list index as a string, e.g. a tap at position 4 sends
			// "3".
			intent.putExtra("mPosition", (position-1)+"");
			startActivity(intent);
		}
		
		
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getCourse();
	}
	
	private void getCourse() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("加载中...");
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// The key tells the call which course list to fetch, and onPostExecute reads
					// the list for the same key from mApplication.
					return AppManager.getMyCourseList(key, mApplication, getActivity());
				} catch (AppException e) {
					e.printStackTrace();
				}
				
				return false;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
				dismissLoadingDialog();
				
				// On false, a new adapter is built only when the matching list is not null;
				// otherwise mAdapter keeps whatever it held before it is set on the list.
				if (!result) {
					ToastUtils.showShort(getActivity(), "您未登录，请先登录！");
					
					if (key.equals("all")) {
						if (mApplication.mCourseList != null) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseList, "all");
						}
					} else if (key.equals("waitpay")) {
						if (mApplication.mCourseWaitPayList != null) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseWaitPayList, "waitpay");
						}
					} else if (key.equals("going")) {
						if (mApplication.mCourseGoingList != null) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseGoingList, "going");
						}
					} else if (key.equals("finished")) {
						if (mApplication.mCourseFinishedList != null) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseFinishedList, "finished");
						}
					}
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(-1);
				} else {
					// On success the list for the key is used without a null check.
					if (key.equals("all")) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseList, "all");
					} else if (key.equals("waitpay")) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseWaitPayList, "waitpay");
					} else if (key.equals("going")) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseGoingList, "going");
					} else if (key.equals("finished")) {
							mAdapter = new CourseBaseAdapter(mApplication, mContext, mApplication.mCourseFinishedList, "finished");
					}
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(-1);
				}
				
			}
		});
	}

	@Override
	public void onCancel() {
		// Drops the tasks held through putAsyncTask, then ends the list's refresh state.
		clearAsyncTask();
		mListView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// Swipe refresh shows no loading dialog because the swipe layout has its own spinner. The
		// load puts a new list on mApplication, so on success the adapter is built over it.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					return AppManager.getMyCourseList(key, mApplication, getActivity());
				} catch (AppException e) {
					e.printStackTrace();
				}
				
				return false;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
				if (!result) {
					ToastUtils.showShort(getActivity(), "您未登录，请先登录！");
					// A failed refresh leaves the current adapter in place.
					mListView.setResultSize(-1);
				} else {
					// Any key other than "all", "waitpay" or "going" falls through to the finished
					// list here.
					mAdapter = new CourseBaseAdapter(mApplication, mContext, key.equals("all") ? mApplication.mCourseList
							: key.equals("waitpay") ? mApplication.mCourseWaitPayList : key.equals("going") ? mApplication.mCourseGoingList
							: mApplication.mCourseFinishedList, key);
					mListView.setAdapter(mAdapter);
				}
				
				// The swipe spinner is stopped on both success and failure.
				mSwipeLayout.setRefreshing(false);
			}
			
		});
		
	}
	
	public void onManualRefresh() {
		// Hands the request to the list view's own manual refresh; it does not call getCourse
		// itself.
		mListView.onManualRefresh();
	}
}
