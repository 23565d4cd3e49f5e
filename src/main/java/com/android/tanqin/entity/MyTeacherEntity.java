/*
 * Holds a teacher's id, name and cover image for the "my teachers" list, read through getters
 * only.
 */
package com.android.tanqin.entity;

/**
 * 我的老师：id、名字和头像
 */
public class MyTeacherEntity extends Entity {
	private String teacherId;
	/**
	 * Named teacherName here, whereas TeacherEntity uses username or userName for the same kind of
	 * value.
	 */
	private String teacherName;
	private String cover;
	public String getTeacherId() {
		return teacherId;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public String getCover() {
		return cover;
	}
}
