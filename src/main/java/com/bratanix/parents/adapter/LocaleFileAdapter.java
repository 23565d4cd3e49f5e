/*
 * Fills a grid of local files: each cell shows the file name taken from the file's path, and a
 * check mark appears on the cell whose file equals choosedFile.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.BXFile;
import com.bratanix.parents.R;

import java.io.File;
import java.util.List;

/**
 * 本地视频网格：每格显示文件名，选中的文件（choosedFile，由页面的 onItemClick 设置）打勾
 */
public class LocaleFileAdapter extends MyBaseAdapter {

	/**
	 * getView compares each file to this with equals, so while it is null no cell is marked.
	 * Setting it redraws nothing until notifyDataSetChanged is called.
	 */
	public BXFile choosedFile;

	public LocaleFileAdapter(List<BXFile> datas, Context context) {
		super((BaseApplication) context.getApplicationContext(), context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell still holds the previous file's name and mark, so both are set again on
		// every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_localefile, parent, false);
		}
		BXFile file = (BXFile) getItem(position);
		((TextView) convertView.findViewById(R.id.localefile_name)).setText(new File(file.getFilePath()).getName());
		// INVISIBLE keeps the mark's space, so names stay aligned whether or not the cell is
		// checked.
		convertView.findViewById(R.id.localefile_check).setVisibility(file.equals(choosedFile) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
