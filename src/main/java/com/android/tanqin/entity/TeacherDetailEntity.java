/*
 * Describes everything the teacher detail screen shows, read through getters only. Codes for
 * teaching types and areas arrive as JSON array text that needs parsing, while the images and the
 * two experience lists arrive as typed lists. The list getters return the fields themselves, and
 * each list is null when it was not filled in.
 */
package com.android.tanqin.entity;

import java.util.List;

/**
 * 老师详情。teachType 和 teachArea 是装着代码 JSON 数组的字符串；
 * caseExperience 的元素为 TeachExperience，teachExperience 的元素为 PersonProfile
 */
public class TeacherDetailEntity extends Entity {
	/**
	 * The teacher is identified by uid here, not by the teacherId used in TeacherEntity and
	 * MyCollectEntity.
	 */
	private String uid;
	private String username;
	private String remark;
	private String cover;
	private String school;
	private String address;
	private String viewCount;
	/**
	 * Both teachType and teachArea are text holding JSON arrays; parse them with
	 * org.json.JSONArray before looking up names, e.g. in MetaDataEntity's teaching types.
	 */
	private String teachType;
	private String teachArea;
	private String studentCount;
	private String minPrice;
	private String maxPrice;
	private String seniority;
	/**
	 * Uses the same HeadResource element as TeacherEntity.resource, so list and detail screens can
	 * share image code.
	 */
	private List<HeadResource> resource;
	/**
	 * TeachExperience and PersonProfile declare identical fields, so swapping the element types of
	 * these two lists would still compile; keep each list paired with its own element type.
	 */
	private List<TeachExperience> caseExperience;
	private List<PersonProfile> teachExperience;
	public String getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public String getRemark() {
		return remark;
	}
	public String getCover() {
		return cover;
	}
	public String getSchool() {
		return school;
	}
	public String getAddress() {
		return address;
	}
	public String getViewCount() {
		return viewCount;
	}
	public String getTeachType() {
		return teachType;
	}
	public String getTeachArea() {
		return teachArea;
	}
	public String getStudentCount() {
		return studentCount;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	public String getSeniority() {
		return seniority;
	}
	public List<HeadResource> getResource() {
		return resource;
	}
	public List<TeachExperience> getCaseExperience() {
		return caseExperience;
	}
	public List<PersonProfile> getTeachExperience() {
		return teachExperience;
	}

	/** 教学案例：时间、标题、描述 */
	public static class TeachExperience extends Entity {
		private String beginDate;
		private String title;
		private String description;
		public String getBeginDate() {
			return beginDate;
		}
		public String getTitle() {
			return title;
		}
		public String getDescription() {
			return description;
		}
	}

	/** 个人经历：时间、标题、描述 */
	public static class PersonProfile extends Entity {
		private String beginDate;
		private String title;
		private String description;
		public String getBeginDate() {
			return beginDate;
		}
		public String getTitle() {
			return title;
		}
		public String getDescription() {
			return description;
		}
	}

	/** 教学级别；只作为类型被引用 */
	public static class Level extends Entity {
	}
}
