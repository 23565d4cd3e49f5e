package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.entity.BXFile;
import com.bratanix.parents.R;

import java.io.File;
import java.util.List;

/**
 * 本地视频网格：每格显示文件名，选中的文件（choosedFile，由页面的 onItemClick 设置）打勾
 */
public class LocaleFileAdapter extends BaseAdapter {

	public BXFile choosedFile;
	private List<BXFile> mDatas;
	private LayoutInflater mInflater;

	public LocaleFileAdapter(List<BXFile> datas, Context context) {
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_localefile, parent, false);
		}
		BXFile file = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.localefile_name)).setText(new File(file.getFilePath()).getName());
		convertView.findViewById(R.id.localefile_check).setVisibility(file.equals(choosedFile) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
