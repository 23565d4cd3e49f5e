/*
 * Shows one of four settings pages, chosen by the "type" string extra: nickname editing, a
 * notification switch, a feedback form, or an about page. onCreate inflates the layout for that
 * type. initViews looks up only that layout's views, so each view field is set only for its own
 * type. Nickname changes and feedback are sent by background tasks after the screen has finished,
 * and a failure is reported with a toast on the application context.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;

public class MyCenterSysSettingDetailActivity extends BaseActivity {

	 String type;
	Intent mIntent;
	 EditText mEditText, mAdd_content;
	 Button mButton, mSubmitcontent;
	 RadioButton mRadioButton;
	 TextView contactus,vesionname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		// The caller must supply this extra, because the chains below call equals on it directly.
		// MyCenterSysSettingActivity sends accoutmanage, yijianfanku or aboutus, but never
		// notification.
		type = getIntent().getStringExtra("type");

		LayoutInflater mInflater = getLayoutInflater();
		View view = null;
		if (type.equals("accoutmanage")) {
			view = mInflater.inflate(R.layout.activity_syssetting_accountmanage,
					null);
		} else if (type.equals("notification")) {
			view = mInflater.inflate(R.layout.activity_syssetting_notification,
					null);
		} else if (type.equals("yijianfanku")) {
			view = mInflater.inflate(R.layout.activity_syssetting_contactus,
					null);
		} else if (type.equals("aboutus")) {
			view = mInflater.inflate(R.layout.activity_syssetting_aboutus, null);
		}
		setContentView(view);
		initViews();
		initData();
		initHeader();

	}

	@Override
	public void initViews() {
		if (type.equals("accoutmanage")) {
			mEditText = (EditText) findViewById(R.id.inputcontent);
			mButton = (Button) findViewById(R.id.submit);
			mButton.setOnClickListener(this);
			// The stored nickname prefills the field only when it is non-empty. The "" default
			// covers a preference that was never saved.
			if (!PreferenceUtils.getPrefString(MyCenterSysSettingDetailActivity.this,
					BaseApplication.USERNICKNAME,"").equals("")) {
				mEditText.setText(PreferenceUtils.getPrefString(MyCenterSysSettingDetailActivity.this,
						BaseApplication.USERNICKNAME,""));

			}

		} else if (type.equals("notification")) {
			mRadioButton=(RadioButton)findViewById(R.id.notificationswitch);
			// The switch starts checked only when the stored value is "1". A missing key defaults
			// to "0", which shows it off.
			mRadioButton.setChecked(PreferenceUtils.getPrefString(this,"switch","0").equals("1"));
			mRadioButton.setOnClickListener(this);
		} else if (type.equals("yijianfanku")) {
			mAdd_content = (EditText) findViewById(R.id.add_content);
			mSubmitcontent = (Button) findViewById(R.id.submitcontent);
			mSubmitcontent.setOnClickListener(this);
		} else if (type.equals("aboutus")) {
			contactus=(TextView)findViewById(R.id.contactus);
			contactus.setOnClickListener(this);
			vesionname=(TextView)findViewById(R.id.vesionname);
			vesionname.setText("小音咖 v"+AppManager.getAppVersionName(this));
		}

	}

	@Override
	public void initData() {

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
	 * One handler serves every page type. The view fields for the other types stay null, but their
	 * ids cannot be clicked because those layouts were never inflated.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			this.finish();
			break;
		case R.id.contactus:
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		case R.id.submit:
			String userName = mEditText.getText().toString();
			// getText().toString() gives an empty string rather than null, so the equals check
			// rejects an empty name. A name made only of spaces still passes.
			if (userName == null || userName.equals("")) {
				ToastUtils.showShort(MyCenterSysSettingDetailActivity.this,
						"请输入用户名。");
			} else {
				modifyUserinfo(userName);
				// The screen closes at once. The request keeps running, and only a failure is
				// shown to the user.
				this.finish();
			}
			break;

			case R.id.submitcontent:
				String feedBack=mAdd_content.getText().toString();
				if (feedBack==null||feedBack.equals("")) {
					ToastUtils.showShort(MyCenterSysSettingDetailActivity.this,
							"请输入内容");
				}else {
					feedBack(feedBack);
					this.finish();
				}
				break;

			case R.id.notificationswitch:
				// The stored string decides the toggle, not the button's own state. If it is "0",
				// the switch is checked and "1" is stored. Any other value unchecks the switch and
				// stores "0".
				if (PreferenceUtils.getPrefString(this,"switch","0").equals("0")) {
					mRadioButton.setChecked(true);
					PreferenceUtils.setPrefString(MyCenterSysSettingDetailActivity.this,"switch","1");
				}else {
					mRadioButton.setChecked(false);
					PreferenceUtils.setPrefString(MyCenterSysSettingDetailActivity.this,"switch","0");
				}
				break;


		}
	}



	public void feedBack(final String feedBack){
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// The value returned by FeedBack is not read. Getting past this call without
					// an AppException counts as success, and only a failure gets a toast.
					AppManager.FeedBack(feedBack, mApplication,
							MyCenterSysSettingDetailActivity.this);
 					return true;

				} catch (AppException e) {
					e.printStackTrace();
				}
 				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result) {
					ToastUtils.showShort(mApplication, "提交失败");
				}
			}
		});
	}

	public void modifyUserinfo(final String userName) {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Only the username is set on a fresh ParentEntity, so the request carries just
				// the new nickname.
				ParentEntity parentEntity = new ParentEntity();
				parentEntity.setUsername(userName);
				try {
					return AppManager.ModifyParentInfo(parentEntity,
							mApplication,MyCenterSysSettingDetailActivity.this);

				} catch (AppException e) {
					e.printStackTrace();
				}
				// A caught AppException returns null, which the result != null check below treats
				// the same as false.
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// The nickname is saved locally only once the server took it, so the next
				// prefill shows it; a failure is told instead.
				if (result != null && result) {
					PreferenceUtils.setPrefString(MyCenterSysSettingDetailActivity.this,
						BaseApplication.USERNICKNAME,userName);
				} else {
					ToastUtils.showShort(mApplication, "提交失败");
				}
			}
		});
	}
}
