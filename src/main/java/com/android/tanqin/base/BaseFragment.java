package com.android.tanqin.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. Tasks and the loading dialog are the hosting BaseActivity's; the
 * application and context are taken again on attach, so a fragment the platform recreates through
 * the empty constructor has them too.
 */
public abstract class BaseFragment extends Fragment {

	protected BaseApplication mApplication;
	protected Context mContext;

	public BaseFragment() {
	}

	public BaseFragment(BaseApplication application, Activity activity, Context context) {
		mApplication = application;
		mContext = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mApplication = (BaseApplication) activity.getApplication();
		mContext = activity;
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void init();

	private BaseActivity host() {
		return (BaseActivity) getActivity();
	}

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		host().putAsyncTask(asyncTask);
	}

	protected void clearAsyncTask() {
		host().clearAsyncTask();
	}

	protected void showLoadingDialog(String text) {
		host().showLoadingDialog(text);
	}

	protected void dismissLoadingDialog() {
		if (getActivity() != null) {
			host().dismissLoadingDialog();
		}
	}
}
