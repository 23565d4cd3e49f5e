/*
 * Binds a list of teacher entries to reusable row views and lets the user mark each teacher as a
 * favourite. getView inflates a row only when no recycled view is given, and caches its child
 * views in a ViewHolder kept in the row's tag. It loads the first resource image of each teacher
 * through the image loader, and records each image view whose load completes in a list that
 * getImageViews exposes. A tap on the heart icon sends the favourite change on a background task,
 * then redraws the icon on the UI thread only if the row still shows the same position.
 */
package com.bratanix.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.TeacherEntity;
import com.android.tanqin.video.DensityUtil;
import com.android.tanqin.widget.ImageVerticalTransCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratanix.parents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the orientation callback with an empty body, so orientation changes have no effect on
 * the rows.
 */
public class FindTeacherAdapter extends MyBaseAdapter implements
		ImageVerticalTransCallback {

	/**
	 * Written on each heart tap and read straight after to fetch the tapped entry.
	 */
	private int mPosition;
	private int screenWidth;
    private int screenHeight;

	public FindTeacherAdapter(BaseApplication mApplication, Context mContext,
			List<? extends Entity> dates) {
		super(mApplication, mContext, dates);

		// The context must be an Activity, or this cast throws ClassCastException; the screen size
		// is read once here and not updated later.
		screenWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		// The same divider drawable stands in while loading, for an empty URI and on failure, and
		// loaded images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.div_line_vertical)
				.showImageForEmptyUri(R.drawable.div_line_vertical)
				.showImageOnFail(R.drawable.div_line_vertical)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	/**
	 * Grows by one on each completed load and is never cleared here, so a recycled image view can
	 * appear more than once.
	 */
	private List<ImageView> imageViews=new ArrayList<ImageView>();
	public List<ImageView> getImageViews() {
        return imageViews;
	}
	@Override
	public void onOrientationChanged(float x, float y, float z) {
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_teacher_item, null,
					false);
			holder = new ViewHolder();
			holder.mTeacherDisayImg = (ImageView) convertView
					.findViewById(R.id.laoshi_photo);
			// If 20 dp comes to 60 px on a 1080 px wide screen, iWidth is 1020 and iHeight is 612,
			// while the width is set to the full 1080.
			int iWidth = screenWidth
					- DensityUtil.dip2px(mContext, 20.0F);
			int iHeight = (int) (iWidth * 0.6);
			ViewGroup.LayoutParams params = holder.mTeacherDisayImg.getLayoutParams();
			params.height = iHeight;
			params.width = screenWidth;
			holder.mTeacherDisayImg.setLayoutParams(params);
			holder.mTeachStudentNum = (TextView) convertView
					.findViewById(R.id.teachnum2);
			holder.mSchool = (TextView) convertView
					.findViewById(R.id.teachschool);
			holder.mTeachage = (TextView) convertView
					.findViewById(R.id.teachage);
			holder.mTeacherName = (TextView) convertView
					.findViewById(R.id.teachername);
			holder.mTotalClass = (TextView) convertView
					.findViewById(R.id.accumuatesection1);
			holder.mDistance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.pricerange = (TextView) convertView
					.findViewById(R.id.pricerange);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.pinglun);
			holder.heartImg = (ImageView) convertView.findViewById(R.id.aixing);
			holder.ratingstar = (TextView) convertView
					.findViewById(R.id.ratingstar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list must hold TeacherEntity items, or this cast throws ClassCastException.
		final TeacherEntity teacher = (TeacherEntity) getItem(position);
		if (!teacher.getResource().isEmpty()) {
			// A recycled row whose tag already holds this URL keeps its image and skips the
			// reload; a new row has a null tag, so its image always loads.
			if (!teacher.getResource().get(0).getImgUrl()
					.equals(holder.mTeacherDisayImg.getTag())) {
				holder.mTeacherDisayImg.setTag(teacher.getResource().get(0)
						.getImgUrl());
				imageLoader.displayImage(teacher.getResource().get(0)
						.getImgUrl(), holder.mTeacherDisayImg, options,new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								// Only successful loads are recorded; failed or cancelled loads
								// leave the list unchanged.
								imageViews.add((ImageView) view);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			}
		} else {
		    holder.mTeacherDisayImg.setImageResource(R.drawable.head);
		    // The view no longer shows any loaded image, so the next teacher's photo is loaded.
		    holder.mTeacherDisayImg.setTag(null);
		}
		// A final copy lets the click listener and the task reach this row's icon after getView
		// returns.
		final ImageView heartImgFinal = holder.heartImg;
		// The tag holds the position the row shows now, so a late answer skips a reused row.
		heartImgFinal.setTag(position);
		holder.heartImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final TeacherEntity teacherEntity = (TeacherEntity) getItem(mPosition);
				// The favourite call runs off the UI thread, and onPostExecute redraws the icon
				// back on it.
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						Boolean b = false;
						try {
							// "0" or no flag sends "1" to the server and anything else sends "2".
							// The local flag flips only when the call returns true, so a failed
							// call or an AppException leaves it unchanged.
							if (teacherEntity.getFavorite() == null || teacherEntity.getFavorite().equals("0")) {
								if (AppManager.setMyCollectTeacher(mContext,
										teacherEntity.getTeacherId(), "1",
										mApplication)) {
									b = true;
									teacherEntity.setFavorite("1");
								}
							} else {
								if (AppManager.setMyCollectTeacher(mContext,
										teacherEntity.getTeacherId(), "2",
										mApplication)) {
									b = true;
									teacherEntity.setFavorite("0");
								}
							}
						} catch (AppException e) {
							e.printStackTrace();
						}
						return b;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						// The tag holds an Integer, so equals matches only when the row is still
						// bound to the tapped position.
						if (!heartImgFinal.getTag().equals(position)) {
							return;
						}
						// The icon follows the flag after the call, so a failed call redraws the
						// old state.
						if (teacherEntity.getFavorite() == null || teacherEntity.getFavorite().equals("0")) {
							heartImgFinal
									.setImageResource(R.drawable.aixingray);
						} else {
							heartImgFinal.setImageResource(R.drawable.aixing);
						}
					}
				}.execute();
			}
		});

		// A view count such as "12" shows as "12次"; a null or empty value shows "0次".
		if (teacher.getViewCount() != null&& !teacher.getViewCount().equals("")) {
			holder.mTeachage.setText(new StringBuilder(String.valueOf(teacher.getViewCount())).append("次").toString());
		} else {
			holder.mTeachage.setText("0次");
		}
		if (teacher.getSeniority() != null&& !teacher.getSeniority().equals("")) {
			holder.mTotalClass.setText(teacher.getSeniority().toString());
		} else {
			holder.mTotalClass.setText("0");
		}
		// The first name getter wins when it is non-empty; the second is only a fallback, and if
		// both are empty the name is blanked.
		if (teacher.getUsername() != null&& !teacher.getUsername().equals("")) {
			holder.mTeacherName.setText(teacher.getUsername());
		} else {
			if (teacher.getUserName() != null&& !teacher.getUserName().equals("")) {
				holder.mTeacherName.setText(teacher.getUserName());
			} else {
				holder.mTeacherName.setText("");
			}
		}
		// The range check uses intValue, so 62.5 shows ">50km", 50.7 shows "50.7km", and -1 shows
		// "0km".
		if (teacher.getDistance() != null&& !teacher.getDistance().equals("")) {
			if (teacher.getDistance().intValue() > 50) {
				holder.mDistance.setText(">50km");
			} else if (teacher.getDistance().intValue() < 0) {
				holder.mDistance.setText("0km");
			} else {
				holder.mDistance.setText(new StringBuilder(String.valueOf(teacher.getDistance().toString())).append("km").toString());
			}
		} else {
			holder.mDistance.setText("0km");
		}
		// A missing rating shows "5".
		if (teacher.getStar() != null && !teacher.getStar().equals("")) {
			holder.ratingstar.setText(teacher.getStar());
		} else {
			holder.ratingstar.setText("5");
		}
		// Both prices must be non-empty and not "0"; for example, a minimum of "80" and a maximum
		// of "200" show "￥ 80-200", and any other case shows the unset-price text.
		if ((teacher.getMinPrice() != null && !teacher.getMinPrice().equals(""))
				&& (!teacher.getMinPrice().equals("0"))
				&& (teacher.getMaxPrice() != null && !teacher.getMaxPrice()
						.equals(""))
				&& (!teacher.getMaxPrice().equals("0"))) {
			holder.pricerange.setText("￥ " + teacher.getMinPrice() + "-"
					+ teacher.getMaxPrice());
		} else {
			holder.pricerange.setText("价格未设定");
		}
		if (teacher.getStudentCount() != null
				&& !teacher.getStudentCount().equals("")) {
			holder.mTeachStudentNum.setText(teacher.getStudentCount()
					.toString());
		} else {
			holder.mTeachStudentNum.setText("0");
		}
		if (teacher.getSchool() != null && !teacher.getSchool().equals("")) {
			holder.mSchool.setText(teacher.getSchool());
		} else {
			holder.mSchool.setText("");
		}
		// Set on every bind because rows are reused; only a flag of "1" shows the filled heart.
		if (teacher.getFavorite() != null && teacher.getFavorite().equals("1")) {
			holder.heartImg.setImageResource(R.drawable.aixing);
		} else {
			holder.heartImg.setImageResource(R.drawable.aixingray);
		}
		if (teacher.getCommentCount() != null && !teacher.getCommentCount().equals("")) {
			holder.commentCount.setText(teacher.getCommentCount());
		} else {
			holder.commentCount.setText("0");
		}
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so later binds of a reused row skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView mTeacherDisayImg;// 老师封面图片
		ImageView heartImg;// 心形图标
		TextView mTeachStudentNum;// 老师的学生数
		TextView mSchool;// 老师的毕业院校
		TextView mTeachage;
		TextView mTeacherName;// 老师的姓名
		TextView mTotalClass;
		TextView mDistance;// 里程
		TextView pricerange;// 价格范围
		TextView commentCount;
		TextView ratingstar;// 老师评级
	}
}
