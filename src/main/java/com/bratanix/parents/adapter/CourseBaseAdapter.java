/*
 * Binds CourseEntity items into rows of a course list and wires each row's buttons to the action
 * that fits the course's state. getView reuses rows through a ViewHolder kept in the row's tag,
 * makes every view visible again, and hands off to initCourseInfo. initCourseInfo picks a renderer
 * from the adapter's list type, and for the "all" list from the course's status code. Each
 * renderer fills the texts and sets listeners that open the refund popup, the chat screen, teacher
 * detail, evaluation or payment, or delete the order in the background and drop it from a list
 * held by the application. The renderers share the mparent, menuWindow and builder fields.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.OrderDetail;
import com.android.tanqin.utils.StringUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.ApplyRefundPopupWindow;
import com.android.tanqin.widget.CustomDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.bratanix.parents.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Uses mInflater, imageLoader, options, animateFirstListener, mApplication, mContext and getItem,
 * none of which are declared here, so they come from MyBaseAdapter.
 */
public class CourseBaseAdapter extends MyBaseAdapter {
	/**
	 * Overwritten on every getView call; the refund listeners copy it into a final local at bind
	 * time and search it for R.id.mylistviewall to anchor their popup.
	 */
	private ViewGroup mparent;
	/**
	 * Replaced by a new popup on each refund tap, so it only ever points at the most recent one.
	 */
	ApplyRefundPopupWindow menuWindow;
	private String mListType;// 判断是那一种listview
	private int mposition;
	/**
	 * A single dialog builder for every row; its title is set once here, and its buttons are set
	 * again on each delete tap so they act on the row that was tapped.
	 */
	private CustomDialog.Builder builder;
	
	
	
	
	/**
	 * mListType must be non-null, because initCourseInfo and the delete callback call equals on
	 * it.
	 */
	public CourseBaseAdapter(BaseApplication application, Context context, List<? extends Entity> datas, String mListType) {
		super(application, context, datas);
		this.mListType = mListType;
		this.builder = new CustomDialog.Builder(mContext);
		this.builder.setTitle("删除课程");
		
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Kept so the refund listeners bound below can find the list view to anchor the popup on.
		mparent = parent;
		if (convertView == null) {
			// A new row is inflated only when no recycled view is passed in; its child views are
			// looked up once and cached in a ViewHolder stored as the view's tag.
			convertView = mInflater.inflate(R.layout.list_course_item, null);
			holder = new ViewHolder();
			holder.mCourseType = (ImageView) convertView.findViewById(R.id.piano);
			holder.mAvatar = (ImageView) convertView.findViewById(R.id.teacheravatur);
			holder.mCourseName = (TextView) convertView.findViewById(R.id.courselevel);
			holder.mCourseNameLevel = (TextView) convertView.findViewById(R.id.courselevelnum);
			holder.mCourseStatus = (TextView) convertView.findViewById(R.id.paystatus);
			holder.mCourseStatusName = (TextView) convertView.findViewById(R.id.mcoursestatusname);
			holder.mCourseStatusSituation = (TextView) convertView.findViewById(R.id.percentintotal);
			holder.mTeacherName = (TextView) convertView.findViewById(R.id.teachername);
			holder.mTeachMode = (TextView) convertView.findViewById(R.id.coursemode);
			holder.mCoursePrice = (TextView) convertView.findViewById(R.id.courseprice);
			holder.mTeacherAddr = (TextView) convertView.findViewById(R.id.teacheraddr);
			holder.mCourseSection = (TextView) convertView.findViewById(R.id.sectionnum);
			// Unit price and section count start hidden; no code in this adapter makes them
			// visible again, and initRefused only switches them to INVISIBLE.
			holder.mCourseSection.setVisibility(View.GONE);
			holder.mCoursePrice.setVisibility(View.GONE);
			holder.mTotalSection = (TextView) convertView.findViewById(R.id.totalsection);
			holder.mRealPrice = (TextView) convertView.findViewById(R.id.paied);
			holder.applyRefund = (Button) convertView.findViewById(R.id.backcash);
			holder.evaluateCourse = (Button) convertView.findViewById(R.id.evaluate);
			holder.contactTeacher = (Button) convertView.findViewById(R.id.contact);
			holder.mRelativeLayout3 = (RelativeLayout) convertView.findViewById(R.id.item3);

			convertView.setTag(holder);
		} else {
			// A recycled row still holds the texts, listeners and visibility from the course it
			// showed last.
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示
		holder.mCourseType.setVisibility(View.VISIBLE);
		// Each renderer hides a different set of views, so a reused row must first be made visible
		// again; without this, a row last used for a finished course would keep mRelativeLayout3
		// hidden when it is rebound to a course awaiting payment.
		holder.mAvatar.setVisibility(View.VISIBLE);
		holder.mCourseName.setVisibility(View.VISIBLE);
		holder.mCourseStatus.setVisibility(View.VISIBLE);
		holder.mCourseStatusName.setVisibility(View.VISIBLE);
		holder.mCourseStatusSituation.setVisibility(View.VISIBLE);
		holder.mTeacherName.setVisibility(View.VISIBLE);
		holder.mTeachMode.setVisibility(View.VISIBLE);
		holder.mTeacherAddr.setVisibility(View.VISIBLE);
		holder.mTotalSection.setVisibility(View.VISIBLE);
		holder.mRealPrice.setVisibility(View.VISIBLE);
		holder.applyRefund.setVisibility(View.VISIBLE);
		holder.evaluateCourse.setVisibility(View.VISIBLE);
		holder.contactTeacher.setVisibility(View.VISIBLE);
		holder.mRelativeLayout3.setVisibility(View.VISIBLE);

		// Every item in the data list must be a CourseEntity, or this cast throws
		// ClassCastException.
		CourseEntity course = (CourseEntity) getItem(position);
		initCourseInfo(holder, course, mListType,position);

		return convertView;
	}

	/**
	 * Maps the list type to a renderer: "all" shows all states, "waitpay" shows awaiting
	 * payment, "going" shows in progress and "finished" shows finished. Any other value fills nothing,
	 * so the row keeps the text left over from its last use.
	 */
	public void initCourseInfo(ViewHolder holder, CourseEntity course, String mListType, Integer position) {
		if (mListType.equals("all")) {
			initAllCourse(holder, course,position);
		} else if (mListType.equals("waitpay")) {
			initPayCourse(holder, course,position);
		} else if (mListType.equals("going")) {
			initGoingCourse(holder, course);
		} else if (mListType.equals("finished")) {
			initFinishedCourse(holder, course,position);
		}

	}

	/**
	 * Status codes: "1" finished, "2" awaiting payment, "3" awaiting confirmation, "4" in
	 * progress, "5" refused by the teacher, "6" refund under review, "7" refunded. Any other code
	 * fills nothing, so the row shows stale text, and the status must be non-null because equals
	 * is called on it.
	 */
	private void initAllCourse(ViewHolder holder, CourseEntity course,Integer position) {
		if (course.getCourseStatus().equals("1")) {
			//已完成
			initFinishedCourse(holder, course,position);

		} else if (course.getCourseStatus().equals("2")) {
			//待支付
			initPayCourse(holder, course,position);

		} else if (course.getCourseStatus().equals("3")) {
			//待确认
			initDateTeacher(holder, course);
		} else if (course.getCourseStatus().equals("4")) {
			//进行中
			initGoingCourse(holder, course);

		} else if (course.getCourseStatus().equals("5")) {
			//老师回绝
			initRefused(holder, course);
		} else if (course.getCourseStatus().equals("6")) {
			//审核中
			initApplyRefund(holder,  course);

		} else if (course.getCourseStatus().equals("7")) {
			//已退款
			initApplyRefund(holder,  course);
		}
		
		
		
	}

	// 待确认
	private void initDateTeacher(ViewHolder holder, CourseEntity course) {
		// Status "3" state: shows the amount actually paid and offers a refund and a chat with the
		// teacher.
		holder.mCourseType.setImageResource(R.drawable.yinfu);
		holder.mCoursePrice.setText(course.getUnitPrice());// 单价
		// 已经支付的节数
		holder.mCourseSection.setText("x" + course.getSumClassCount());
		holder.mCourseSection.setVisibility(View.GONE);
		holder.mCoursePrice.setVisibility(View.GONE);
		holder.mTotalSection.setText("共" + course.getSumClassCount() + " 节课     实付:");
		// A null or empty paid amount is shown as "￥ 0.0" rather than leaving the previous row's
		// amount.
		if (course.getActuallyPaid() != null && !course.getActuallyPaid().equals("")) {
			holder.mRealPrice.setText("￥" + course.getActuallyPaid());// 实际支付
		} else {
			holder.mRealPrice.setText("￥ 0.0");
		}

		if (course.getCourseName() != null) {
			// Order type "1" appends the trial-lesson suffix to the name; a null course name sets
			// nothing, so a recycled row keeps its old title.
			if (course.getOrderType() != null && course.getOrderType().equals("1")) {
				holder.mCourseName.setText(course.getCourseName() + "体验课"); // 课程标题
			} else {
				holder.mCourseName.setText(course.getCourseName()); // 课程标题
			}
		}
		// No progress count is shown in this state, only the status word.
		holder.mCourseStatus.setVisibility(View.GONE);
		holder.mCourseStatusName.setVisibility(View.GONE);
		holder.mCourseStatusSituation.setText("待确认");
		imageLoader.displayImage(course.getCover(), holder.mAvatar, options, animateFirstListener);
		// 头像Tag
		holder.mAvatar.setTag(course);
		// The listener reads the course back from the avatar's tag set just above, so the tap
		// opens the detail of the course bound most recently.
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UIHelper.startTeacherDetailAcitvity(mContext, (CourseEntity) v.getTag());
			}
		});

		holder.mTeacherName.setText(course.getUserName());// 老师名字
		holder.mTeachMode.setText(teachModeName(course.getTeachModel()));
		holder.mTeacherAddr.setText("地址：" + course.getTeachAddress());// 老师地址

		// The refund slot is hidden and evaluateCourse takes over as the refund button in this
		// state.
		holder.applyRefund.setVisibility(View.GONE);
		holder.evaluateCourse.setText("申请退款");
		holder.evaluateCourse.setTextColor(mApplication.getResources().getColor(R.color.black));
		holder.evaluateCourse.setBackgroundResource(R.drawable.heisekuang);
		// Anonymous listeners can only use final or effectively final locals, so the button, order
		// id, parent and course are copied here at bind time.
		final Button refundBtn=holder.evaluateCourse;
		final String orderId=course.getOrderId();
		final ViewGroup mParent=mparent;
		final CourseEntity mCourseEntity=course;
		holder.evaluateCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a new refund popup for this course and order, passing the button so the
				// popup can work with it.
				menuWindow = new ApplyRefundPopupWindow(mContext, mCourseEntity, orderId,
						mApplication, refundBtn);
				// The popup is anchored at the top centre of the view with id mylistviewall,
				// looked up inside the parent captured when the row was bound.
				menuWindow.showAtLocation((View) mParent.findViewById(R.id.mylistviewall),
						Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
			}

		});
		holder.contactTeacher.setText("联系老师");
		holder.contactTeacher.setTextColor(mContext.getResources().getColor(R.color.red));
		holder.contactTeacher.setBackgroundResource(R.drawable.hongsekuang);
		final String teacherId = course.getTeacherId();
		final String mAvatur = course.getCover();
		final String nickname = course.getUserName();
		holder.contactTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chat opens only when AppManager returns a token; without one the user gets a
				// toast asking them to log in.
				if(AppManager.getToken(mContext)!=null){
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, ChatActivity.class);
					mIntent.putExtra("userId", teacherId);
					mIntent.putExtra("mAvatur", mAvatur);
					// The school extra is read from the application-wide mTeacherDetail, not
					// from this course.
					mIntent.putExtra("mSchool", mApplication.mTeacherDetail.getSchool());
					// The teacher id, cover image and user name come from the values captured when
					// the row was bound.
					mIntent.putExtra("nickname", nickname);
					mContext.startActivity(mIntent);
				}else {
					ToastUtils.showShort(mContext,"您未登录请先去登陆！");
				}
			}
		});

	}

	// 审核中,已退课，课程退费
	private void initApplyRefund(ViewHolder holder, CourseEntity course) {

		// Used for statuses "6" and "7"; it shows the paid amount and a status word, and offers no
		// actions.
		holder.mCourseType.setImageResource(R.drawable.yinfu);
		holder.mCoursePrice.setText(course.getUnitPrice());// 单价
		// 已经支付的节数
		holder.mCourseSection.setText("x" + course.getSumClassCount());
		holder.mCourseSection.setVisibility(View.GONE);
		holder.mCoursePrice.setVisibility(View.GONE);
		holder.mTotalSection.setText("共" + course.getSumClassCount() + " 节课     实付:");
		// The same paid-amount rule as the awaiting-confirmation state: null or empty shows "￥
		// 0.0".
		if (course.getActuallyPaid() != null && !course.getActuallyPaid().equals("")) {
			holder.mRealPrice.setText("￥" + course.getActuallyPaid());// 实际支付
		} else {
			holder.mRealPrice.setText("￥ 0.0");
		}

		if (course.getCourseName() != null) {
			if (course.getOrderType() != null && course.getOrderType().equals("1")) {
				holder.mCourseName.setText(course.getCourseName() + "体验课"); // 课程标题
			} else {
				holder.mCourseName.setText(course.getCourseName()); // 课程标题
			}
		}
		holder.mCourseStatus.setVisibility(View.GONE);
		holder.mCourseStatusName.setVisibility(View.GONE);
		// Only "6" or "7" reach here through initAllCourse; any other status would leave the
		// previous status text in place.
		if (course.getCourseStatus().equals("6")) {
			holder.mCourseStatusSituation.setText("申请退款中");
		} else if (course.getCourseStatus().equals("7")) {
			holder.mCourseStatusSituation.setText("已退款");
		}
		imageLoader.displayImage(course.getCover(), holder.mAvatar, options, animateFirstListener);
		// 头像Tag
		holder.mAvatar.setTag(course);
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UIHelper.startTeacherDetailAcitvity(mContext, (CourseEntity) v.getTag());
			}
		});

		holder.mTeacherName.setText(course.getUserName());// 老师名字
		holder.mTeachMode.setText(teachModeName(course.getTeachModel()));
		holder.mTeacherAddr.setText("地址：" + course.getTeachAddress());// 老师地址

		holder.applyRefund.setVisibility(View.GONE);
		holder.evaluateCourse.setText("申请退款中");
		holder.evaluateCourse.setTextColor(mApplication.getResources().getColor(R.color.black));
		holder.evaluateCourse.setBackgroundResource(R.drawable.heisekuang);

		// Both action buttons end up GONE, so the texts and listener set on them here are never
		// seen in this state; getView makes them visible again before the next binding, and the
		// next renderer sets its own listener.
		holder.evaluateCourse.setVisibility(View.GONE);
		holder.contactTeacher.setText("联系老师");
		holder.contactTeacher.setTextColor(mContext.getResources().getColor(R.color.red));
		holder.contactTeacher.setBackgroundResource(R.drawable.hongsekuang);

		holder.contactTeacher.setVisibility(View.GONE);
		final String teacherId = course.getTeacherId();
		final String mAvatur = course.getCover();
		final String nickname = course.getUserName();
		holder.contactTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppManager.getToken(mContext)!=null){
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, ChatActivity.class);
					mIntent.putExtra("userId", teacherId);
					mIntent.putExtra("mAvatur", mAvatur);
					mIntent.putExtra("mSchool", mApplication.mTeacherDetail.getSchool());
					mIntent.putExtra("nickname", nickname);
					mContext.startActivity(mIntent);
				}else {
					ToastUtils.showShort(mContext,"您未登录请先去登陆！");
				}
			}
		});

	}

	/**
	 * Status "5" state: the same layout as awaiting confirmation, with the status word for a
	 * refusal and the refund button still offered.
	 */
	private void initRefused(ViewHolder holder, CourseEntity course) {
		holder.mCourseType.setImageResource(R.drawable.yinfu);

		holder.mCoursePrice.setText(course.getUnitPrice());// 单价
		// 已经支付的节数
		holder.mCourseSection.setText("x" + course.getSumClassCount());
		// INVISIBLE rather than GONE here, so price and section count keep taking up layout space
		// even though nothing is drawn.
		holder.mCoursePrice.setVisibility(View.INVISIBLE);
		holder.mCourseSection.setVisibility(View.INVISIBLE);
		holder.mTotalSection.setText("共" + course.getSumClassCount() + " 节课     实付:");
		if (course.getActuallyPaid() != null && !course.getActuallyPaid().equals("")) {
			holder.mRealPrice.setText("￥" + course.getActuallyPaid());// 实际支付
		} else {
			holder.mRealPrice.setText("￥ 0.0");
		}

		if (course.getCourseName() != null) {
			if (course.getOrderType() != null && course.getOrderType().equals("1")) {
				holder.mCourseName.setText(course.getCourseName() + "体验课"); // 课程标题
			} else {
				holder.mCourseName.setText(course.getCourseName()); // 课程标题
			}
		}
		holder.mCourseStatus.setVisibility(View.GONE);
		holder.mCourseStatusName.setVisibility(View.GONE);
		holder.mCourseStatusSituation.setText("老师回绝");
		imageLoader.displayImage(course.getCover(), holder.mAvatar, options, animateFirstListener);
		// 头像Tag
		holder.mAvatar.setTag(course);
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UIHelper.startTeacherDetailAcitvity(mContext, (CourseEntity) v.getTag());
			}
		});

		holder.mTeacherName.setText(course.getUserName());// 老师名字
		holder.mTeachMode.setText(teachModeName(course.getTeachModel()));
		holder.mTeacherAddr.setText("地址：" + course.getTeachAddress());// 老师地址

		// As in the awaiting-confirmation state, applyRefund is hidden and evaluateCourse acts as
		// the refund button, anchored on the parent captured at bind time.
		holder.applyRefund.setVisibility(View.GONE);
		holder.evaluateCourse.setText("申请退款");
		holder.evaluateCourse.setTextColor(mApplication.getResources().getColor(R.color.black));
		holder.evaluateCourse.setBackgroundResource(R.drawable.heisekuang);
		final Button refundBtn=holder.evaluateCourse;
		final String orderId=course.getOrderId();
		final ViewGroup mParent=mparent;
		final CourseEntity mCourseEntity=course;
		holder.evaluateCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow = new ApplyRefundPopupWindow(mContext, mCourseEntity, orderId,
						mApplication, refundBtn);
				menuWindow.showAtLocation((View) mParent.findViewById(R.id.mylistviewall),
						Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
			}

		});
		holder.contactTeacher.setText("联系老师");
		holder.contactTeacher.setTextColor(mContext.getResources().getColor(R.color.red));
		holder.contactTeacher.setBackgroundResource(R.drawable.hongsekuang);
		final String teacherId = course.getTeacherId();
		final String mAvatur = course.getCover();
		final String nickname = course.getUserName();
		holder.contactTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppManager.getToken(mContext)!=null){
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, ChatActivity.class);
					mIntent.putExtra("userId", teacherId);
					mIntent.putExtra("mAvatur", mAvatur);
					mIntent.putExtra("mSchool", mApplication.mTeacherDetail.getSchool());
					mIntent.putExtra("nickname", nickname);
					mContext.startActivity(mIntent);
				}else {
					ToastUtils.showShort(mContext,"您未登录请先去登陆！");
				}
			}
		});

	}

	// 已经完成
	private void initFinishedCourse(ViewHolder holder, CourseEntity course,Integer position) {
		// The finished state hides mRelativeLayout3 and, unlike the other states, sets no address
		// or price text.
		holder.mRelativeLayout3.setVisibility(View.GONE);
		holder.mCourseType.setImageResource(R.drawable.yinfu);
		if (course.getCourseName() != null) {
			if (course.getOrderType() != null && course.getOrderType().equals("1")) {
				holder.mCourseName.setText(course.getCourseName() + "体验课"); // 课程标题
			} else {
				holder.mCourseName.setText(course.getCourseName()); // 课程标题
			}
		}
		holder.mCourseSection.setVisibility(View.GONE);
		holder.mCoursePrice.setVisibility(View.GONE);
		// Progress shows the total on both sides, so a course of 10 sessions reads "10/10".
		holder.mCourseStatus.setText(course.getSumClassCount() + "/" + course.getSumClassCount() + "");
		holder.mCourseStatusSituation.setText("已完成");// 课程进行状态
		imageLoader.displayImage(course.getCover(), holder.mAvatar, options, animateFirstListener);
		// 头像Tag
		holder.mAvatar.setTag(course);
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UIHelper.startTeacherDetailAcitvity(mContext, (CourseEntity) v.getTag());
			}
		});

		holder.mTeacherName.setText(course.getUserName());// 老师名字
		holder.mTeachMode.setText(teachModeName(course.getTeachModel()));
		holder.mTeacherAddr.setText("地址：" + course.getTeachAddress());// 老师地址

		holder.applyRefund.setVisibility(View.GONE);
		// In this state evaluateCourse opens the evaluation screen for the captured teacher and
		// order ids.
		holder.evaluateCourse.setText("查看评价");
		holder.evaluateCourse.setTextColor(mContext.getResources().getColor(R.color.gold));

		holder.evaluateCourse.setBackgroundResource(R.drawable.huangsekuang);
		final String teacherId = course.getTeacherId();
		final String orderId = course.getOrderId();
		holder.evaluateCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.startCourseEvaluationActivity(teacherId, orderId, mContext);
			}

		});

		holder.contactTeacher.setText("再次购买");
		holder.contactTeacher.setTextColor(mContext.getResources().getColor(R.color.red));
		holder.contactTeacher.setBackgroundResource(R.drawable.hongsekuang);

		// contactTeacher is relabelled to buy again; it carries the course in its tag and opens
		// that teacher's detail page instead of the chat.
		holder.contactTeacher.setTag(course);
		holder.contactTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.startTeacherDetailAcitvity(mContext, (CourseEntity) v.getTag());
			}
		});

	};

	// 进行中的课程
	private void initGoingCourse(ViewHolder holder, CourseEntity course) {
		// The in-progress state hides mRelativeLayout3 and shows sessions held over the total, so
		// 3 held of 10 reads "3/10".
		holder.mRelativeLayout3.setVisibility(View.GONE);
		holder.mCourseType.setImageResource(R.drawable.yinfu);
		if (course.getCourseName() != null) {
			if (course.getOrderType() != null && course.getOrderType().equals("1")) {
				holder.mCourseName.setText(course.getCourseName() + "体验课"); // 课程标题
			} else {
				holder.mCourseName.setText(course.getCourseName()); // 课程标题
			}
		}

		// 课程进行状态
		holder.mCourseStatus.setText(course.getClassCount() + "/" + course.getSumClassCount() + "");
		holder.mCourseStatusSituation.setText("进行中");// 课程进行状态
		imageLoader.displayImage(course.getCover(), holder.mAvatar, options, animateFirstListener);
		// 头像Tag
		holder.mAvatar.setTag(course);
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UIHelper.startTeacherDetailAcitvity(mContext, (CourseEntity) v.getTag());
			}
		});
		// Section count and unit price are filled and then hidden, in line with the other
		// renderers.
		holder.mCourseSection.setText("x" + course.getSumClassCount());
		holder.mCoursePrice.setText(course.getUnitPrice());// 单价
		holder.mCourseSection.setVisibility(View.GONE);
		holder.mCoursePrice.setVisibility(View.GONE);
		holder.mTeacherName.setText(course.getUserName());// 老师名字
		holder.mTeachMode.setText(teachModeName(course.getTeachModel()));

		holder.applyRefund.setVisibility(View.GONE);

		final String orderId = course.getOrderId();// 订单id
		// The confirm button stays hidden unless some order detail has class status "1".
		holder.evaluateCourse.setVisibility(View.GONE);
		List<OrderDetail> orderDetail = course.getOrderDetail();
		if (orderDetail != null) {
			// Only the first detail with class status "1" is offered for confirmation; for details
			// [status 2 no. 1, status 1 no. 2, status 1 no. 3] the button confirms section 2.
			for (OrderDetail orderDetail2 : orderDetail) {
				// Each detail's class status must be non-null, since toString is called on it
				// before the emptiness check.
				final String classStatus = orderDetail2.getClassStatus().toString();
				final Integer sectionnum = orderDetail2.getClassNumber();
				if (!StringUtils.isEmpty(classStatus)) {
					if (classStatus.equals("1")) {
						holder.evaluateCourse.setVisibility(View.VISIBLE);
						holder.evaluateCourse.setText("确认课程");
						holder.evaluateCourse.setTextColor(mContext.getResources().getColor(R.color.white));
						holder.evaluateCourse.setBackgroundResource(R.drawable.hongseshikuang);
						final String teacherId = course.getTeacherId();
						holder.evaluateCourse.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opens the course confirmation screen with the section number of
								// the matching detail.
								UIHelper.startEvaluateCourseActivity(teacherId, orderId, sectionnum, mContext);

							}
						});
						// Stops at the first match so a later detail can't replace the listener
						// and the section number.
						break;
					}
				}
			}
		}

		// Chat here works as in the other states, with black styling and the same login check.
		final String teacherId = course.getTeacherId();
		holder.contactTeacher.setText("联系老师");
		holder.contactTeacher.setTextColor(mContext.getResources().getColor(R.color.black));
		holder.contactTeacher.setBackgroundResource(R.drawable.heisekuang);
		final String mAvatur = course.getCover();
		final String nickname = course.getUserName();
		holder.contactTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(AppManager.getToken(mContext)!=null){
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, ChatActivity.class);
					mIntent.putExtra("userId", teacherId);
					mIntent.putExtra("mAvatur", mAvatur);
					mIntent.putExtra("mSchool", mApplication.mTeacherDetail.getSchool());
					mIntent.putExtra("nickname", nickname);
					mContext.startActivity(mIntent);
				}else {
					ToastUtils.showShort(mContext,"您未登录请先去登陆！");
				}
			}
		});

	}

	/**
	 * Status "2", or the "waitpay" list: shows the amount still due and offers delete and pay.
	 */
	private void initPayCourse(ViewHolder holder, CourseEntity course,Integer position) {

		holder.mCoursePrice.setText(course.getUnitPrice());// 单价
		// 已经支付的节数
		holder.mCourseSection.setText("x" + course.getSumClassCount());
		holder.mCourseSection.setVisibility(View.GONE);
		holder.mCoursePrice.setVisibility(View.GONE);
		holder.mTotalSection.setText("共" + course.getSumClassCount() + " 节课     实付:");

		// The amount shown is total price minus coupon (see payAmount).
		if (course.getTotalPrice() != null && !course.getTotalPrice().equals("")) {
			// A null or empty total shows "￥ 0.0"; otherwise payAmount parses it, so it must be a
			// decimal number.
			holder.mRealPrice.setText("￥" + payAmount(course));
		} else {
			holder.mRealPrice.setText("￥ 0.0");
		}

		holder.mCourseType.setImageResource(R.drawable.yinfu);

		if (course.getCourseName() != null) {
			if (course.getOrderType() != null && course.getOrderType().equals("1")) {
				holder.mCourseName.setText(course.getCourseName() + "体验课"); // 课程标题
			} else {
				holder.mCourseName.setText(course.getCourseName()); // 课程标题
			}
		}
		holder.mCourseStatus.setVisibility(View.GONE);
		holder.mCourseStatusName.setVisibility(View.GONE);
		holder.mCourseStatusSituation.setText("待支付");
		imageLoader.displayImage(course.getCover(), holder.mAvatar, options, animateFirstListener);
		// 头像Tag
		holder.mAvatar.setTag(course);
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UIHelper.startTeacherDetailAcitvity(mContext, (CourseEntity) v.getTag());
			}
		});

		holder.mTeacherName.setText(course.getUserName());// 老师名字
		holder.mTeachMode.setText(teachModeName(course.getTeachModel()));
		holder.mTeacherAddr.setText("地址：" + course.getTeachAddress());// 老师地址

		// contactTeacher becomes the go-to-payment button in this state.
		holder.contactTeacher.setText("前往支付");
		holder.contactTeacher.setTextColor(mContext.getResources().getColor(R.color.white));
		holder.contactTeacher.setBackgroundResource(R.drawable.hongseshikuang);

		holder.applyRefund.setVisibility(View.GONE);
		holder.evaluateCourse.setVisibility(View.VISIBLE);
		holder.evaluateCourse.setText("删除课程");
		holder.evaluateCourse.setTextColor(mApplication.getResources().getColor(R.color.black));
		holder.evaluateCourse.setBackgroundResource(R.drawable.heisekuang);
		// evaluateCourse acts as the delete button here, with a confirmation dialog before
		// anything is sent.
		holder.evaluateCourse.setTag(position);

		final String orderId = course.getOrderId();
		final String tradeNo = course.getOutTradeNo();
		final String paymoney = course.getActuallyPaid();
		final String key = mListType;
		// The row position is fixed when the row is bound; notifyDataSetChanged after a delete
		// rebinds every row, so later taps capture the new positions.
		final int positionlocal = position;
		holder.evaluateCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared builder's buttons are set again on every tap, so the dialog always
				// deletes the order of the row last tapped.
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The delete request runs in doInBackground; onPostExecute runs back on
						// the UI thread, where the list can be changed.
						new AsyncTask<Void, Void, Boolean>() {
							// delCourse runs off the UI thread. An AppException leaves the result
							// false.
							protected Boolean doInBackground(Void... params) {
								Boolean b = false;
								try {
									b = AppManager.delCourse(mApplication, mContext, orderId);
								} catch (AppException e) {
									e.printStackTrace();
								}
								return b;
							}

							protected void onPostExecute(Boolean result) {
								// On failure the user is told; the dialog stays open and the list
								// is unchanged.
								if (result) {
									// Only on success is the course dropped from the
									// application-wide list that matches the list type, by the
									// captured position, and the adapter refreshed.
									dialog.dismiss();
									// This renderer is reached only from the "all" and "waitpay"
									// lists, so one of these two lists always receives the
									// removal.
									if (mListType.equals("all")) {
										mApplication.mCourseList.remove(positionlocal);
									} else if (mListType.equals("waitpay")) {
										mApplication.mCourseWaitPayList.remove(positionlocal);
									}
									notifyDataSetChanged();
								} else {
									ToastUtils.showShort(mContext, "删除课程失败");
								}
							};
						}.execute();

						
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		holder.contactTeacher.setBackgroundResource(R.drawable.hongseshikuang);
		// The amount sent to payment is the one shown, total minus coupon; only an order without a
		// total price sends getActuallyPaid().
		String paymoneynum = StringUtils.isEmpty(course.getTotalPrice()) ? paymoney : payAmount(course);
		// paymoneynum isn't declared final but is never reassigned, so the listener can still use
		// it.
		holder.contactTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts payment with the list type, order id, amount, row position and trade
				// number captured when the row was bound.
				UIHelper.startGoPayActivity(mContext, key, orderId, paymoneynum, positionlocal, tradeNo);
			}
		});

	}

	/** The name of a teach mode: "1" 老师上门, "2" 学生上门, "3" 都可以, any other none. */
	private static String teachModeName(String teachModel) {
		// Uses "1".equals(teachModel) so a null mode falls through to the empty string instead of
		// throwing.
		if ("1".equals(teachModel)) {
			return "老师上门";
		} else if ("2".equals(teachModel)) {
			return "学生上门";
		} else if ("3".equals(teachModel)) {
			return "都可以";
		}
		return "";
	}

	/**
	 * Total price minus coupon (none counts as 0). For example, total "300" with a coupon of 50
	 * gives "250", and "300.50" gives "250.5".
	 */
	private static String payAmount(CourseEntity course) {
		// new BigDecimal throws NumberFormatException for a total that isn't a decimal number.
		// toPlainString after stripTrailingZeros keeps a result like 300 minus 100 as "200"
		// instead of "2E+2".
		return new BigDecimal(course.getTotalPrice()).subtract(new BigDecimal(course.getCouponMoney() == null ? 0 : course.getCouponMoney())).stripTrailingZeros().toPlainString();
	}

	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups; it lives in the
	 * row view's tag.
	 */
	class ViewHolder {
		/**
		 * mCourseType always gets the same drawable; mAvatar shows the course cover and opens
		 * teacher detail when tapped.
		 */
		ImageView mCourseType, mAvatar;// 课程样式
		TextView mTeacherName, mTeachMode, mCoursePrice, mTeacherAddr, mCourseSection;// 老师姓名，上课方式，单价，老师地址，课程节数
		TextView mCourseName, mCourseNameLevel;// 课程名称，课程等级
		/**
		 * mCourseStatus holds the progress count such as "3/10"; mCourseStatusSituation holds the
		 * status word.
		 */
		TextView mCourseStatus, mCourseStatusName, mCourseStatusSituation;// 课程进度，状态名称，课程状态
		TextView mTotalSection,mRealPrice;// 总节数，实际支付

		/**
		 * The buttons change role by state: evaluateCourse may be refund, evaluation, confirm or
		 * delete, and contactTeacher may be chat, buy again or pay.
		 */
		Button applyRefund, evaluateCourse, contactTeacher;// 申请退款，课程评价，联系老师btn
		/**
		 * Hidden by the finished and in-progress renderers and shown again by getView on every
		 * bind.
		 */
		RelativeLayout mRelativeLayout3;
	}

}
