/*
 * Declares four private strings: token, teacher id, order id and class number.
 */
package com.android.tanqin.entity;

public class ShowCommentEntity extends Entity {
	private String token;
	private String teacherId;
	private String orderId;
	private String classNumber;
}
