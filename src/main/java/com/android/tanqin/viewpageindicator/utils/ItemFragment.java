/*
 * Builds a four-column grid page and defines an adapter that fills such a grid with teaching-type
 * tiles. onCreateView records the screen width, and each tile's getView later uses it to size its
 * icon, so tiles must be built after the fragment's view exists. Each tile shows the type's name
 * and remote icon and dims while pressed. A click on the icon opens the teacher search with that
 * type's code and name.
 */
package com.android.tanqin.viewpageindicator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.base.BaseFragment;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.MetaDataEntity;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.video.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bratanix.parents.R;
import com.bratanix.parents.adapter.MyBaseAdapter;

import java.util.List;

public class ItemFragment extends BaseFragment {

	/**
	 * Display width in pixels, written in onCreateView and read by the adapter's getView to size
	 * icons.
	 */
	private int screenWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		GridView contextView = (GridView) inflater.inflate(
				R.layout.multitype_fragment_item, container, false);
		Bundle args = getArguments();
		String mtext = args.getString("arg");
		// Fixed at four columns. The transparent selector removes the default tap highlight; press
		// feedback comes from the icon's alpha instead.
		contextView.setNumColumns(4);
		contextView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return contextView;
	}

	public class TeachTypeGridAdapter extends MyBaseAdapter {

		public TeachTypeGridAdapter(BaseApplication application,
				Context context, List<? extends Entity> datas) {
			super(application, context, datas);
			// Replaces the inherited options: cache in memory and on disk, honour EXIF rotation,
			// and decode as RGB_565 at two bytes per pixel with no alpha.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.multitypeitem, parent, false);
			ViewHolder mViewHolder = new ViewHolder();
			mViewHolder.mImageView = (ImageView) view
					.findViewById(R.id.typeicon);
			mViewHolder.mTextView = (TextView) view.findViewById(R.id.title);
			// The icon is a square one eighth of the screen width: on a 720-pixel screen, 720 * 5
			// / 40 = 90 pixels per side. Multiplying before dividing keeps integer division from
			// dropping precision.
			mViewHolder.mImageView.getLayoutParams().width = screenWidth * 5
					/ 40;
			mViewHolder.mImageView.getLayoutParams().height = screenWidth * 5
					/ 40;
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(param);
			// 15 dp of padding above and below, converted to pixels for the current density.
			view.setPadding(0, DensityUtil.dip2px(getActivity(), 15), 0,
					DensityUtil.dip2px(getActivity(), 15));
			final MetaDataEntity.TeachType mTeachType = (MetaDataEntity.TeachType) getItem(position);
			// A null name or icon leaves the layout's own text or image in place.
			if (mTeachType != null && mTeachType.getName() != null) {
				mViewHolder.mTextView.setText(mTeachType.getName());
			}
			if (mTeachType != null && mTeachType.getIcon() != null) {
				imageLoader.displayImage(mTeachType.getIcon(),
						mViewHolder.mImageView, options, animateFirstListener);
			}
			// The code is kept as the icon's tag so the click listener can read it from the view
			// it receives.
			if (mTeachType.getCode() != null) {
				mViewHolder.mImageView.setTag(mTeachType.getCode());
			}
			mViewHolder.mImageView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Dims on press. Any other action, including moves and cancel, restores full
					// opacity. Returning false leaves the event unconsumed so the click listener
					// still fires.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setAlpha(0.5F);
						break;
					case MotionEvent.ACTION_UP:
						v.setAlpha(1F);
						break;
					default:
						v.setAlpha(1F);
						break;
					}
					return false;
				}
			});
			// Held in a final local for the click listener, while the tag carries the code.
			final String name = mTeachType.getName();
			mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIHelper.startFindTeacherActivity(mContext,
							(String) v.getTag(), name);
				}
			});
			return view;
		}

		public class ViewHolder {
			ImageView mImageView;
			TextView mTextView;
		}
	}

	/**
	 * Left empty because the view is set up entirely in onCreateView.
	 */
	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void init() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
