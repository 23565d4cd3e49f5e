/*
 * Declares seventeen private string fields of user profile data, with latitude, longitude and age
 * also kept as text, plus a token.
 */
package com.android.tanqin.entity;

public class MuserModelEntity extends Entity{
	private String username;
	private String sex;
	private String age;
	private String photo;
	private String latitude;
	private String longitude;
	private String cover;
	private String remark;
	private String job;
	private String school;
	private String identity;
	private String seniority;
	private String teachModel;
	private String teachArea;
	private String teachLocation;
	private String address;
	private String token;
}
