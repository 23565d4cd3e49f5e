/*
 * Settings menu screen. Three rows open the detail screen with a type key, and an exit row signs
 * the user out. The exit row is wired only when AppManager reports a token. Logout runs in a
 * background task that calls mApplication.logout with an EMCallBack and then AppManager.logout.
 * Afterwards the cached lists and parent entity on mApplication are replaced with empty ones, and
 * the screen finishes.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.utils.UIHelper;
import com.easemob.EMCallBack;

import java.util.ArrayList;

public class MyCenterSysSettingActivity extends BaseActivity {
	private TextView mTextView;
	private LinearLayout accoutmanage, yijianfanku, aboutus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void initViews() {
		mTextView = (TextView) findViewById(R.id.eixtacount);
		accoutmanage = (LinearLayout) findViewById(R.id.accoutmanage);
		yijianfanku = (LinearLayout) findViewById(R.id.yijianfanku);
		aboutus = (LinearLayout) findViewById(R.id.aboutus);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			// Back does not simply finish. It opens the main tab host with the key "4".
			UIHelper.startMainTabHostActivity(this, "4");
			break;
		case R.id.accoutmanage:
			// MyCenterSysSettingDetailActivity compares its type extra against these same keys to
			// choose a layout, so a key changed here must also change there.
			UIHelper.startMyCenterSysSettingDetailActivity(this, "accoutmanage");
			break;

		case R.id.yijianfanku:
			UIHelper.startMyCenterSysSettingDetailActivity(this, "yijianfanku");
			break;
		case R.id.aboutus:
			UIHelper.startMyCenterSysSettingDetailActivity(this, "aboutus");
			break;

		case R.id.eixtacount:
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("加载中...");
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						// All three callback methods are empty, so nothing here reacts to the
						// outcome of this logout call.
						mApplication.logout(new EMCallBack() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String message) {

							}
						});

						return AppManager
								.logout(MyCenterSysSettingActivity.this,
										mApplication);

					} catch (AppException e) {
						e.printStackTrace();
					}
					// An AppException gives a null result. onPostExecute never reads result, so
					// the reset below runs either way.
					return null;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					dismissLoadingDialog();
					// Each cached collection and the parent entity get fresh empty instances
					// rather than null. Screens that read mApplication after logout then find no
					// data from the previous account and need no null checks.
					mApplication.mCourseList=new ArrayList<>();
					mApplication.mCourseWaitPayList=new ArrayList<>();
					mApplication.mCourseGoingList=new ArrayList<>();
					mApplication .mCourseFinishedList=new ArrayList<>();
					mApplication.mParentEntity=new ParentEntity();
					mApplication.mCouponEntity=new ArrayList<>();
					mApplication.mCollect=new ArrayList<>();

					MyCenterSysSettingActivity.this.finish();

				}
			});
			break;
		}
	}

	@Override
	public void initData() {
		// Without a token the exit row gets no listener and is made non-clickable, so logout can
		// only start while a token exists.
		if (AppManager.getToken(this)!=null) {
			mTextView.setOnClickListener(this);
		}else {
			mTextView.setClickable(false);
		}

		accoutmanage.setOnClickListener(this);
		yijianfanku.setOnClickListener(this);
		aboutus.setOnClickListener(this);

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
}
