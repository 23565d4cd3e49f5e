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
 * 本地视频网格：每格显示文件名，点一格选中它（再点取消），选中的文件在 choosedFile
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
		final BXFile file = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.localefile_name)).setText(new File(file.getFilePath()).getName());
		convertView.findViewById(R.id.localefile_check).setVisibility(file.equals(choosedFile) ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choosedFile = file.equals(choosedFile) ? null : file;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
