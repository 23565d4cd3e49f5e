/*
 * Describes one home screen entry: its texts, a type string that picks what opens, a teaching type
 * code, and a list of image addresses.
 */
package com.android.tanqin.entity;

import java.util.List;

/**
 * 首页的一项：type "1" 打开老师列表，其他打开专题；typeId 为教学类型代码
 */
public class HomeItem extends Entity {
	private String title;
	private String subtitle;
	/**
	 * A string, so test it with "1".equals(type); comparing with == may fail for equal text.
	 */
	private String type;
	private String typeId;
	private List<Resources> resources;
	public String getTitle() {
		return title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getType() {
		return type;
	}
	public String getTypeId() {
		return typeId;
	}
	public List<Resources> getResources() {
		return resources;
	}

	/**
	 * Same shape as TopicDetail.Resources but a separate type, so a list of one cannot be assigned
	 * to the other.
	 */
	public static class Resources extends Entity {
		private String url;
		public String getUrl() {
			return url;
		}
	}
}
