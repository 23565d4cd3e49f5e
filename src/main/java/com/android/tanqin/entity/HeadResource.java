/*
 * Wraps the address of one teacher image, read through its getter only.
 */
package com.android.tanqin.entity;

/**
 * 老师主页的一张图片
 */
public class HeadResource extends Entity {
	private String imgUrl;
	public String getImgUrl() {
		return imgUrl;
	}
}
