/*
 * Collects the parameters of a teacher search, with every value kept as a string. Location, token,
 * page number and teaching type key can only be set, while the filter fields have both a getter
 * and a setter. That pairing lets the filters be copied from a stored instance into a fresh
 * request before the token and page are added.
 */
package com.android.tanqin.entity;

/**
 * 找老师的请求参数（均为字符串）：位置、筛选条件、排序、token 和页码。
 * 筛选条件保存在 BaseApplication.mFindTeacherEntity 中，发请求时复制到新的实例
 */
public class FindTeacherRequestEntity extends Entity {
	private String latitude;
	private String longitude;
	private String teachModel;
	private String teachArea;
	private String teachLocation;
	private String price;
	private String teachTypeKey;
	private String star;
	private String sex;
	private String sortorder;
	private String token;
	private String pageNum;
	/**
	 * Latitude, longitude, teachTypeKey, token and pageNum are write-only here, so they cannot be
	 * read back from a stored instance and must be set again on each request.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * The filter fields teach model, area, location, price, star, sex and sort order each have a
	 * getter and a setter, which is what copying them between instances needs.
	 */
	public String getTeachModel() {
		return teachModel;
	}
	public void setTeachModel(String teachModel) {
		this.teachModel = teachModel;
	}
	public String getTeachArea() {
		return teachArea;
	}
	public void setTeachArea(String teachArea) {
		this.teachArea = teachArea;
	}
	public String getTeachLocation() {
		return teachLocation;
	}
	public void setTeachLocation(String teachLocation) {
		this.teachLocation = teachLocation;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTeachTypeKey(String teachTypeKey) {
		this.teachTypeKey = teachTypeKey;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSortorder() {
		return sortorder;
	}
	public void setSortorder(String sortorder) {
		this.sortorder = sortorder;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * A string page number, e.g. "2" for the second page; any counter must be turned into text
	 * with String.valueOf.
	 */
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
}
