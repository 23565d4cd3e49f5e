/*
 * Binds each row of the favourite-teacher list to a MyCollectEntity. getView inflates a row once,
 * keeps its child views in a ViewHolder stored as the row's tag, and on reuse only rebinds values.
 * Missing fields get fixed fallback texts, and a missing or zero price shows as unset. The
 * teaching-type JSON array of codes is turned into instrument names. Tapping the heart icon sends
 * a request through AppManager off the main thread, and only a true result removes the teacher
 * from the application's mCollect list and redraws the list.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.MyCollectEntity;
import com.android.tanqin.widget.ColoredRatingBar;
import com.bratanix.parents.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 收藏老师列表适配器
 * 
 */
public class MyCollectAdapter extends MyBaseAdapter {

	/**
	 * Passes the application, context and rows to MyBaseAdapter; getView relies on inherited
	 * fields such as mInflater, imageLoader, options, animateFirstListener, mContext and
	 * mApplication that this class does not declare.
	 */
	public MyCollectAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row exists, so the layout is inflated and its
		// children are looked up once. Otherwise the saved holder is reused, which is why every
		// view below is set on every call: a skipped field would keep the previous teacher's
		// value.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_favorite_teacher_new, null);
			viewHolder = new ViewHolder();
			viewHolder.avatur = (ImageView) convertView
					.findViewById(R.id.teacheravatur);
			viewHolder.teacherName = (TextView) convertView
					.findViewById(R.id.teachername1);
			viewHolder.ratingVal = (ColoredRatingBar) convertView
					.findViewById(R.id.ratingVal);
			viewHolder.teachAge = (TextView) convertView
					.findViewById(R.id.teachage);
			viewHolder.totalTeachSection = (TextView) convertView
					.findViewById(R.id.totalcourse);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			viewHolder.beenCollectTime = (TextView) convertView
					.findViewById(R.id.beenCollectTime);
			viewHolder.priceRange = (TextView) convertView
					.findViewById(R.id.priceRange);
			viewHolder.aixing = (ImageView) convertView
					.findViewById(R.id.aixing);
			viewHolder.teachdividecontent = (TextView) convertView
					.findViewById(R.id.teachdividecontent);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyCollectEntity collect = (MyCollectEntity) getItem(position);

		// The default head image is set before loading so a recycled row does not show the
		// previous teacher's photo while the new cover loads.
		viewHolder.avatur.setImageResource(R.drawable.headteacher);
		imageLoader.displayImage(collect.getCover(), viewHolder.avatur,
				options, animateFirstListener);
		if (collect.getUserName() != null) {
			viewHolder.teacherName.setText(collect.getUserName());
		} else {
			viewHolder.teacherName.setText("");
		}
		if (collect.getScore() != null) {
			// An empty or non-numeric score shows as no rating.
			try {
				viewHolder.ratingVal.setRating(Float.parseFloat(collect.getScore()));
			} catch (NumberFormatException e) {
				viewHolder.ratingVal.setRating(0);
			}
		} else {
			viewHolder.ratingVal.setRating(0);
		}
		if (collect.getSeniority() != null) {
			// A seniority of "5" shows as 5年教龄; a null seniority falls back to 0年教龄.
			viewHolder.teachAge.setText(collect.getSeniority() + "年教龄  ");
		} else {
			viewHolder.teachAge.setText("0年教龄  ");
		}
		if (collect.getClassCount() != null) {
			viewHolder.totalTeachSection.setText("累计" + collect.getClassCount()
					+ "节课 ");
		} else {
			viewHolder.totalTeachSection.setText("累计0节课 ");
		}
		if (collect.getTeachFavorCount() != null) {
			viewHolder.beenCollectTime.setText(collect.getTeachFavorCount());
		} else {
			viewHolder.beenCollectTime.setText("");
		}
		// Both ends of the range must be present, non-empty and not "0". For example, min "100"
		// with max "0" still shows 价格未设定, while "100" and "200" shows ￥ 100~200.
		if (collect.getMinPrice() == null || collect.getMinPrice().equals("")
				|| collect.getMinPrice().toString().equals("0")
				|| collect.getMaxPrice() == null
				|| collect.getMaxPrice().equals("")
				|| collect.getMaxPrice().toString().equals("0")) {
			viewHolder.priceRange.setText("价格未设定");
		} else {
			viewHolder.priceRange.setText("￥ " + collect.getMinPrice() + "~"
					+ collect.getMaxPrice());
		}
		// Colour and size are applied on every bind, not only when the row is first inflated.
		viewHolder.priceRange.setTextColor(mContext.getResources().getColor(
				R.color.red));
		viewHolder.priceRange.setTextSize(15);

		// 教授项目编号转换为乐器名称
		if (collect.getTeachType() != null && !collect.getTeachType().isEmpty()) {
			JSONArray jsonArray = null;
			try {
				// If the string is not a valid JSON array, jsonArray stays null, the loop below
				// runs zero times, and the type text ends up empty.
				jsonArray = new JSONArray(collect.getTeachType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			StringBuilder teachTypeStr = new StringBuilder();
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				try {
					// Elements are compared with the strings "1" to "6", so ["1","4"] gives 钢琴吉他
					// with no separator. Unknown codes and numeric elements such as 1 are skipped.
					if (jsonArray.get(i).equals("1")) {
						teachTypeStr
								.append("钢琴");
					} else if (jsonArray.get(i).equals("2")) {
						teachTypeStr
								.append("声乐");
					} else if (jsonArray.get(i).equals("3")) {
						teachTypeStr
								.append("小提琴");
					} else if (jsonArray.get(i).equals("4")) {
						teachTypeStr.append("吉他");
					} else if (jsonArray.get(i).equals("5")) {
						teachTypeStr.append("架子鼓");
					} else if (jsonArray.get(i).equals("6")) {
						teachTypeStr.append("古筝");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			viewHolder.teachdividecontent.setText(String.valueOf(teachTypeStr));

		} else {
			viewHolder.teachdividecontent.setText("");
		}

		// A new listener replaces the previous one on each bind, so a recycled row acts on its
		// current position.
		viewHolder.aixing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entity is looked up again at click time from the captured position.
				final MyCollectEntity teacher = (MyCollectEntity) getItem(position);

				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						Boolean removed = false;
						try {
							// The teacher id and the fixed argument "2" are sent. An AppException
							// is handled the same way as a false reply, so nothing is removed.
							removed = AppManager.setMyCollectTeacher(mContext,
									teacher.getTeacherId(),
									"2",
									mApplication);
						} catch (AppException e) {
							e.printStackTrace();
							removed = false;
						}
						return removed;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						// The tapped teacher is removed and the list refreshed only after a
						// successful request; a repeated tap finds it already gone.
						if (result) {
							mApplication.mCollect.remove(teacher);
							notifyDataSetChanged();
						}
					}

				}.execute();

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		ImageView avatur;
		TextView teacherName;
		ColoredRatingBar ratingVal;
		TextView teachAge;
		TextView totalTeachSection;
		TextView distance;
		TextView beenCollectTime;
		TextView priceRange;
		ImageView aixing;
		TextView teachdividecontent;
	}
}
