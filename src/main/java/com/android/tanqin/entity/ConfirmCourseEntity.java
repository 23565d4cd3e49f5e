/*
 * Carries ids, payment amounts, order and teaching details, a coupon id and a token, each a plain
 * String with its own getter and setter. Nothing is validated or derived, and every field stays
 * null until its setter runs.
 */
package com.android.tanqin.entity;

public class ConfirmCourseEntity extends Entity {
    private String courseId;
    private String teacherId;
    /**
     * Amounts such as totalPaid, unitPrice, smPrice and actuallyPaid are Strings, so no rounding
     * or currency arithmetic happens here. Any relation between them is left to the caller.
     */
    private String totalPaid;
    private String orderType;
    private String teachModel;
    /**
     * Stored exactly as given; nothing in this class generates or checks it.
     */
    private String outTradeNo;
    private String teachAddress;
    private String classCount;
    private String unitPrice;
	private String couponId;
	private String smPrice;
	private String actuallyPaid;
	public String getSmPrice() {
		return smPrice;
	}
	public void setSmPrice(String smPrice) {
		this.smPrice = smPrice;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getTotalPaid() {
		return totalPaid;
	}
	public void setTotalPaid(String totalPaid) {
		this.totalPaid = totalPaid;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getActuallyPaid() {
		return actuallyPaid;
	}
	public void setActuallyPaid(String actuallyPaid) {
		this.actuallyPaid = actuallyPaid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getTeachModel() {
		return teachModel;
	}
	public void setTeachModel(String teachModel) {
		this.teachModel = teachModel;
	}
	public String getTeachAddress() {
		return teachAddress;
	}
	public void setTeachAddress(String teachAddress) {
		this.teachAddress = teachAddress;
	}
	public String getClassCount() {
		return classCount;
	}
	public void setClassCount(String classCount) {
		this.classCount = classCount;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * Declared after the methods but still an ordinary instance field; Java lets getToken and
	 * setToken above refer to it.
	 */
	private String token;
}
