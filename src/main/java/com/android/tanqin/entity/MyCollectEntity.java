/*
 * Describes one favourite teacher as plain strings read through getters. Numbers and the teaching
 * types need parsing before use.
 */
package com.android.tanqin.entity;

/**
 * 收藏的老师。score 为小数字符串；teachType 为装着教学类型代码 JSON 数组的字符串
 */
public class MyCollectEntity extends Entity {
	private String teacherId;
	private String cover;
	private String userName;
	/**
	 * A decimal in text form, e.g. "4.5"; Float.parseFloat gives 4.5f, and it throws on null or on
	 * text that is not a number.
	 */
	private String score;
	private String seniority;
	private String classCount;
	private String teachFavorCount;
	private String minPrice;
	private String maxPrice;
	private String priceRange;
	/**
	 * Not a list, but text holding a JSON array of codes; new org.json.JSONArray(teachType) reads
	 * it, e.g. a two-code array gives length() 2.
	 */
	private String teachType;
	public String getTeacherId() {
		return teacherId;
	}
	public String getCover() {
		return cover;
	}
	public String getUserName() {
		return userName;
	}
	public String getScore() {
		return score;
	}
	public String getSeniority() {
		return seniority;
	}
	public String getClassCount() {
		return classCount;
	}
	public String getTeachFavorCount() {
		return teachFavorCount;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	public String getPriceRange() {
		return priceRange;
	}
	public String getTeachType() {
		return teachType;
	}
}
