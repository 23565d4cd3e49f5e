/*
 * Binds each row of a teacher's review list to a CommentEntity, reusing inflated rows through a
 * ViewHolder stored as the row's tag. Each bind loads the reviewer's cover, sets the name, shows
 * the score both as stars and as text, and formats the comment date for display.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CommentEntity;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.widget.ColoredRatingBar;
import com.bratanix.parents.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 老师评价适配器
 * 
 */
public class TeacherCommentAdapter extends MyBaseAdapter {

	public TeacherCommentAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_teahcer_evalation_list, null);
			viewHolder = new ViewHolder();
			viewHolder.userCover = (ImageView) convertView
					.findViewById(R.id.teacheravatur);
			viewHolder.mUsername = (TextView) convertView
					.findViewById(R.id.teachername);
			viewHolder.mRatingBar = (ColoredRatingBar) convertView
					.findViewById(R.id.evaluate);
			viewHolder.mRatingValue = (TextView) convertView
					.findViewById(R.id.scores);
			viewHolder.mRatingDate = (TextView) convertView
					.findViewById(R.id.ratedate);
			viewHolder.mRatingContent = (TextView) convertView
					.findViewById(R.id.evaluatecontent);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentEntity mCommentEntity = (CommentEntity) getItem(position);
		imageLoader.displayImage(mCommentEntity.getCover(),
				viewHolder.userCover, options, animateFirstListener);
		viewHolder.mUsername.setText(mCommentEntity.getName());
		// The same score drives both the stars and the number beside them; a score of 4.5 appears
		// as the text 4.5.
		viewHolder.mRatingBar.setRating(mCommentEntity.getScore());
		viewHolder.mRatingValue.setText(mCommentEntity.getScore().toString());

		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		// The comment date is a string of epoch milliseconds. It is parsed to a long, formatted in
		// the default time zone, and then prefixed with a middle dot.
		Date mDate = new Date(Long.parseLong(mCommentEntity.getCommentDate()));
		String date = format.format(mDate);
		viewHolder.mRatingDate.setText("· " + date);
		viewHolder.mRatingContent.setText(mCommentEntity.getContents());

		return convertView;
	}

	/**
	 * Caches the row's child views so the lookups in getView run only for newly inflated rows.
	 */
	public class ViewHolder {
		private ImageView userCover;
		private TextView mUsername;
		private ColoredRatingBar mRatingBar;
		private TextView mRatingValue;
		private TextView mRatingDate;
		private TextView mRatingContent;
	}
}
