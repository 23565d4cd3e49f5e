/*
 * Describes one submitted homework video, exposed through getters only so callers can list and
 * play it.
 */
package com.android.tanqin.entity;

/**
 * 一份作业视频：作业 id、标题、视频地址、点评老师和提交时间
 */
public class HomeWorksEntity extends Entity {
	private String workId;
	private String title;
	private String videoUrl;
	private String teacherName;
	/**
	 * Kept as the raw string it arrived as; this class neither parses it nor checks its format.
	 */
	private String createTime;
	public String getWorkId() {
		return workId;
	}
	public String getTitle() {
		return title;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public String getCreateTime() {
		return createTime;
	}
}
