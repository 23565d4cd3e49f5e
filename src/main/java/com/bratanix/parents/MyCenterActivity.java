/*
 * Runs the parent's personal-center screen, which shows login state, avatar, coupons, favourites,
 * default address and points, and lets the user change the avatar. onResume decides the flow: with
 * a token it queues three background fetches whose results land in fields of mApplication and are
 * then drawn by valueTheView, valueTheCoupon and the points callback; without a token it resets
 * the screen through cleanTheView. Changing the avatar goes popup, then camera or gallery, then
 * crop, then a rounded copy saved locally, then an upload, and finally a server call that sets the
 * new cover.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CouponEntity;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.entity.URLs;
import com.android.tanqin.utils.CropImageUtils;
import com.android.tanqin.utils.ImageUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.PointNotificationDialog;
import com.android.tanqin.widget.RoundImageView;
import com.android.tanqin.widget.SelectPicPopupWindow;

import java.io.IOException;
import java.util.UUID;

public class MyCenterActivity extends BaseActivity {

	/**
	 * Used only as the log tag when setImageView rotates a picture.
	 */
	private static String tag = "MyInitialSetting";
	private TextView mClickLogin;
	private LinearLayout mMyprivilege;
	private LinearLayout mMysetting;
	private RelativeLayout mMycollect;
	private LinearLayout mNormaladdr;
	private RoundImageView mUploadImage;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private TextView couponinfo;
	private TextView mycollect;
	private TextView normaladdr;
	private RelativeLayout pointcontainer;
	private TextView pointvalue;
	PointNotificationDialog.Builder mBuilder;
	/**
	 * Built and shown by the points task, then dismissed by mNotificationHandler, so both must
	 * refer to the same dialog.
	 */
	PointNotificationDialog mNotificationDialog;
	ParentEntity requestentity;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static String picFileFullName;

	/**
	 * initViews must run before initData, because initData attaches listeners to the views that
	 * initViews looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_side_settings);
		initHeader();
		initViews();
		initData();
	}

	/**
	 * The favourites, address, privilege and settings entries check for a token and show a
	 * please-log-in toast without one; the login, points and avatar entries open without any
	 * check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myprivilege:
			if(AppManager.getToken(this)!=null){
				UIHelper.startMyCenterPrevillegetActivity(this);
			}else{
				ToastUtils.showShort(this, "亲，请先登录！");
			}
			
			break;
		case R.id.uploaduserhead:
			// Both popup items go through itemsOnClick, which closes this window before starting
			// the camera or gallery.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.mycenter),
					Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.clicklogin:
			UIHelper.startLoginActivity(this);
			break;
		case R.id.pointcontainer:
			UIHelper.startClientPointActivity(this);
			break;
		case R.id.mycollectcontainer:
			if(AppManager.getToken(this)!=null){
				UIHelper.startMyCenterCollectActivity(this);
			}else{
				ToastUtils.showShort(this, "亲，请先登录！");
			}
			
			break;
		case R.id.normaladdr:
			if(AppManager.getToken(this)!=null){
				UIHelper.startMyCenterNormalAddrActivity(this);
			}
			else{
				ToastUtils.showShort(this, "亲，请先登录！");
			}
			
			break;
		case R.id.mysetting:
			if(AppManager.getToken(this)!=null){
				UIHelper.startMyCenterSysSettingActivity(this);
			}else{
				ToastUtils.showShort(this, "亲，请先登录！");
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mClickLogin = (TextView) findViewById(R.id.clicklogin);
		mMyprivilege = (LinearLayout) findViewById(R.id.myprivilege);
		mMycollect = (RelativeLayout) findViewById(R.id.mycollectcontainer);
		mNormaladdr = (LinearLayout) findViewById(R.id.normaladdr);
		mMysetting = (LinearLayout) findViewById(R.id.mysetting);
		mUploadImage = (RoundImageView) findViewById(R.id.uploaduserhead);
		couponinfo = (TextView) findViewById(R.id.couponinfo);
		mycollect = (TextView) findViewById(R.id.mycollectinfo);
		normaladdr = (TextView) findViewById(R.id.normaladdrinfo);
		pointcontainer = (RelativeLayout) findViewById(R.id.pointcontainer);
		pointvalue = (TextView) findViewById(R.id.pointvalue);

	}

	/**
	 * The avatar gets a listener here, but valueTheView and cleanTheView switch its clickability
	 * with the login state.
	 */
	@Override
	public void initData() {
		mClickLogin.setOnClickListener(this);
		mMyprivilege.setOnClickListener(this);
		mMycollect.setOnClickListener(this);
		mNormaladdr.setOnClickListener(this);
		mMysetting.setOnClickListener(this);
		pointcontainer.setOnClickListener(this);
		mUploadImage.setOnClickListener(this);
	}

	/*
	 * 获取家长个人信息
	 */
	public void getParentInfo() {
		
		// Three separate tasks are queued: parent info (the only one with a loading dialog), the
		// coupon list and the points. Each worker turns an AppException into false, so
		// onPostExecute never draws stale data after a failed call.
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
							MyCenterActivity.this, "");
				} catch (AppException e) {
					e.printStackTrace();
					b = false;
				}

				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					valueTheView();

				}

				dismissLoadingDialog();

			}

		});

		// Fills mApplication.mCouponEntity, which valueTheCoupon reads.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {

				Boolean b = null;
				try {
					b = appManager.getCouponList(mApplication,
							MyCenterActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
					b = false;
				}

				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					valueTheCoupon();

				}

			}

		});

		// Fills mApplication.mMyPointEntity for the points label and the daily sign-in reward
		// dialog.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {

				Boolean b = null;
				try {
					b = AppManager.getMyPoint(mApplication,
							MyCenterActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
					b = false;
				}

				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					if (mApplication.mMyPointEntity.getTotalPoint() != null) {
						pointvalue.setText("积分"
								+ mApplication.mMyPointEntity.getTotalPoint()
										.toString());
					}
					// The reward dialog appears only for a positive daily point value, for example
					// +5. The null check comes first so that unboxing a missing value cannot
					// throw.
					if (mApplication.mMyPointEntity.getDayPoint()!=null&&mApplication.mMyPointEntity.getDayPoint() > 0) {
						mBuilder = new PointNotificationDialog.Builder(
								MyCenterActivity.this);
						mBuilder.setTitle("获得签到积分奖励");
						mBuilder.setMessage("+"
								+ mApplication.mMyPointEntity.getDayPoint());
						mBuilder.setDuration(500);
						mNotificationDialog = mBuilder.create();
						mNotificationDialog.show();
						// Message 1 reaches mNotificationHandler 3000 ms later and closes the
						// dialog shown just above.
						mNotificationHandler.sendEmptyMessageDelayed(1, 3000);

					}

				}

			}

		});

	}

	SelectPicPopupWindow menuWindow; // 弹出框

	/**
	 * Handles only what == 1, the delayed close of the points dialog; any other message is
	 * ignored.
	 */
	Handler mNotificationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (mNotificationDialog != null) {
					mNotificationDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// 从图库选择
			case R.id.albumselect:
				// Request code 0 for both sources sends their results to the crop step in
				// onActivityResult.
				CropImageUtils.takeFromGallery(MyCenterActivity.this, 0);

				break;
			// 直接拍照
			case R.id.takepicture:

				CropImageUtils.takeFromCamera(MyCenterActivity.this, 0,
						CropImageUtils.fileName);

				break;

			default:
				break;
			}

		}

	};

	/**
	 * Counts coupons with status "1" by how long they have left. More than 0 but under 14 days
	 * counts as expiring, and 14 days or more counts as usable. 86400000 * 14 = 1,209,600,000 ms,
	 * which still fits in an int. Expired coupons and other statuses are not counted.
	 */
	private void valueTheCoupon() {

		Integer expiringCount = 0;
		Integer usableCount = 0;
		// With no coupon list, couponinfo keeps whatever text it had before.
		if (mApplication.mCouponEntity == null
				|| mApplication.mCouponEntity.isEmpty()) {
			return;
		} else {
			for (CouponEntity mCouponEntity : mApplication.mCouponEntity) {
				// Example: a coupon ending in 3 days leaves about 259,200,000 ms, which is under
				// the two-week bound, so it counts as expiring.
				Long dymillis = mCouponEntity.getEndDate()
						- System.currentTimeMillis();
				// 两周时间
				if (dymillis > 0 && dymillis < (86400000 * 14)) {
					if (mCouponEntity.getStatus().equals("1")) {
						expiringCount++;
					}

				} else if (dymillis >= (86400000 * 14)) {
					if (mCouponEntity.getStatus().equals("1")) {
						usableCount++;
					}
				}

			}

			// Expiring coupons win over usable ones: 1 expiring and 4 usable gives the expiring
			// message only.
			if (expiringCount == 0) {
				if (usableCount == 0) {
					couponinfo.setText("没有可以使用的优惠券");
				} else {
					couponinfo.setText("有" + usableCount + "张优惠券可以使用");
				}
			} else {
				couponinfo.setText("有" + expiringCount + "张优惠券即将过期");
			}

		}

	}

	/**
	 * Draws the data that getParentInfo loaded into mApplication.mParentEntity. Each field is
	 * drawn only when it is non-null and non-empty, so an empty value leaves the view's earlier
	 * text alone.
	 */
	public void valueTheView() {
		if(AppManager.getToken(this)!=null){
			if (mApplication.mParentEntity.getUsername() != null&&!mApplication.mParentEntity.getUsername().equals("")) {
				mClickLogin.setText(mApplication.mParentEntity.getUsername());
				mClickLogin.setClickable(false);
				mClickLogin.setBackgroundColor(getResources().getColor(R.color.redff7276));
			}else{
				mClickLogin.setText("已登录");
				mClickLogin.setClickable(false);
			}
			mUploadImage.setClickable(true);
			
		}else{
			mClickLogin.setClickable(true);
		}
		
		
		// The favourite count is shown as it stands inside the sentence, for example 3 becomes
		// 共收藏3位老师.
		if(mApplication.mParentEntity.getFavoriteCount()!=null&&!mApplication.mParentEntity.getFavoriteCount().equals("")){
			mycollect.setText("共收藏" + mApplication.mParentEntity.getFavoriteCount()
				+ "位老师");
		}
		
		
		// When the server address is empty, the address stored under BaseApplication.NORMALADDR in
		// preferences is used instead.
		if (mApplication.mParentEntity.getAddress() != null&&!mApplication.mParentEntity.getAddress().equals("")) {
			normaladdr.setText(mApplication.mParentEntity.getAddress());
		} else {
			if (PreferenceUtils
					.getPrefString(this, BaseApplication.NORMALADDR, "") != "") {
				normaladdr.setText(PreferenceUtils.getPrefString(
						MyCenterActivity.this, BaseApplication.NORMALADDR,
						"上海"));
			}
			
		}

		if (mApplication.mParentEntity.getCover() != null&&!mApplication.mParentEntity.getCover().equals("")) {
			imageLoader.displayImage(mApplication.mParentEntity.getCover(),
					mUploadImage, options, animateFirstListener);
		}
	}

	/**
	 * Runs on every return to the screen, so a login or logout done elsewhere shows up here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(AppManager.getToken(this)!=null){
			getParentInfo();
		}
		else{
			cleanTheView();
		}
		
	}

	/**
	 * Reverts the screen to the logged-out state set up by valueTheView's opposite branch, and
	 * makes the avatar unclickable.
	 */
	private void cleanTheView() {
		
		mClickLogin.setText("您还未登录");
		mClickLogin.setClickable(true);
		// Removes the highlight colour that valueTheView gives the name label after login.
		mClickLogin.setBackgroundResource(0);
		mUploadImage.setClickable(false);
		pointvalue.setText("积分");
		
		mycollect.setText("没有收藏的老师");
		normaladdr.setText("");
		couponinfo.setText("");
		imageLoader.displayImage("", mUploadImage, options, animateFirstListener);
		
	}

	/**
	 * The back arrow and save button stay INVISIBLE so they keep their space, while the search bar
	 * and title are GONE.
	 */
	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mImageView.setVisibility(View.INVISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.GONE);
		mCenterTextView.setText(getResources().getString(R.string.mycenter));
		mSaveTextView.setVisibility(View.INVISIBLE);

	}

	public void uploadHeadimage(String key) {
		AppManager.getQiniuToken(key, MyCenterActivity.this, mApplication);

	}

	/**
	 * Cancelled results are ignored. Code 0 comes from the camera or gallery started by
	 * itemsOnClick, and code 2 handles the crop result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 拍照或图库选择完毕后进行裁剪
			case 0:

				// Passes the picked image on to the cropper, whose result comes back here under
				// code 2.
				CropImageUtils.cropPicture(data, MyCenterActivity.this);

				break;

			// 照片裁剪完毕后对裁剪工具的返回值做出的操作
			case 2:

				// 存储获取到的真实路径

				if (CropImageUtils.cropImageUri != null) {

					// Resolves the cropped image's content Uri to a file path, or to the Uri's own
					// path if the lookup fails.
					String realPath = getRealPathFromURI(CropImageUtils.cropImageUri);
					// Each upload gets a new file under the app data directory, named from the
					// current millis, for example .../head/round1700000000000.png.
					String savePath=getFilesDir().getParent()+"/head/round"+System.currentTimeMillis()+".png";
				
					try {
						
						
						// Saves a round-cropped copy of the picture at savePath. That copy is what
						// gets uploaded, while the preference below keeps the uncropped path.
						ImageUtils.saveBackgroundImage(mApplication, savePath, ImageUtils.toRoundBitmap(realPath), 50);
					} catch (IOException e1) {
						e1.printStackTrace();
						ToastUtils.showShort(this, "上传失败");
						return;
					}
						PreferenceUtils.setPrefString(this, "avaturpath", realPath);
					AppManager.getQiniuToken("", MyCenterActivity.this, mApplication);
					// The token is read from preferences right after it is requested; when it is
					// empty, nothing is uploaded and the screen stays as it was.
					String token=PreferenceUtils.getPrefString(this, BaseApplication.QINIU_TOKEN, "");
					if(token!=null&&!token.equals("")){
						// The key has the form parents/<uid>/head/<uuid>, where the UUID's two
						// halves both come from the current time. The full URL built from it
						// becomes the new cover.
						String upkey = "parents/" + AppManager.getUID(MyCenterActivity.this)
								+ "/head/"
								+ new UUID(System.currentTimeMillis(), System.currentTimeMillis());
								
								
						
						String key=URLs.STUDENT_UPHOST+upkey;
						// The upload answers 2 once the file is up and 0 when it failed; the cover
						// is changed only after the file is up.
						appManager.upLoadImage(upkey,
								savePath, this, new Handler() {

							@Override
							public void handleMessage(Message msg) {
								if (msg.what != 2) {
									ToastUtils.showShort(MyCenterActivity.this, "上传失败");
									return;
								}
								// Only the cover is set on the request entity. A failed update is told.
								requestentity=new ParentEntity();
								requestentity.setCover(key);
								putAsyncTask(new AsyncTask<Void, Void, Boolean>(){

									@Override
									protected Boolean doInBackground(Void... params) {
										// An AppException leaves b null rather than false, and
										// null is the case onPostExecute reports as a failure.
										Boolean b = null;
										try {
											b = AppManager.ModifyParentInfo(requestentity,mApplication,MyCenterActivity.this);
										} catch (AppException e) {
											e.printStackTrace();
										}
										return b;
									}

									@Override
									protected void onPostExecute(Boolean result) {
										super.onPostExecute(result);
										if (result == null) {
											ToastUtils.showShort(MyCenterActivity.this, "提交失败");
										}
									}
							
								});
							}
						}, 2);
						
					}

				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Shows a picture file on the avatar, rotated upright according to its EXIF orientation.
	 */
	private void setImageView(String realPath) {
		Bitmap bmp = BitmapFactory.decodeFile(realPath);
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			mUploadImage.setImageBitmap(bmp);
		} else {
			Log.e(tag, "rotate:" + degree);
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// For 90 or 270 degrees the rotated bitmap swaps width and height, so a 400x300 source
			// becomes 300x400.
			Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			mUploadImage.setImageBitmap(resizedBitmap);
		}

	}

	// 获取Uri对应的真实路径，查询失败时返回Uri自身的路径
	public String getRealPathFromURI(Uri contentUri) {
		// Takes the DATA column of the first row the media query returns. Any exception, including
		// a null cursor, falls back to the Uri's own path.
		String realPath;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			realPath = cursor.getString(column_index);

		} catch (Exception e) {
			realPath = contentUri.getPath();
		}
		return realPath;

	}

	/**
	 * 
	 * 读取图片的旋转的角度
	 * 
	 * 
	 * 
	 * @param path
	 * 
	 *            图片绝对路径
	 * 
	 * @return 图片的旋转角度
	 */

	public static int readPictureDegree(String path) {

		// Returns 0 for the normal orientation, any orientation not listed, a missing tag, or an
		// unreadable file (IOException). Flipped orientations are not mapped.
		int degree = 0;

		try {

			ExifInterface exifInterface = new ExifInterface(path);

			int orientation = exifInterface.getAttributeInt(

			ExifInterface.TAG_ORIENTATION,

			ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {

			case ExifInterface.ORIENTATION_ROTATE_90:

				degree = 90;

				break;

			case ExifInterface.ORIENTATION_ROTATE_180:

				degree = 180;

				break;

			case ExifInterface.ORIENTATION_ROTATE_270:

				degree = 270;

				break;

			}

		}

		catch (IOException e) {

			e.printStackTrace();

		}

		return degree;

	}
}
