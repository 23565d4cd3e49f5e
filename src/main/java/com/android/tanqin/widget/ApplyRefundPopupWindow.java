/*
 * Shows a full-screen popup with the course cover, teacher name, course name and a reason box.
 * Submitting runs the refund request off the UI thread, then updates the button the caller passed
 * in back on the UI thread. Cover images load through the shared image loader. The nested listener
 * fades each URI in only the first time it is shown.
 */
package com.android.tanqin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bratanix.parents.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Full-screen popup for entering a refund reason for one order. Submitting sends the request and,
 * once it is filed, locks the caller's refund button.
 */
public class ApplyRefundPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button btn_refund;
	private Context mContext;
	private BaseApplication mApplication;
	private String orderId;
	/**
	 * Button owned by the calling screen; it gets the pending label after a successful request.
	 */
	private Button applyRefundBtn;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * The head drawable is shown while loading, for an empty URI and on failure. Loaded images are
	 * cached and fade in over 300 ms.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head)
			.showImageForEmptyUri(R.drawable.head)
			.showImageOnFail(R.drawable.head).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	private Button btn_cancel;
	private TextView mTeachage;
	ImageView mHeader;
	CourseEntity mCourseEntity;
	private TextView mTeacherName;
	private EditText inputexcuse;

	public ApplyRefundPopupWindow(Context mContext, CourseEntity mCourseEntity,
			String orderId, BaseApplication mApplication, Button applyRefundBtn) {
		super(mContext);
		this.mContext = mContext;
		this.mApplication = mApplication;
		this.orderId = orderId;
		this.applyRefundBtn = applyRefundBtn;
		this.mCourseEntity = mCourseEntity;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_refund, null);
		btn_refund = (Button) mMenuView.findViewById(R.id.continuerefund);
		mHeader = (ImageView) mMenuView.findViewById(R.id.teacheravatur);
		// Loads asynchronously, so mHeader shows the placeholder until the bitmap arrives.
		imageLoader.displayImage(mCourseEntity.getCover(), mHeader, options,
				animateFirstListener);
		mTeacherName = (TextView) mMenuView.findViewById(R.id.teachername);
		mTeachage = (TextView) mMenuView.findViewById(R.id.teachage);
		mTeacherName.setText(mCourseEntity.getUserName());
		// Without a course name the layout's own text stays.
		if (mCourseEntity.getCourseName() != null) {
			mTeachage.setText(mCourseEntity.getCourseName());
		}
		inputexcuse = (EditText) mMenuView.findViewById(R.id.inputexcuse);
		btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_refund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request runs on a background thread; only onPostExecute, back on the UI
				// thread, touches the views.
				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						boolean result = false;
						try {
							// The reason is sent as typed; an empty string is not rejected here.
							String contentStr = inputexcuse.getText()
									.toString();
							// An AppException leaves result false.
							result = AppManager.applyRefund(contentStr,
									orderId, mApplication, mContext);
						} catch (AppException e) {
							e.printStackTrace();
						}
						return result;
					}

					// Once filed, the button gets the review-pending label and stops taking clicks;
					// a failure is told and the button stays for another try. The popup closes
					// either way.
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							applyRefundBtn.setText("退款审核中");
							applyRefundBtn.setClickable(false);
						} else {
							ToastUtils.showShort(mContext, "申请退款失败");
						}
						dismiss();
					}
				}.execute();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView消费所有触屏事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Returning true consumes any touch on the backdrop that no child took. Buttons and
			// the text box still get their own events first, because children are dispatched
			// before this listener.
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
	}

	/**
	 * Fades an image in over 500 ms the first time its URI loads, then records the URI; later
	 * loads of the same URI show without animation. The list is static, so every popup shares it,
	 * and nothing here removes entries.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load passes a null bitmap and is skipped, which leaves the placeholder
			// showing.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
