/*
 * Holds the parent profile that the user edits. Each editable field has both a getter and a
 * setter, so a screen can read an instance, change fields in place and send it back. The count of
 * favourites has only a getter.
 */
package com.android.tanqin.entity;

/**
 * 家长资料：sex "0"/"1"，birthday yyyy-MM-dd，basis "1"-"4"，teachModel "1"-"3"；
 * favoriteCount 为收藏的老师数，只读
 */
public class ParentEntity extends Entity {
	private String cover;
	private String username;
	private String address;
	private String sex;
	/**
	 * Uses the same yyyy-MM-dd pattern as Utility, so Utility.getDays(birthday,
	 * Utility.getStringDate()) gives the days since birth, or 0 when the text cannot be parsed.
	 */
	private String birthday;
	private String basis;
	private String teachModel;
	private String other;
	/**
	 * No setter, so edits made through this class never change it; it keeps whatever value the
	 * instance was filled with.
	 */
	private String favoriteCount;
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getBasis() {
		return basis;
	}
	public void setBasis(String basis) {
		this.basis = basis;
	}
	public String getTeachModel() {
		return teachModel;
	}
	public void setTeachModel(String teachModel) {
		this.teachModel = teachModel;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getFavoriteCount() {
		return favoriteCount;
	}
}
