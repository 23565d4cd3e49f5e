/*
 * Declares three private strings: token, class number and order id.
 */
package com.android.tanqin.entity;

public class EndClassEntity extends Entity {
	private String token;
	private String classNumber;
	private String orderId;
}
