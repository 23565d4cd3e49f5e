/*
 * Builds each endpoint address as a static String constant by joining a scheme, a host and path
 * segments. HTTP, HOST and STUDENT_UPHOST read system properties once, when the class is
 * initialized. Those properties must therefore be set before any code first touches URLs; setting
 * them later changes nothing. Most constants build on URL_API_HOST for teacher paths or
 * STUDENT_BUSINESS for student paths, and the rest spell out the full prefix themselves.
 */
package com.android.tanqin.entity;

import java.io.Serializable;

/**
 * APIUrl
* 
 */
public class URLs implements Serializable {
	/**
	 * Every API URL below is built from this host, so changing it moves every endpoint except
	 * those on STUDENT_UPHOST. The system properties api.host and api.scheme point it elsewhere.
	 */
	public static final String HOST = System.getProperty("api.host", "api.music-lessons.example");
	
	public static final String HTTP = System.getProperty("api.scheme", "https://");
	
	/**
	 * Ends with a slash, so the role folders below append without another separator.
	 */
	public static final String APP_PATH = "apiServer/";

	public static final String BUSINESS_PATH = APP_PATH + "teacher/";

	public static final String STUDENT_PATH = APP_PATH + "student/";

	/**
	 * Placed between HOST and APP_PATH, so HOST itself must not end with a slash, or the address
	 * gets a double slash.
	 */
	public static final String URL_SPLITTER = "/";

	public static final String URL_UNDERLINE = "_";

	/**
	 * Teacher API base. With the defaults its path ends in apiServer/teacher/, and LOGIN appends
	 * login to give apiServer/teacher/login.
	 */
	public static final String URL_API_HOST = HTTP + HOST + URL_SPLITTER
			+ BUSINESS_PATH;

	public static final String LOGIN = URL_API_HOST + "login";
	
	public static final String LOGOUT = URL_API_HOST + "logout";
	
	public static final String MUSERINFO = URL_API_HOST + "muserinfo";

	/**
	 * Student API base. It ends with a slash, so endpoint names append directly: STUDENT_LOGIN
	 * ends in apiServer/student/login.
	 */
	public static final String STUDENT_BUSINESS = HTTP + HOST + URL_SPLITTER + STUDENT_PATH;

	public static final String STUDENT_LOGIN = STUDENT_BUSINESS + "login";
	
	public static final String STUDENT_LOGOUT = STUDENT_BUSINESS + "logout";
	
	public static final String STUDENT_MUSERINFO = STUDENT_BUSINESS + "muserinfo";
	
	public static final String STUDENT_GETUSERINFO = STUDENT_BUSINESS + "getuserinfo";

	public static final String STUDENT_GETTEACHERLIST = STUDENT_BUSINESS + "getTeacherList";

	public static final String STUDENT_GETTEACHER = STUDENT_BUSINESS + "getTeacher";

	public static final String STUDENT_GETCOMMENTLIST = STUDENT_BUSINESS + "getCommentList";
	
	/**
	 * Versioned endpoints put V2/ right after the student base, giving
	 * apiServer/student/V2/getOrderList. Unversioned and V2 end-class paths exist side by side in
	 * STUDENT_ENDCLASS and STUDENT_ENDCLASSV2.
	 */
	public static final String STUDENT_GETMYCOURSELIST = STUDENT_BUSINESS + "V2/getOrderList";
	
	public static final String STUDENT_GETMYCOURSESTATUS = STUDENT_BUSINESS + "getCourse";
	
	public static final String STUDENT_PUTCOMMENT = STUDENT_BUSINESS + "putComment";
	
	public static final String STUDENT_SHOWCOMMENT = STUDENT_BUSINESS + "showComment";
	
	public static final String STUDENT_BUYCOURSE = STUDENT_BUSINESS + "buyCourse";
	
	public static final String STUDENT_ZEROPAY = STUDENT_BUSINESS + "zeroPay";
	
	public static final String STUDENT_PAYCOURSE = STUDENT_BUSINESS + "payCourse";
	
	/**
	 * Payment endpoints sit under apiServer/pay/, outside the student folder, so they are built
	 * from APP_PATH rather than STUDENT_BUSINESS.
	 */
	public static final String STUDENT_WEIXIN = HTTP + HOST + URL_SPLITTER + APP_PATH + "pay/weixin";
	
	public static final String STUDENT_PAYCONFIG = HTTP + HOST + URL_SPLITTER + APP_PATH + "pay/getAlipayConfig";

	public static final String STUDENT_FAVORATETEACHER = STUDENT_BUSINESS + "favoriteTeacher";
	
	/**
	 * Built from the full prefix but gives the same apiServer/student/ base as STUDENT_BUSINESS.
	 */
	public static final String STUDENT_APPLYREFUND = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/applyRefund";
	
	public static final String STUDENT_FEEDBACK = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/feedBack";
	
	public static final String STUDENT_ENDCLASS = STUDENT_BUSINESS + "endClass";
	
	public static final String STUDENT_ENDCLASSV2 = STUDENT_BUSINESS + "V2/endClass";
	
	public static final String STUDENT_GETCOUPONLIST = STUDENT_BUSINESS + "getCouponList";
	
	public static final String STUDENT_CONVERTCOUPON = STUDENT_BUSINESS + "convertCoupon";
	
	public static final String STUDENT_GETTHEMELIST = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/getTopicTeachers";
	
	/**
	 * DELCOURSE, GETCOURSELIST and GETCOURSEDETAIL lack the STUDENT_ prefix in their names but
	 * still resolve under apiServer/student/.
	 */
	public static final String DELCOURSE = STUDENT_BUSINESS + "delCourse";
	
	public static final String GETCOURSELIST = STUDENT_BUSINESS + "V2/getCourseList";
	
	public static final String GETCOURSEDETAIL = STUDENT_BUSINESS + "V2/getCourseDetail";
	
	public static final String STUDENT_GETHOMELIST = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/homelist";
	
	/**
	 * Like GET_CITY, GET_AREA, GET_TOKEN and STUDENT_GETVERTICODE, this sits directly under
	 * apiServer/ with no role folder.
	 */
	public static final String STUDENT_GETAPPMETADATA =  HTTP + HOST + URL_SPLITTER + APP_PATH + "getAppMetadata";
	
	public static final String STUDENT_GETTOPICDETAIL=  HTTP + HOST + URL_SPLITTER + APP_PATH + "student/getTopicDetail";
	
	public static final String STUDENT_GETWORK = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/getWork";
	
	public static final String STUDENT_WORKCOMMENT = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/wrokComment";
	
	public static final String STUDENT_ADDWORK = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/addWork";
	
	public static final String STUDENT_GETMYPOINT = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/getMyPoint";
	
	public static final String STUDENT_GETMYWORKS = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/getMyWorks";
	
	public static final String STUDENT_GETMYTEACHER = HTTP + HOST + URL_SPLITTER + APP_PATH + "student/getMyTeacher";
	
	
	/**
	 * Upload host, separate from HOST and using http rather than https. It ends with a slash, so
	 * paths such as parents/ append directly. The system property media.host points it elsewhere.
	 */
	public static final String STUDENT_UPHOST = System.getProperty("media.host", "http://media.music-lessons.example/");
	
	/**
	 * Resolves to the upload host followed by parents/, so a media.host override must keep its
	 * trailing slash.
	 */
	public static final String STUDENT_UPAVATUR = STUDENT_UPHOST + "parents/";
	
	//other
	
	public static final String GET_CITY = HTTP + HOST + URL_SPLITTER + APP_PATH + "getCity";
	
	public static final String GET_AREA = HTTP + HOST + URL_SPLITTER + APP_PATH + "getArea";
	
	public static final String GET_TOKEN = HTTP + HOST + URL_SPLITTER + APP_PATH + "getUpToken";
	
	public static final String STUDENT_GETVERTICODE = HTTP + HOST + URL_SPLITTER + APP_PATH + "getCaptcha";
	 
}
