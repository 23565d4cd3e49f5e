/*
 * A read-only pair of code and name strings, with getters only.
 */
package com.android.tanqin.entity;

/**
 * 区域（区县）：代码和名称
 */
public class Area extends Entity {
	private String areaCode;
	private String areaName;
	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
}
