/*
 * Holds per-class order data in boxed types: class number, status and comment as Integer, score as
 * Float, and end time as String.
 */
package com.android.tanqin.entity;

public class OrderDetail extends Entity {
	/**
	 * Boxed fields start as null; unboxing one into an int or float before its setter runs throws
	 * NullPointerException.
	 */
	private Integer classNumber;
	private Integer classStatus;
	private String endTime;
	private Float score;
	private Integer comment;
	public Integer getClassNumber() {
		return classNumber;
	}
	public void setClassNumber(Integer classNumber) {
		this.classNumber = classNumber;
	}
	public Integer getClassStatus() {
		return classStatus;
	}
	public void setClassStatus(Integer classStatus) {
		this.classStatus = classStatus;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public Float getScore() {
		return score;
	}
	public void setScore(Float score) {
		this.score = score;
	}
	public Integer getComment() {
		return comment;
	}
	public void setComment(Integer comment) {
		this.comment = comment;
	}
}
