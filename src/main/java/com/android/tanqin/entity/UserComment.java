/*
 * Carries the rating sent when a lesson is confirmed, with setters only, so it is filled by the
 * caller and never read back through this class.
 */
package com.android.tanqin.entity;

/**
 * 确认一节课时对老师的评价
 */
public class UserComment extends Entity {
	private String teacherId;
	private Integer orderId;
	private Integer classNumber;
	private float score;
	private String contents;
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	/**
	 * Takes an Integer while CourseEntity.getOrderId returns a String, so converting is needed,
	 * e.g. Integer.valueOf("42") gives 42, which throws on text that is not a number.
	 */
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public void setClassNumber(Integer classNumber) {
		this.classNumber = classNumber;
	}
	/**
	 * Primitive float, so leaving it unset sends 0.0.
	 */
	public void setScore(float score) {
		this.score = score;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
}
