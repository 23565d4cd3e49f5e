/*
 * Builds the rows of a list that shows one course order: position 0 is a header filled from a
 * CourseEntity, and every later position is a session row filled from an OrderDetail in the
 * adapter's data, read with getItem(position - 1). The header's course is picked from the
 * application-wide lists by the static key and mPosition fields of CourseDetailActivity, and
 * session rows also read that activity's static orderId, teacherId and phone. So those fields must
 * be set before the list is drawn. Tapping the header's price row toggles a detail panel, and
 * priceDetailShown tracks whether it is open.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.OrderDetail;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.utils.Utility;
import com.android.tanqin.widget.ColoredRatingBar;
import com.bratanix.parents.CourseDetailActivity;
import com.bratanix.parents.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Each call to getView inflates a new row and ignores convertView, so no state survives from one
 * call to the next except priceDetailShown. Items in the data list must be OrderDetail instances,
 * because session rows cast them without checking.
 */
public class CourseStatusAdapter extends MyBaseAdapter {
	
	/**
	 * The fields used below, such as mInflater, mApplication, mContext, mDatas, imageLoader,
	 * options and animateFirstListener, are not declared here and come from MyBaseAdapter through
	 * this constructor.
	 */
	public  CourseStatusAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		super(application, context, datas);
	}
	/**
	 * Shared by the whole adapter, not stored per view; it records whether the price detail panel
	 * is open, and a newly built header, whose panel starts closed, resets it.
	 */
	public boolean priceDetailShown = false;

	@Override
	public int getCount() {
		// Adds one row for the header, so list position p shows data item p - 1. With an empty
		// data list the count is 1 and only the header appears.
		return super.getCount() + 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The header is inflated again every time ListView asks for position 0. Scrolling it out
		// of view and back therefore gives a new header with the panel closed.
		if (position == 0) {
			final ViewHeadHolder mHeadHolder = new ViewHeadHolder();
			convertView = mInflater.inflate(R.layout.activity_course_detail_listheader, null);
			mHeadHolder.mCourseType = (ImageView) convertView.findViewById(R.id.piano1);
			mHeadHolder.mAvatar = (ImageView) convertView.findViewById(R.id.teacheravatur);
			mHeadHolder.mCourseName = (TextView) convertView.findViewById(R.id.courselevel);
			mHeadHolder.mCourseNameLevel = (TextView) convertView.findViewById(R.id.courselevelnum);
			mHeadHolder.mCourseStatus = (TextView) convertView.findViewById(R.id.paystatusdetail);
			mHeadHolder.mCourseStatusName = (TextView) convertView.findViewById(R.id.mcoursestatusname);
			mHeadHolder.mCourseStatusSituation = (TextView) convertView.findViewById(R.id.percentintotal);
			mHeadHolder.mTeacherName = (TextView) convertView.findViewById(R.id.teachername);
			mHeadHolder.mTeachMode = (TextView) convertView.findViewById(R.id.coursemode);
			mHeadHolder.mTeacherAddr = (TextView) convertView.findViewById(R.id.teacheraddr);
			mHeadHolder.mTotalSection = (TextView) convertView.findViewById(R.id.totalsection);
			mHeadHolder.mRealPrice = (TextView) convertView.findViewById(R.id.paied);
			mHeadHolder.coursepriceinfobtn = (ImageView) convertView.findViewById(R.id.coursepriceinfobtn);
			mHeadHolder.counponmoney = (TextView) convertView.findViewById(R.id.counponmoney);
			mHeadHolder.pricecontainer = (RelativeLayout) convertView.findViewById(R.id.pricecontainer);
			mHeadHolder.smpricecontainer = (RelativeLayout) convertView.findViewById(R.id.smpricecontainer);
			mHeadHolder.coursenumcontainer = (RelativeLayout) convertView.findViewById(R.id.coursenumcontainer);
			mHeadHolder.sysawardcontainer = (RelativeLayout) convertView.findViewById(R.id.sysawardcontainer);
			mHeadHolder.pricetitle = (TextView) convertView.findViewById(R.id.pricetitle);
			mHeadHolder.pricevalue = (TextView) convertView.findViewById(R.id.pricevalue);
			mHeadHolder.smpricetitle = (TextView) convertView.findViewById(R.id.smpricetitle);
			mHeadHolder.smpricevalue = (TextView) convertView.findViewById(R.id.smpricevalue);
			mHeadHolder.coursenumtitle = (TextView) convertView.findViewById(R.id.coursenumtitle);
			mHeadHolder.coursenumvalue = (TextView) convertView.findViewById(R.id.coursenumvalue);
			mHeadHolder.sysawardtitle = (TextView) convertView.findViewById(R.id.sysawardtitle);
			mHeadHolder.sysaward = (TextView) convertView.findViewById(R.id.sysaward);
			mHeadHolder.actualpay = (TextView) convertView.findViewById(R.id.actualpay);
			mHeadHolder.statuscontainer = (LinearLayout) convertView.findViewById(R.id.statuscontainer);
			mHeadHolder.coursedetailcontainer = (LinearLayout) convertView.findViewById(R.id.coursedetailcontainer);
			mHeadHolder.item3 = (RelativeLayout) convertView.findViewById(R.id.item3);
			// The toggle below reads this flag to decide between opening and closing. A stale true
			// left from an earlier header would make the first tap take the hide branch, and a
			// second tap would be needed to open the panel.
			priceDetailShown = false;
			
			//通过key值判断选中了哪一页，再按position从对应的集合中取出课程信息。
			CourseEntity course = null;
			// The key must be one of the four values tested here, and mPosition must index the
			// matching list. For any other key, course stays null and the first getter call below
			// throws a NullPointerException.
			int mPosition = CourseDetailActivity.mPosition;
			if(CourseDetailActivity.key.equals("all")){
				course = mApplication.mCourseList.get(mPosition);
			}else if(CourseDetailActivity.key.equals("waitpay")){
				course = mApplication.mCourseWaitPayList.get(mPosition);
			}else if(CourseDetailActivity.key.equals("going")){
				course = mApplication.mCourseGoingList.get(mPosition);
			}else if(CourseDetailActivity.key.equals("finished")){
				course = mApplication.mCourseFinishedList.get(mPosition);
			}

			// A null class count shows as 0 sessions. The same text also carries the label that
			// the paid amount in mRealPrice follows.
			if(course.getSumClassCount()!=null){
				mHeadHolder.mTotalSection.setText("共"+course.getSumClassCount()+" 节课     实付:");
			}else{
				mHeadHolder.mTotalSection.setText("共0 节课     实付:");
			}
			// Both null and an empty string fall back to a zero amount, so an order with no paid
			// value still shows a price.
			if(course.getActuallyPaid()!=null&&!"".equals(course.getActuallyPaid())){
				mHeadHolder.mRealPrice.setText("￥"+course.getActuallyPaid());
			}else{
				mHeadHolder.mRealPrice.setText("￥ 0.00");
			}
			// The coupon value is tested through toString(), so an object whose text form is empty
			// is treated the same as a missing coupon.
			if(course.getCouponMoney()!=null&&!course.getCouponMoney().toString().equals("")){
				mHeadHolder.counponmoney.setText("(优惠券已使用"+course.getCouponMoney()+"元)");
			}else{
				mHeadHolder.counponmoney.setText("(优惠券已使用0元)");
			}
			mHeadHolder.mCourseType.setImageResource(R.drawable.yinfu);
			if (course.getCourseName() != null) {
				// Order type "1" adds a fixed suffix to the course name. If the course name is
				// null, the name view keeps its layout text whatever the order type is.
				if(course.getOrderType()!=null&&course.getOrderType().equals("1")){
					mHeadHolder.mCourseName.setText(course.getCourseName()+"体验课");
				}else{
					mHeadHolder.mCourseName.setText(course.getCourseName());
				}
			}
			//判断课程状态
			if (course.getCourseStatus().equals("1")) {
				mHeadHolder.mCourseStatusSituation.setText("已完成");
				mHeadHolder.mCourseStatus.setText(course.getClassCount() + "/" + course.getSumClassCount());
				mHeadHolder.statuscontainer.setVisibility(View.VISIBLE);
			} else if (course.getCourseStatus().equals("2")) {
				mHeadHolder.mCourseStatusSituation.setText("待付款");
				mHeadHolder.statuscontainer.setVisibility(View.GONE);
			} else if (course.getCourseStatus().equals("4")) {
				mHeadHolder.mCourseStatusSituation.setText("进行中");
				mHeadHolder.mCourseStatus.setText(course.getClassCount() + "/" + course.getSumClassCount());
				mHeadHolder.statuscontainer.setVisibility(View.VISIBLE);
			}
			//加载头像
			imageLoader.displayImage(course.getCover(), mHeadHolder.mAvatar, options, animateFirstListener);  
			// The course travels on the view's tag, so the click handler reads it from the clicked
			// view instead of from the enclosing method.
			mHeadHolder.mAvatar.setTag(course);
			mHeadHolder.mAvatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.startTeacherDetailAcitvity(mContext,(CourseEntity) v.getTag());
				}

			});
			if (course.getUserName() != null) {
				mHeadHolder.mTeacherName.setText(course.getUserName());
			} else {
				mHeadHolder.mTeacherName.setText("");
			}
			
			//判断课程的方式
			if (course.getTeachModel() != null && course.getTeachModel().equals("1")) {
				mHeadHolder.mTeachMode.setText("老师上门");
			} else if (course.getTeachModel() != null && course.getTeachModel().equals("2")) {
				mHeadHolder.mTeachMode.setText("学生上门");
			} else if (course.getTeachModel() != null && course.getTeachModel().equals("3")) {
				mHeadHolder.mTeachMode.setText("都可以");
			}
			
			if (course.getTeachAddress() != null) {
				mHeadHolder.mTeacherAddr.setText("地址："+course.getTeachAddress());
			} else {
				mHeadHolder.mTeacherAddr.setText("地址：");
			}
			//设置明细监听事件，点击可以显示或隐藏订单详情
			mHeadHolder.item3.setTag(course);
			// The handler captures the final mHeadHolder, so it always acts on the header it was
			// created with. It rewrites every panel field each time the panel opens, so values
			// cannot go stale between taps.
			mHeadHolder.item3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CourseEntity mCourseEntity = (CourseEntity)v.getTag();
					LinearLayout coursedetailcontainer = mHeadHolder.coursedetailcontainer;
					RelativeLayout coursenumcontainer = (RelativeLayout)coursedetailcontainer.findViewById(R.id.coursenumcontainer);
					TextView pricetitle = (TextView)coursedetailcontainer.findViewById(R.id.pricetitle);
					TextView pricevalue = (TextView)coursedetailcontainer.findViewById(R.id.pricevalue);
					TextView smpricetitle = (TextView)coursedetailcontainer.findViewById(R.id.smpricetitle);
					TextView smpricevalue = (TextView)coursedetailcontainer.findViewById(R.id.smpricevalue);
					TextView coursenumtitle = (TextView)coursedetailcontainer.findViewById(R.id.coursenumtitle);
					TextView coursenumvalue = (TextView)coursedetailcontainer.findViewById(R.id.coursenumvalue);
					TextView sysawardtitle = (TextView)coursedetailcontainer.findViewById(R.id.sysawardtitle);
					TextView sysaward = (TextView)coursedetailcontainer.findViewById(R.id.sysaward);
					ImageView mImageView = mHeadHolder.coursepriceinfobtn;
					// Opening chooses a layout by order type: "1" and "3" give a per-session
					// unit-price breakdown, and "2" gives a package breakdown. A null order type
					// falls back to checkPriceType. A non-null type other than these three shows
					// the panel but fills none of its fields.
					if(!priceDetailShown){
						mHeadHolder.coursedetailcontainer.setVisibility(View.VISIBLE);
						priceDetailShown=true;
						mImageView.setImageResource(R.drawable.arrow_up);
						if(mCourseEntity.getOrderType()!=null){
							if(mCourseEntity.getOrderType().equals("1")){
								coursenumcontainer.setVisibility(View.VISIBLE);
								pricetitle.setText("课程单价");
								
								if(mCourseEntity.getUnitPrice()!=null){
									pricevalue.setText("￥"+mCourseEntity.getUnitPrice());
								}else{
									pricevalue.setText("￥0");
								}
								
								smpricetitle.setText("单次上门费");
								if(mCourseEntity.getSmPrice()!=null){
									smpricevalue.setText("￥"+mCourseEntity.getSmPrice());
								}else{
									smpricevalue.setText("￥0");
								}
								
								coursenumtitle.setText("课程数量");
								if(mCourseEntity.getSumClassCount()!=null){
									// The class count is a String, so setText shows it as text and
									// does not treat it as a resource id.
									coursenumvalue.setText(mCourseEntity.getSumClassCount());
								}else{
									coursenumvalue.setText("0");
								}
								
								sysawardtitle.setText("系统奖励优惠券");
								if(mCourseEntity.getCouponMoney()!=null){
									sysaward.setText("￥"+mCourseEntity.getCouponMoney());
								}else{
									sysaward.setText("￥0");
								}
								
								if(mCourseEntity.getActuallyPaid()!=null){
									// The paid amount is shown raw here, without the currency sign
									// that the header's mRealPrice adds.
									mHeadHolder.actualpay.setText(mCourseEntity.getActuallyPaid());
								}else{
									mHeadHolder.actualpay.setText("");
								}
							}else if(mCourseEntity.getOrderType().equals("2")){
								// The package layout hides the class-count row, because the count
								// is already part of the price title and of the visit-fee title.
								coursenumcontainer.setVisibility(View.GONE);
								//课程套餐
								if(mCourseEntity.getUnitPrice()!=null){
									// The title is set only when a unit price exists. Otherwise it
									// keeps its layout text or whatever an earlier open wrote
									// there.
									pricetitle.setText(mCourseEntity.getSumClassCount()+"节套餐课");
									pricevalue.setText("￥"+Utility.formatDoubleStr(mCourseEntity.getUnitPrice()));
								}else{
									pricevalue.setText("￥0");
								}
								
								if(mCourseEntity.getSmPrice()!=null){
									smpricetitle.setText("上门费 "+mCourseEntity.getSmPrice()+"元/节 x"+mCourseEntity.getSumClassCount());
									// Worked example: home-visit fee "20" and class count "10"
									// give "￥200"; a fee of "20.5" gives "￥205.0".
									smpricevalue.setText("￥"+new BigDecimal(mCourseEntity.getSmPrice()).multiply(new BigDecimal(mCourseEntity.getSumClassCount())).toPlainString());
								}else{
									smpricevalue.setText("￥0");
								}
								
								sysawardtitle.setText("系统奖励优惠券");
								if(mCourseEntity.getCouponMoney()!=null){
									sysaward.setText("￥"+mCourseEntity.getCouponMoney());
								}else{
									sysaward.setText("￥0");
								}
								
								if(mCourseEntity.getActuallyPaid()!=null){
									mHeadHolder.actualpay.setText(mCourseEntity.getActuallyPaid());
								}else{
									mHeadHolder.actualpay.setText("");
								}
								
							}else if(mCourseEntity.getOrderType().equals("3")){
								
								coursenumcontainer.setVisibility(View.VISIBLE);
								pricetitle.setText("课程单价");
								
								if(mCourseEntity.getUnitPrice()!=null){
									pricevalue.setText("￥"+mCourseEntity.getUnitPrice());
								}else{
									pricevalue.setText("￥0");
								}
								
								smpricetitle.setText("单次上门费");
								if(mCourseEntity.getSmPrice()!=null){
									smpricevalue.setText("￥"+mCourseEntity.getSmPrice());
								}else{
									smpricevalue.setText("￥0");
								}
								
								coursenumtitle.setText("课程数量");
								if(mCourseEntity.getSumClassCount()!=null){
									coursenumvalue.setText(mCourseEntity.getSumClassCount());
								}else{
									coursenumvalue.setText("0");
								}
								
								sysawardtitle.setText("系统奖励优惠券");
								if(mCourseEntity.getCouponMoney()!=null){
									sysaward.setText("￥"+mCourseEntity.getCouponMoney());
								}else{
									sysaward.setText("￥0");
								}
								
								if(mCourseEntity.getActuallyPaid()!=null){
									mHeadHolder.actualpay.setText(mCourseEntity.getActuallyPaid());
								}else{
									mHeadHolder.actualpay.setText("");
								}
							}
						}else if(checkPriceType(mCourseEntity).equals("danjia")){
							coursenumcontainer.setVisibility(View.VISIBLE);
							pricetitle.setText("课程单价");
							
							if(mCourseEntity.getUnitPrice()!=null){
								pricevalue.setText("￥"+mCourseEntity.getUnitPrice());
							}else{
								pricevalue.setText("￥0");
							}
							
							smpricetitle.setText("单次上门费");
							if(mCourseEntity.getSmPrice()!=null){
								smpricevalue.setText("￥"+mCourseEntity.getSmPrice());
							}else{
								smpricevalue.setText("￥0");
							}
							
							coursenumtitle.setText("课程数量");
							if(mCourseEntity.getSumClassCount()!=null){
								coursenumvalue.setText(mCourseEntity.getSumClassCount());
							}else{
								coursenumvalue.setText("0");
							}
							
							sysawardtitle.setText("系统奖励优惠券");
							if(mCourseEntity.getCouponMoney()!=null){
								sysaward.setText("￥"+mCourseEntity.getCouponMoney());
							}else{
								sysaward.setText("￥0");
							}
							
							if(mCourseEntity.getActuallyPaid()!=null){
								mHeadHolder.actualpay.setText(mCourseEntity.getActuallyPaid());
							}else{
								mHeadHolder.actualpay.setText("");
							}
						}else{
							// The same package layout as order type "2", except that the unit
							// price is shown as stored, without Utility.formatDoubleStr.
							coursenumcontainer.setVisibility(View.GONE);
							//课程套餐
							if(mCourseEntity.getUnitPrice()!=null){
								pricetitle.setText(mCourseEntity.getSumClassCount()+"节套餐课");
								pricevalue.setText("￥"+mCourseEntity.getUnitPrice());
							}else{
								pricevalue.setText("￥0");
							}
							
							if(mCourseEntity.getSmPrice()!=null){
								smpricetitle.setText("上门费 "+mCourseEntity.getSmPrice()+"元/节 x"+mCourseEntity.getSumClassCount());
								// Same sum as the order type "2" branch: visit fee times class
								// count.
								smpricevalue.setText("￥"+new BigDecimal(mCourseEntity.getSmPrice()).multiply(new BigDecimal(mCourseEntity.getSumClassCount())).toPlainString());
							}else{
								smpricevalue.setText("￥0");
							}
							
							sysawardtitle.setText("系统奖励优惠券");
							if(mCourseEntity.getCouponMoney()!=null){
								sysaward.setText("￥"+mCourseEntity.getCouponMoney());
							}else{
								sysaward.setText("￥0");
							}
							
							if(mCourseEntity.getActuallyPaid()!=null){
								mHeadHolder.actualpay.setText(mCourseEntity.getActuallyPaid());
							}else{
								mHeadHolder.actualpay.setText("");
							}
							
						}
					}else{
						// Closing only hides the panel and flips the flag and icon. The texts stay
						// in place until the next open rewrites them.
						mHeadHolder.coursedetailcontainer.setVisibility(View.GONE);
						priceDetailShown=false;
						mImageView.setImageResource(R.drawable.setcity);
					}	
				}
			});
		} else {
			// Session row: position - 1 selects the OrderDetail, matching the header offset in
			// getCount.
			final ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_time_line, null);
			holder.date = (TextView) convertView.findViewById(R.id.txt_date_time1);
			holder.coursestaus = (TextView) convertView.findViewById(R.id.coursestaus);
			holder.finishedtime = (TextView) convertView.findViewById(R.id.finishedtime);
			holder.evaluate = (ColoredRatingBar) convertView.findViewById(R.id.evaluate);
			holder.status = (ImageView) convertView.findViewById(R.id.status);
			holder.lineup = (ImageView) convertView.findViewById(R.id.lineup);
			holder.linedown = (ImageView) convertView.findViewById(R.id.linedown);
			holder.title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
			holder.optbtn = (Button) convertView.findViewById(R.id.optbtn);
			OrderDetail courseStatus =(OrderDetail) getItem(position-1);
			holder.date.setText("第 " + courseStatus.getClassNumber() +"节");
			// These views start visible on every new row, and each status branch below then hides
			// what it does not use.
			holder.optbtn.setVisibility(View.VISIBLE);
			holder.finishedtime.setVisibility(View.VISIBLE);
			holder.evaluate.setVisibility(View.VISIBLE);
			holder.lineup.setVisibility(View.VISIBLE);
			holder.linedown.setVisibility(View.VISIBLE);
			// Status "0" means the session has not happened. The contact button gets a dial
			// listener but is hidden right after, and so is the rating.
			if (courseStatus.getClassStatus().toString().equals("0")) {
				holder.coursestaus.setText("等待上课");
				holder.finishedtime.setText(" ");
				holder.status.setImageResource(R.drawable.huiren);
				holder.optbtn.setBackgroundResource(R.drawable.hongsekuang);
				holder.optbtn.setText("联系");
				holder.optbtn.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.optbtn.setOnClickListener(new CallTeacherOnClickListener());
				holder.optbtn.setVisibility(View.GONE);
				holder.evaluate.setVisibility(View.GONE);
			} else if (courseStatus.getClassStatus().toString().equals("1")) {
				holder.coursestaus.setText("课程结束");
				holder.finishedtime.setText("结束于" + courseStatus.getEndTime());
				holder.optbtn.setText("确认");
				holder.optbtn.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.optbtn.setBackgroundResource(R.drawable.hongseshikuang);
				
				// The session number and the activity's ids are copied when the row is built. A
				// later change to the static fields does not affect a row already built.
				final Integer sectionnum = courseStatus.getClassNumber();
				final String orderId = CourseDetailActivity.orderId;
				final String teacherId = CourseDetailActivity.teacherId;
				
				holder.status.setImageResource(R.drawable.huiren);
				holder.optbtn.setVisibility(View.VISIBLE);
				holder.optbtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hiding the button on tap lasts only while this view is alive. A redraw
						// re-inflates the row and shows the button again if the status is still
						// "1".
						v.setVisibility(View.GONE);
						UIHelper.startEvaluateCourseActivity(teacherId, orderId,sectionnum, mContext);
					}
				});
				holder.evaluate.setVisibility(View.GONE);
				
				
			} else if (courseStatus.getClassStatus().toString().equals("2")) {
				holder.coursestaus.setText("课程结束");
				holder.finishedtime.setText("结束于" + courseStatus.getEndTime());
				holder.optbtn.setVisibility(View.GONE);
				holder.status.setImageResource(R.drawable.hongyuan);
				holder.evaluate.setRating(courseStatus.getScore());
			}

			// Connector lines join the timeline dots. A single session hides both lines, session 1
			// hides the upper line, and the session whose number equals the data size hides the
			// lower line. With 5 sessions, number 1 has no upper line, number 5 has no lower line,
			// and numbers 2 to 4 keep both. This assumes class numbers run from 1 to the data
			// size.
			if (mDatas.size()== 1) {
				holder.lineup.setVisibility(View.GONE);
				holder.linedown.setVisibility(View.GONE);
			} else if (courseStatus.getClassNumber() == 1) {
				holder.lineup.setVisibility(View.GONE);
			} else if (courseStatus.getClassNumber() == mDatas.size()) {
				holder.linedown.setVisibility(View.GONE);
			}
		} 
		return convertView;
	}

	/**
	 * Holds the session row's views. A new holder is made on each call and is never attached as a
	 * tag, so it only groups the lookups.
	 */
	public static class ViewHolder {
		TextView date;
		TextView coursestaus;
		TextView finishedtime;
		ColoredRatingBar evaluate;
		ImageView status;
		ImageView lineup;
		ImageView linedown;
		RelativeLayout title;
		Button optbtn;
		
	}

	/**
	 * Holds the header's views. The price-row click handler keeps a reference to it, so it lives
	 * as long as that header view.
	 */
	public static class ViewHeadHolder {
		ImageView mCourseType;
		ImageView mAvatar;
		TextView mCourseName;
		TextView mCourseNameLevel;
		TextView mCourseStatus;
		TextView mCourseStatusName;
		TextView mCourseStatusSituation;
		TextView mTeacherName;
		TextView mTeachMode;
		TextView mTeacherAddr;
		TextView mTotalSection;
		TextView counponmoney;
		LinearLayout statuscontainer;
		LinearLayout coursedetailcontainer;
		TextView mRealPrice;
		ImageView coursepriceinfobtn;
		private RelativeLayout item3;
		private RelativeLayout pricecontainer,smpricecontainer,coursenumcontainer,sysawardcontainer;
		private TextView pricetitle,pricevalue,smpricetitle,smpricevalue,coursenumtitle,coursenumvalue,sysawardtitle;
		private TextView sysaward,actualpay;

	}

	/**
	 * Reads CourseDetailActivity.phone when tapped, not when the row is built. ACTION_DIAL opens
	 * the dialer with the number filled in and does not place the call.
	 */
	class CallTeacherOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +CourseDetailActivity.phone)); 
			mContext.startActivity(intent);  
		}
		
	}
	/**
	 * Returns "taocan" when the stored total is below (unit price + visit fee) × class count, and
	 * returns "danjia" otherwise. For example, a unit price of 100, a fee of 20 and 10 sessions
	 * give 1200: a total of 1000 returns "taocan", and a total of 1200 returns "danjia". The
	 * comparison uses float arithmetic, and Float.parseFloat throws on a null or non-numeric
	 * field.
	 */
	public String checkPriceType(CourseEntity mCourseEntity){
    	Float unitprice =Float.parseFloat(mCourseEntity.getUnitPrice());
    	Float smprice=Float.parseFloat(mCourseEntity.getSmPrice());
    	Float totalprice=Float.parseFloat(mCourseEntity.getTotalPrice());
    	Float courseCount=Float.parseFloat(mCourseEntity.getSumClassCount());
    	if(totalprice<(unitprice+smprice)*courseCount){
    		return "taocan";
    	}
    	return "danjia";
    }
}
