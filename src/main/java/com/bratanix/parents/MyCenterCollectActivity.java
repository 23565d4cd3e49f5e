/*
 * Lists the teachers the parent has marked as favourites. It fills the list on create and on
 * pull-to-refresh, and opens a teacher's detail page on tap. Both loads call
 * AppManager.getParentInfo, which fills mApplication.mCollect, and then rebuild the adapter over
 * that list whether the call succeeded or not. On failure the earlier contents of mCollect are
 * still shown, alongside a toast. Cancelling a refresh drops the queued tasks and ends the list's
 * refresh state.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.MyCollectEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.MyCollectAdapter;

public class MyCenterCollectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BrataNixRefreshListView.OnRefreshListener,
		BrataNixRefreshListView.OnCancelListener {

	private BrataNixRefreshListView mListView;
	private MyCollectAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_my_collect);
		initViews();
		initData();
		initHeader();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			finish();
			break;
		default:
			break;
		}
	}

	View view = null;
	Button button = null;

	@Override
	public void initViews() {
		mListView = (BrataNixRefreshListView) findViewById(R.id.mycollectlist);
	}

	@Override
	public void initData() {
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnCancelListener(this);
		getCollectTeachers();

	}

	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mImageView.setOnClickListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mImageView.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears every queued task, so a refresh that is still pending will never call
	 * onRefreshComplete itself.
	 */
	@Override
	public void onCancel() {
		clearAsyncTask();
		mListView.onRefreshComplete();

	}

	/**
	 * Same load as getCollectTeachers, but it also calls onRefreshComplete so the list leaves its
	 * refreshing state.
	 */
	@Override
	public void onRefresh() {

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("加载中...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean b = null;
				try {

					b = AppManager.getParentInfo(mApplication,
							MyCenterCollectActivity.this, "");

				} catch (AppException e) {
					e.printStackTrace();
					b = false;
				}

				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// Both branches bind a new adapter over mApplication.mCollect and set a result
				// size of -1; the failure branch only adds the toast.
				if (!result) {
					ToastUtils.showShort(mApplication, "加载失败。");
					mAdapter = new MyCollectAdapter(mApplication,
							MyCenterCollectActivity.this,
							mApplication.mCollect);

					// 将适配器绑定到listview
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(-1);

				} else {
					mAdapter = new MyCollectAdapter(mApplication,
							MyCenterCollectActivity.this,
							mApplication.mCollect);

					// 将适配器绑定到listview
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(-1);

				}
				mListView.onRefreshComplete();

			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts the row index down by one before indexing mCollect, so tapped row 1 reads element
		// 0.
		position -= 1;
		MyCollectEntity teacher = mApplication.mCollect.get(position);
		Intent intent = new Intent(MyCenterCollectActivity.this,
				TeacherDetailAcitvity.class);
		intent.putExtra("teacherId", teacher.getTeacherId());
		// The detail page is always told the teacher is a favourite, because every row here comes
		// from the favourites list.
		intent.putExtra("favorite", "1");
		intent.putExtra("score", teacher.getScore().toString());
		// A missing seniority is sent as "0", while score and class count are passed through
		// toString.
		if (teacher.getSeniority() != null) {
			intent.putExtra("seniority", teacher.getSeniority().toString());

		} else {
			intent.putExtra("seniority", "0");
		}
		intent.putExtra("classcount", teacher.getClassCount().toString());
		intent.putExtra("pricerange", teacher.getPriceRange());
		startActivity(intent);

	}

	/**
	 * The first load, started from initData. Unlike onRefresh it never calls onRefreshComplete.
	 */
	private void getCollectTeachers() {

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("加载中...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean b = null;
				try {

					b = AppManager.getParentInfo(mApplication,
							MyCenterCollectActivity.this, "");

				} catch (AppException e) {
					e.printStackTrace();
					b = false;
				}

				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (!result) {
					ToastUtils.showShort(mApplication, "加载失败。");
					mAdapter = new MyCollectAdapter(mApplication,
							MyCenterCollectActivity.this,
							mApplication.mCollect);

					// 将适配器绑定到listview
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(-1);

				} else {
					mAdapter = new MyCollectAdapter(mApplication,
							MyCenterCollectActivity.this,
							mApplication.mCollect);

					// 将适配器绑定到listview
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(-1);

				}

			}

		});

	}

}
