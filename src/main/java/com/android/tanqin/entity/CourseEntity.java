/*
 * Carries one order of the course list as plain fields exposed by getters only, so nothing in this
 * class changes an instance once it is filled. Money and counts arrive as strings and must be
 * parsed before any arithmetic, while the coupon amount is already a boxed number.
 */
package com.android.tanqin.entity;

import java.util.List;

/**
 * 我的课程（订单）列表的一项。状态、类型和金额都按字符串收发，
 * couponMoney 为数字，orderDetail 为各节课的状态
 */
public class CourseEntity extends Entity {
	private String orderId;
	private String courseStatus;
	private String teacherId;
	private String phone;
	private String courseName;
	private String orderType;
	private String cover;
	private String userName;
	private String teachModel;
	private String teachAddress;
	private String outTradeNo;
	/**
	 * Paid amount, prices and totals are strings; Utility.formatDoubleStr turns "99.5" into
	 * "99.50" and hands back text that is not a number unchanged.
	 */
	private String actuallyPaid;
	private String unitPrice;
	private String smPrice;
	/**
	 * Both class counts are strings too, so compare them after Integer.parseInt rather than as
	 * text, where "10" sorts before "9".
	 */
	private String sumClassCount;
	private String classCount;
	private String totalPrice;
	/**
	 * Boxed, so an order without a coupon may give null here; unboxing it directly would then
	 * throw.
	 */
	private Integer couponMoney;
	/**
	 * The getter returns this field itself rather than a copy, so changes to the returned list
	 * show up in the entity, and the list is null when none was filled in.
	 */
	private List<OrderDetail> orderDetail;
	private String levelCode;
	private String babyAge;
	private String purpose;
	public String getOrderId() {
		return orderId;
	}
	public String getCourseStatus() {
		return courseStatus;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public String getPhone() {
		return phone;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getOrderType() {
		return orderType;
	}
	public String getCover() {
		return cover;
	}
	public String getUserName() {
		return userName;
	}
	public String getTeachModel() {
		return teachModel;
	}
	public String getTeachAddress() {
		return teachAddress;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public String getActuallyPaid() {
		return actuallyPaid;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public String getSmPrice() {
		return smPrice;
	}
	public String getSumClassCount() {
		return sumClassCount;
	}
	public String getClassCount() {
		return classCount;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public Integer getCouponMoney() {
		return couponMoney;
	}
	public List<OrderDetail> getOrderDetail() {
		return orderDetail;
	}
	public String getLevelCode() {
		return levelCode;
	}
	public String getBabyAge() {
		return babyAge;
	}
	public String getPurpose() {
		return purpose;
	}
}
