/*
 * Pairs a price with a class count, both strings; OperCourseRequestEntity holds a list of these.
 */
package com.android.tanqin.entity;

public class CoursePrice extends Entity {
    private String price;
    private String classCount;
	public String getClassCount() {
		return classCount;
	}
	public void setClassCount(String classCount) {
		this.classCount = classCount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}

}
