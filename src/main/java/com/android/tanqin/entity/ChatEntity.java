/*
 * Holds one row of a message list as seven strings: avatar, teacher name, user id, school, arrival
 * time, message text and unread count. It also registers as an Observer, but a notification leaves
 * every field unchanged.
 */
package com.android.tanqin.entity;

import java.util.Observable;
import java.util.Observer;

public class ChatEntity extends Entity implements Observer{
	//信件列表头像名字
	private String avatur;
	private String TeacherName;
	private String uid;
	private String graduateSchool;
	private String msgArrTime;
	private String msgContent;
	/**
	 * Kept as text, so a caller must parse it before any arithmetic, such as adding up unread
	 * counts.
	 */
	private String msgUnreadNum;

	/**
	 * This is the only constructor, so Java supplies no no-argument one. All seven parameters are
	 * Strings, so passing them in the wrong order still compiles.
	 */
	public ChatEntity(String avatur, String teacherName, String uid,
			String graduateSchool, String msgArrTime, String msgContent,
			String msgUnreadNum) {
		super();
		this.avatur = avatur;
		// No this. is needed because the parameter teacherName differs in case from the field.
		TeacherName = teacherName;
		this.uid = uid;
		this.graduateSchool = graduateSchool;
		this.msgArrTime = msgArrTime;
		this.msgContent = msgContent;
		this.msgUnreadNum = msgUnreadNum;
	}


	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public String getMsgArrTime() {
		return msgArrTime;
	}

	public void setMsgArrTime(String msgArrTime) {
		this.msgArrTime = msgArrTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgUnreadNum() {
		return msgUnreadNum;
	}

	public void setMsgUnreadNum(String msgUnreadNum) {
		this.msgUnreadNum = msgUnreadNum;
	}


	@Override
	public void update(Observable observable, Object data) {
		
	}


}
