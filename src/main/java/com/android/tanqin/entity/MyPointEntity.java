/*
 * Holds a total point count and a daily point count as Integer values.
 */
package com.android.tanqin.entity;

public class MyPointEntity extends Entity {
	/**
	 * Both start as null, so unboxing either into an int before its setter runs throws
	 * NullPointerException.
	 */
	private Integer totalPoint;
	private Integer dayPoint;
	public Integer getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(Integer totalPoint) {
		this.totalPoint = totalPoint;
	}
	public Integer getDayPoint() {
		return dayPoint;
	}
	public void setDayPoint(Integer dayPoint) {
		this.dayPoint = dayPoint;
	}
	
}
