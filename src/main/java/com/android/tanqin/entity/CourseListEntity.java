/*
 * Holds one bookable course of a teacher, read through getters only; the type number tells trial
 * lessons from regular ones.
 */
package com.android.tanqin.entity;

/**
 * 老师的一门课程：type 1 体验课 / 2 正式课
 */
public class CourseListEntity extends Entity {
	private Integer courseId;
	private String courseName;
	private String teachTypeKey;
	private String unitPrice;
	/**
	 * Primitive, so an unset type reads 0, which is neither of the two values the class comment
	 * names.
	 */
	private int type;
	public Integer getCourseId() {
		return courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getTeachTypeKey() {
		return teachTypeKey;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public int getType() {
		return type;
	}
}
