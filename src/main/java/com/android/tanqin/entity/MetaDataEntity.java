/*
 * Groups the teaching types shown on the home screen together with every teaching type sorted into
 * named categories. Each category holds its own list of TeachType, so one type can be reached both
 * from the home list and through its category.
 */
package com.android.tanqin.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页元数据：首页服务亮点的教学类型，以及按大类分组的全部教学类型
 */
public class MetaDataEntity extends Entity {
	/**
	 * Both lists start empty, so a freshly built instance returns empty lists rather than null;
	 * either list can still be replaced with null later.
	 */
	private List<TeachType> homeTeachType = new ArrayList<TeachType>();
	private List<TeachTypeContainer> teachTypes = new ArrayList<TeachTypeContainer>();
	public List<TeachType> getHomeTeachType() {
		return homeTeachType;
	}
	public List<TeachTypeContainer> getTeachTypes() {
		return teachTypes;
	}

	/** 一种教学类型：代码、名称、图标地址 */
	public static class TeachType extends Entity {
		/**
		 * The same kind of teaching type code that HomeItem.typeId carries, so the two can be
		 * matched by equals.
		 */
		private String code;
		private String name;
		private String icon;
		public String getCode() {
			return code;
		}
		public String getName() {
			return name;
		}
		public String getIcon() {
			return icon;
		}
	}

	/** 一个大类及其下的教学类型 */
	public static class TeachTypeContainer extends Entity {
		private String name;
		/**
		 * Unlike the outer lists it has no initial value, so a category without children returns
		 * null here.
		 */
		private List<TeachType> child;
		public String getName() {
			return name;
		}
		public List<TeachType> getChild() {
			return child;
		}
	}
}
