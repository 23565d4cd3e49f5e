/*
 * Read-only comment data, one row of mCommentList or mCourseCommentList; score is a boxed Float
 * and stays null when not filled.
 */
package com.android.tanqin.entity;

/**
 * 一条评价：评价人头像、名字、评分、评价时间（毫秒数字符串）和内容
 */
public class CommentEntity extends Entity {
	private String cover;
	private String name;
	private Float score;
	private String commentDate;
	private String contents;
	public String getCover() {
		return cover;
	}
	public String getName() {
		return name;
	}
	public Float getScore() {
		return score;
	}
	public String getCommentDate() {
		return commentDate;
	}
	public String getContents() {
		return contents;
	}
}
