/*
 * Builds one banner page as a centred white-on-pink TextView showing the string at its position in
 * the application's shared mList. newInstance stores the position in the fragment arguments, and
 * onCreateView reads it back from there.
 */
package com.android.tanqin.viewpageindicator.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;

import java.util.List;

/**
 * One home banner page: the marketing entry at its position in mApplication.mList.
 */
public class BannerFragment extends Fragment {

	private static final String POSITION = "position";

	public static Fragment newInstance(int position) {
		BannerFragment fragment = new BannerFragment();
		Bundle args = new Bundle();
		args.putInt(POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is read each time the view is created, so the page shows whatever the
		// application holds at that moment.
		List<String> entries = ((BaseApplication) getActivity().getApplication()).mList;
		int position = getArguments().getInt(POSITION);
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(0xFF, 0x72, 0x76));
		// A missing list, or a position past its end (say position 3 with two entries), leaves the
		// page blank instead of throwing.
		if (entries != null && position < entries.size()) {
			view.setText(entries.get(position));
		}
		return view;
	}
}
