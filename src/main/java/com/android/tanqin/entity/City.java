package com.android.tanqin.entity;

/**
 * 城市列表的一项；只经 Gson 解析，没有调用者读取其成员
 */
public class City extends Entity {
}
