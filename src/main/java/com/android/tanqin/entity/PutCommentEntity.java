/*
 * Declares six private strings: token, teacher id, score, contents, class number and order id.
 */
package com.android.tanqin.entity;

public class PutCommentEntity extends Entity {
	private String token;
	private String teacherId;
	private String score;
	private String contents;
	private String classNumber;
	private String orderId;
}
