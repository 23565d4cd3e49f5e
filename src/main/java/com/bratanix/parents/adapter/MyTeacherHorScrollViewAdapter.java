/*
 * Binds each item of a horizontal teacher strip to a MyTeacherEntity. Each item is inflated
 * against the parent without being attached, and its views are kept in a ViewHolder tag for reuse.
 * Every bind shows the teacher's name and loads the cover through the inherited image loader.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.MyTeacherEntity;
import com.bratanix.parents.R;

import java.util.List;

public class MyTeacherHorScrollViewAdapter extends HorizontalScrollViewAdapter {

	public MyTeacherHorScrollViewAdapter(Context context,
			List<? extends Entity> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_index_gallery_item,
					parent, false);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.id_index_gallery_item_text);

			viewHolder.mCheckBox = (ImageView) convertView
					.findViewById(R.id.teacher_checkbox);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyTeacherEntity myTeacher = (MyTeacherEntity) getItem(position);
		// Visibility is forced on every bind so a reused item shows both views whatever state it
		// was left in.
		viewHolder.textView.setVisibility(View.VISIBLE);
		viewHolder.imageView.setVisibility(View.VISIBLE);
		viewHolder.textView.setText(myTeacher.getTeacherName());

		// The image view carries its item's checkbox view as its tag, so code holding only the
		// image view can reach the matching checkbox.
		viewHolder.imageView.setTag(viewHolder.mCheckBox);

		imageLoader.displayImage(myTeacher.getCover(), viewHolder.imageView,
				options, animateFirstListener);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView mCheckBox;
	}

}
