/*
 * Gathers the fields of a course request: name, description, teaching details, several prices, a
 * student count, a flag and a token, each with a getter and setter. Prices for different class
 * counts come as a list of CoursePrice objects, held beside the single unitPrice, smPrice and
 * tyPrice strings. No field is checked or derived; every value is stored exactly as set.
 */
package com.android.tanqin.entity;

import java.util.List;

public class OperCourseRequestEntity extends Entity {
	/**
	 * Integer here, while ConfirmCourseEntity keeps courseId as a String, so moving an id between
	 * the two needs explicit parsing or toString.
	 */
	private Integer courseId;
	private String courseName;
	private List<CoursePrice> coursePrice;
	private String description;
	private String flag;
	private String materialFee;
	private String materialOwned;
	private String smPrice;
	private String studentCount;
	private String teachMaterial;
	private String teachModel;
	private String teachObject;
	private String teachScope;
	private String teachType;
	/**
	 * teachType and teachTypeKey are separate strings, and nothing in this class keeps them
	 * consistent with each other.
	 */
	private String teachTypeKey;
	private String token;
	private String unitPrice;
	private String tyPrice;


	public String getTyPrice() {
		return tyPrice;
	}
	public void setTyPrice(String tyPrice) {
		this.tyPrice = tyPrice;
	}
	public Integer getCourseId() {
		return courseId;
	}
	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this entity.
	 */
	public List<CoursePrice> getCoursePrice() {
		return coursePrice;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getCoursePrice. Passing null leaves the entity with no price list.
	 */
	public void setCoursePrice(List<CoursePrice> coursePrice) {
		this.coursePrice = coursePrice;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getMaterialFee() {
		return materialFee;
	}
	public void setMaterialFee(String materialFee) {
		this.materialFee = materialFee;
	}
	public String getMaterialOwned() {
		return materialOwned;
	}
	public void setMaterialOwned(String materialOwned) {
		this.materialOwned = materialOwned;
	}
	public String getSmPrice() {
		return smPrice;
	}
	public void setSmPrice(String smPrice) {
		this.smPrice = smPrice;
	}
	public String getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}
	public String getTeachMaterial() {
		return teachMaterial;
	}
	public void setTeachMaterial(String teachMaterial) {
		this.teachMaterial = teachMaterial;
	}
	public String getTeachModel() {
		return teachModel;
	}
	public void setTeachModel(String teachModel) {
		this.teachModel = teachModel;
	}
	public String getTeachObject() {
		return teachObject;
	}
	public void setTeachObject(String teachObject) {
		this.teachObject = teachObject;
	}
	public String getTeachScope() {
		return teachScope;
	}
	public void setTeachScope(String teachScope) {
		this.teachScope = teachScope;
	}
	public String getTeachType() {
		return teachType;
	}
	public void setTeachType(String teachType) {
		this.teachType = teachType;
	}
	public String getTeachTypeKey() {
		return teachTypeKey;
	}
	public void setTeachTypeKey(String teachTypeKey) {
		this.teachTypeKey = teachTypeKey;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}


}
