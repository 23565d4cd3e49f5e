/*
 * Describes one teacher in the search results with boxed numbers for score and distance, strings
 * for counts and prices, and a list of images. Only the favourite flag has a setter, so it is the
 * single field a caller can change once the object is filled.
 */
package com.android.tanqin.entity;

import java.util.List;

/**
 * 找老师列表的一项。favorite "1" 已收藏 / "0" 未收藏；distance 为公里数；
 * 名字在 username 和 userName 两个键下都会被读取
 */
public class TeacherEntity extends Entity {
	private String teacherId;
	private String favorite;
	/**
	 * Both score and distance are boxed, so either is null when absent; a distance of 2.5 means
	 * 2.5 km.
	 */
	private Float score;
	private Double distance;
	private String classCount;
	private String studentCount;
	private String minPrice;
	private String maxPrice;
	private String seniority;
	private String viewCount;
	private String username;
	/**
	 * Both name spellings are kept as separate fields; a caller should fall back to the other when
	 * one is null.
	 */
	private String userName;
	private String star;
	private String school;
	private String commentCount;
	private List<HeadResource> resource;
	public String getTeacherId() {
		return teacherId;
	}
	public String getFavorite() {
		return favorite;
	}
	/**
	 * Takes "1" or "0" as text, the same values the class comment gives for favourite.
	 */
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	public Float getScore() {
		return score;
	}
	public Double getDistance() {
		return distance;
	}
	public String getClassCount() {
		return classCount;
	}
	public String getStudentCount() {
		return studentCount;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	public String getSeniority() {
		return seniority;
	}
	public String getViewCount() {
		return viewCount;
	}
	public String getUsername() {
		return username;
	}
	public String getUserName() {
		return userName;
	}
	public String getStar() {
		return star;
	}
	public String getSchool() {
		return school;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public List<HeadResource> getResource() {
		return resource;
	}
}
