/*
 * Holds a topic's title, body text and image addresses, read through getters only.
 */
package com.android.tanqin.entity;

import java.util.List;

/**
 * 专题详情：标题、介绍和图片
 */
public class TopicDetail extends Entity {
	private String title;
	private String content;
	private List<Resources> resources;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public List<Resources> getResources() {
		return resources;
	}

	/**
	 * A type of its own, not interchangeable with HomeItem.Resources despite having the same
	 * single field.
	 */
	public static class Resources extends Entity {
		private String url;
		public String getUrl() {
			return url;
		}
	}
}
