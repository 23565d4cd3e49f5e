/*
 * Binds each row of the coupon list to a CouponEntity, reusing inflated rows through a ViewHolder
 * kept as the row's tag. The background and validity text are chosen by status first and end date
 * second. Tapping the status icon folds and unfolds a description panel, and the open state is
 * held inside each row's click listener.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CouponEntity;
import com.android.tanqin.entity.Entity;
import com.bratanix.parents.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 代金券适配器
 * 
 */
public class MyCouponAdapter extends MyBaseAdapter {

	public MyCouponAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_previllege_item, null);
			viewHolder = new ViewHolder();
			viewHolder.backgroud = (RelativeLayout) convertView
					.findViewById(R.id.mainvalue);
			viewHolder.statusimage = (ImageView) convertView
					.findViewById(R.id.statusimage);
			viewHolder.mValue = (TextView) convertView
					.findViewById(R.id.worthmoney);
			viewHolder.mCondition = (TextView) convertView
					.findViewById(R.id.condition);
			viewHolder.mValidatetime = (TextView) convertView
					.findViewById(R.id.validatetime);
			viewHolder.mCouponContent = (TextView) convertView
					.findViewById(R.id.mCouponContent);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final CouponEntity mCouponEntity = (CouponEntity) getItem(position);

		// 逻辑顺序：1、是否已经被使用 getStatus() = 2（已经使用）
		// 2、当前时间是否为过期
		// 3、满足正常条件
		if (mCouponEntity.getStatus().equals("2")) {
			viewHolder.backgroud
					.setBackgroundResource(R.drawable.couponpasttime);
			viewHolder.mValidatetime.setText("已使用");
		} else if (mCouponEntity.getEndDate() < System.currentTimeMillis()) {
			viewHolder.backgroud
					.setBackgroundResource(R.drawable.couponpasttime);
			viewHolder.mValidatetime.setText("已过期");
		} else {
			viewHolder.backgroud.setBackgroundResource(R.drawable.cooupon);
			// Both dates are formatted with the yyyy年MM月dd日 pattern in the device's default time
			// zone and joined with "--".
			viewHolder.mValidatetime.setText("有效期："
					+ new SimpleDateFormat("yyyy年MM月dd日").format(new Date(
							mCouponEntity.getBeginDate()))
					+ "--"
					+ new SimpleDateFormat("yyyy年MM月dd日").format(new Date(
							mCouponEntity.getEndDate())));
		}
		// 使用说明默认收起，点击图标展开或收起
		viewHolder.mCouponContent.setVisibility(View.GONE);
		// The collapsed state is restored on every bind because a recycled row may have been left
		// open; the new listener below also starts closed to match.
		viewHolder.statusimage.setImageResource(R.drawable.youxiao);
		// The view and description are held in finals so the anonymous listener can use them after
		// getView returns.
		final TextView mCouponTextView = viewHolder.mCouponContent;
		final String couponDescription = mCouponEntity.getDescription();
		viewHolder.statusimage.setOnClickListener(new View.OnClickListener() {

			// Each bind creates a fresh listener with its own flag, so an open state never carries
			// over to another coupon shown in the same row.
			boolean isOpen = false;

			@Override
			public void onClick(View v) {
				ImageView icon = (ImageView) v;
				if (!isOpen) {
					icon.setImageResource(R.drawable.wuxiao);
					mCouponTextView.setVisibility(View.VISIBLE);
					// Text is set only when opening; closing just hides the view.
					mCouponTextView.setText(couponDescription);
					isOpen = true;
				} else {
					icon.setImageResource(R.drawable.youxiao);
					mCouponTextView.setVisibility(View.GONE);
					isOpen = false;
				}

			}
		});

		viewHolder.mValue.setText(mCouponEntity.getMoney().toString());
		// The threshold shows as 满X元使用, e.g. an exceed of 100 gives 满100元使用.
		viewHolder.mCondition.setText("满" + mCouponEntity.getExceed() + "元使用");

		return convertView;
	}

	public class ViewHolder {
		private TextView mValue;
		private TextView mCondition;
		private RelativeLayout backgroud;
		private ImageView statusimage;
		private TextView mValidatetime;
		private TextView mCouponContent;
	}
}
