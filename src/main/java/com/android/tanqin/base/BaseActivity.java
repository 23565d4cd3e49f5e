/*
 * Gives every screen shared helpers. onCreate fetches the application, the AppManager singleton,
 * the image loader with buildOptions' display settings, a loading dialog and a share controller,
 * so subclasses must call super.onCreate before using any of them. Background work goes through
 * putAsyncTask, which starts each task and keeps it so that clearAsyncTask can cancel all of them
 * at once. initLocation writes the device location into preferences.
 */
package com.android.tanqin.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.widget.ApplyRefundPopupWindow;
import com.bratanix.parents.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Subclasses set their layout and then call initViews, initData and
 * initHeader themselves; the header views are the shared myinfoback/search/titletext/save ids.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected BaseApplication mApplication;
	protected AppManager appManager;
	protected ImageView mImageView;
	protected LinearLayout mLinearLayout;
	protected TextView mCenterTextView;
	protected TextView mSaveTextView;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected ImageLoadingListener animateFirstListener;
	protected ProgressDialog mLoadingDialog;
	protected UMSocialService mController;
	/**
	 * Holds every task started through putAsyncTask until clearAsyncTask cancels and forgets them;
	 * tasks that have finished stay listed until then.
	 */
	private List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		appManager = AppManager.getAppManager();
		imageLoader = ImageLoader.getInstance();
		options = buildOptions();
		animateFirstListener = new ApplyRefundPopupWindow.AnimateFirstDisplayListener();
		mLoadingDialog = new ProgressDialog(this);
		// Default message; showLoadingDialog(null) keeps whatever message was set last.
		mLoadingDialog.setMessage("加载中...");
		mController = new UMSocialService();
	}

	/** The head drawable while loading, for an empty URI and on failure; loaded images fade in. */
	public static DisplayImageOptions buildOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head)
				.showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public abstract void initViews();

	public abstract void initData();

	public abstract void initHeader();

	@Override
	public void onClick(View v) {
	}

	public void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		// execute() returns the task itself, so the stored reference is the running task; passing
		// a task already executed makes execute throw IllegalStateException.
		mAsyncTasks.add(asyncTask.execute());
	}

	public void clearAsyncTask() {
		for (AsyncTask<Void, Void, Boolean> task : mAsyncTasks) {
			// cancel(true) may also interrupt a running doInBackground; a task that has already
			// finished ignores the call.
			task.cancel(true);
		}
		mAsyncTasks.clear();
	}

	public void showLoadingDialog(String text) {
		if (text != null) {
			mLoadingDialog.setMessage(text);
		}
		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		// The isShowing check lets this be called when no dialog is up.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/** A prompt that leads to the login screen. */
	public BaseDialog initLoginDialog(Context context) {
		return new BaseDialog(context, "您还没有登录，请先登录！");
	}

	/**
	 * Takes the device's location into the LATITUDE and LONGITUDE preferences: the last known fix
	 * at once, and a fresh one from each enabled provider when it comes.
	 */
	public void initLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Called directly for the last known fix on the caller's thread, and later on the
				// main looper for each requested update.
				PreferenceUtils.setPrefString(mApplication, BaseApplication.LATITUDE, String.valueOf(location.getLatitude()));
				PreferenceUtils.setPrefString(mApplication, BaseApplication.LONGITUDE, String.valueOf(location.getLongitude()));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			// getProviders(true) lists only enabled providers, so nothing is asked when location
			// is off; a missing permission throws SecurityException, which stops the loop at that
			// provider.
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					listener.onLocationChanged(last);
				}
				// One update per provider, delivered on the main thread; a later fix overwrites
				// whatever an earlier provider wrote.
				manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
