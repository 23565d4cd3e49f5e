/*
 * Holds four strings for a course's number, status, prize and finish time. The constructor sets
 * them together, and the setters change them one at a time.
 */
package com.android.tanqin.entity;

public class CourseStatusEntity extends Entity {
	private String courseNum;
	private String courseStatus;
	private String coursePrize;
	private String courseFinishTime;

	/**
	 * Because this constructor exists, Java adds no default one, so every instance needs all four
	 * values. The order is number, status, prize, finish time, and swapped Strings still compile.
	 */
	public CourseStatusEntity(String courseNum, String courseStatus,
			String coursePrize, String courseFinishTime) {
		super();
		this.courseNum = courseNum;
		this.courseStatus = courseStatus;
		this.coursePrize = coursePrize;
		this.courseFinishTime = courseFinishTime;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}

	public String getCoursePrize() {
		return coursePrize;
	}

	public void setCoursePrize(String coursePrize) {
		this.coursePrize = coursePrize;
	}

	public String getCourseFinishTime() {
		return courseFinishTime;
	}

	public void setCourseFinishTime(String courseFinishTime) {
		this.courseFinishTime = courseFinishTime;
	}
}
