/*
 * Turns JSON text into entity objects kept in fields of the shared BaseApplication. Most resolvers
 * replace a field only when it is already non-null and input is present, then return whether the
 * field ends non-null or non-empty, so those fields must be initialized before the first call. A
 * separate group fills provinceMap and per-level name lengths from the city.json asset and uses
 * them to split an address into province, city and county by longest-prefix match. A few resolvers
 * load bundled JSON files once, one stores a Qiniu upload token in preferences, and
 * toJson/fromJson wrap Gson for the entity resolvers.
 */
package com.android.tanqin.utils;

import android.content.Context;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Area;
import com.android.tanqin.entity.ChatEntity;
import com.android.tanqin.entity.City;
import com.android.tanqin.entity.CommentEntity;
import com.android.tanqin.entity.CouponEntity;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.entity.CourseListEntity;
import com.android.tanqin.entity.CourseStatusEntity;
import com.android.tanqin.entity.HomeItem;
import com.android.tanqin.entity.HomeWorksEntity;
import com.android.tanqin.entity.MetaDataEntity;
import com.android.tanqin.entity.MyCollectEntity;
import com.android.tanqin.entity.MyPointEntity;
import com.android.tanqin.entity.MyTeacherEntity;
import com.android.tanqin.entity.OperCourseRequestEntity;
import com.android.tanqin.entity.OrderDetail;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.entity.TeacherDetailEntity;
import com.android.tanqin.entity.TeacherEntity;
import com.android.tanqin.entity.TopicDetail;
import com.android.tanqin.widget.custompicker.AssetsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResolveUtils {
	
	private final static String COURSE = "course.json";
	private final static String TEACHER = "teacher.json";
	/**
	 * CHAT, COURSESTATUS and MYCOLLECT name the bundled files that resolveChat,
	 * resolveCourseStatus and resolveCollect read through TextUtils.getJson.
	 */
	private final static String CHAT = "chat.json";
	private final static String COURSESTATUS = "coursestatus.json";
	private final static String MYCOLLECT ="coursecollect.json";

	
	/**
	 * Reads city.json as an array of provinces, each with "cities" that each hold "counties", and
	 * fills provinceMap as province name to city name to a map whose keys are county names with
	 * empty values. Index 0, 1 and 2 of mStrMaxLength and mStrMinLength track the longest and
	 * shortest name seen at the province, city and county level; they only widen, so a repeat call
	 * leaves them as they were while put overwrites the same keys. Returns false on every path.
	 */
	public static boolean resolveDistanceData(BaseApplication application, Context context){
		String data = AssetsUtils.readText(context,"city.json");
		try {
			JSONArray mJsonArray = new JSONArray(data);
			for(int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObject = (JSONObject)mJsonArray.get(i);
				JSONArray mCity = new JSONArray(mJsonObject.getString("cities"));
				HashMap<String, HashMap<String, String> > cityMap = new HashMap<String, HashMap<String, String> >();
				
				for (int j = 0; j < mCity.length(); j++) {
					JSONObject mCityJsonObject = (JSONObject)mCity.get(j);
					HashMap<String, String>countryMap = new HashMap<String, String>();
					JSONArray mCountry = new JSONArray(mCityJsonObject.getString("counties"));
					for(int k = 0; k < mCountry.length(); k++) {
						countryMap.put(((JSONObject)mCountry.get(k)).getString("areaName"), "");
						if(application.mStrMaxLength[2] < ((JSONObject)mCountry.get(k)).getString("areaName").length()) {
							application.mStrMaxLength[2] = ((JSONObject)mCountry.get(k)).getString("areaName").length();
						}
						if(application.mStrMinLength[2] > ((JSONObject)mCountry.get(k)).getString("areaName").length()) {
							application.mStrMinLength[2] = ((JSONObject)mCountry.get(k)).getString("areaName").length();
						}
					}
					cityMap.put(mCityJsonObject.getString("areaName"), countryMap);
					if(application.mStrMaxLength[1] < mCityJsonObject.getString("areaName").length()) {
						application.mStrMaxLength[1] = mCityJsonObject.getString("areaName").length();
					}
					if(application.mStrMinLength[1] > mCityJsonObject.getString("areaName").length()) {
						application.mStrMinLength[1] = mCityJsonObject.getString("areaName").length();
					}
				}
				if(application.mStrMaxLength[0] < mJsonObject.getString("areaName").length()) {
					application.mStrMaxLength[0] = mJsonObject.getString("areaName").length();
				}
				if(application.mStrMinLength[0] > mJsonObject.getString("areaName").length()) {
					application.mStrMinLength[0] = mJsonObject.getString("areaName").length();
				}
				application.provinceMap.put(mJsonObject.getString("areaName"), cityMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Splits a free-text address into up to three names: province, city, county. Each level takes
	 * at most the longest known name length of text, starting right after the previous match, and
	 * asks compareStr for the longest prefix that is a key at that level. Returns null when no
	 * province matches, an empty list for a null address, otherwise one to three names; city.json
	 * is reloaded on every call.
	 */
	public static List<String> resolveAdress(String adressStr, BaseApplication application, Context context){
		List<String> addressArray = new ArrayList<String>();
		resolveDistanceData(application, context);
		if(adressStr != null) {
			// 获取对应的省份
			String provineStr = adressStr.substring(0, Math.min(application.mStrMaxLength[0], adressStr.length()));
			String str1 = JsonResolveUtils.compareStr(provineStr, "", "", 0, application);
			if(str1 != null) {
				addressArray.add(str1);
				String str2 = null;
				// 获取对应的市
				String str2sub = adressStr.substring(str1.length(), Math.min(application.mStrMaxLength[1], adressStr.length() - str1.length()) + str1.length());
				if(str2sub != null) {
					str2 = JsonResolveUtils.compareStr(str2sub, str1, "", 1, application);
				}
				if(str2 != null) {
					addressArray.add(str2);
					String str3 = null;
					// 获取对应的区
					String str3sub = adressStr.substring(str1.length()+str2.length(), Math.min(application.mStrMaxLength[2], adressStr.length() - str1.length() - str2.length()) + str1.length() + str2.length());
					if(str3sub != null) {
						str3 = JsonResolveUtils.compareStr(str3sub, str1, str2, 2, application);
					}
					if(str3 != null) {
						addressArray.add(str3);
					}
				}
			} else {
				addressArray = null;
			}
		}
		return addressArray;
	}
	
	/**
	 * Tries prefixes of provineStr from its full length down to 3 characters and returns the first
	 * that is a key: in provinceMap for type 0, in the parentStr city map for type 1, in the
	 * parentStr/parentStr2 county map for type 2. A 5-character input tries lengths 5, 4, 3. Input
	 * of 2 characters or fewer never enters the loop and gives null, as does any other type.
	 * Parents must be keys already found, since the get results are not checked.
	 */
	public static String compareStr(String provineStr, String parentStr, String parentStr2, Integer type, BaseApplication mApplication) {
		String provinceSubStr;
		for(int i = 0; i < provineStr.length() - 2; i++) {
			if(type == 0) {
				provinceSubStr = provineStr.substring(0, provineStr.length() - i);
				if(mApplication.provinceMap.containsKey(provinceSubStr)) {
					return provinceSubStr;
				}
			} else if(type == 1){
				provinceSubStr = provineStr.substring(0, provineStr.length() - i);
				if(mApplication.provinceMap.get(parentStr).containsKey(provinceSubStr)) {
					return provinceSubStr;
				}
			} else if(type == 2) {
				provinceSubStr = provineStr.substring(0, provineStr.length() - i);
				if(mApplication.provinceMap.get(parentStr).get(parentStr2).containsKey(provinceSubStr)) {
					return provinceSubStr;
				}
			}
		}
		return null;
	}
	
	/**
	 * 解析首页元数据
	 * @return true已解析，false未解析
	 */
	public static boolean  resolveMetaData(BaseApplication application,String metaData){

		// Parses only when a MetaDataEntity already exists on the application and metaData is
		// non-empty; the parsed object replaces it, and true means a replacement happened.
		if (application.metaDataEntity != null&&metaData!=null&&!metaData.equals("")) {
				application.metaDataEntity = fromJson(metaData, new TypeToken<MetaDataEntity>(){}.getType());
				return true;
			}else{
			return false;
		}
	}
	/**
	 * 解析服务亮点跳转分类，及具体分类型
	 */
	public static HashMap<String, MetaDataEntity.TeachType> resolveTeachType(MetaDataEntity metaDataEntity) {
		// Maps each code to its TeachType, home types first and then every child of every
		// container; a code present in both keeps the container child, because the later put
		// overwrites.
		HashMap<String, MetaDataEntity.TeachType> map = new HashMap<String, MetaDataEntity.TeachType>();
		for (MetaDataEntity.TeachType mType : metaDataEntity.getHomeTeachType()) {
			map.put(mType.getCode(), mType);
		}
		for (MetaDataEntity.TeachTypeContainer mTypeContainer : metaDataEntity.getTeachTypes()) {
			for (MetaDataEntity.TeachType mType : mTypeContainer.getChild()) {
				map.put(mType.getCode(), mType);
			}
		}
		return map;
	}
	/**
	 * 解析Top bar分类菜单
	 */
	public static String[] resolveTypes(MetaDataEntity metaDataEntity) {
		// One container name per TeachTypeContainer, in list order.
		String[] typearray = new String[metaDataEntity.getTeachTypes().size()];
		int i = 0;
		for (MetaDataEntity.TeachTypeContainer mTypeContainer : metaDataEntity.getTeachTypes()) {
			typearray[i] = mTypeContainer.getName();
			i++;
		}
		return typearray;

	}
	
	/*
	 * 课程列表
	 */
		public static boolean resolveCourseList(BaseApplication application,String courselist,String status){

			// status picks the target list: "all", "waitpay", "going" or "finished"; any other
			// value parses nothing. The guard checks only mCourseList, and the result is whether
			// the list for that status, or mCourseList for any other status, is non-empty after
			// the call.
			if (application.mCourseList != null&&!StringUtils.isBlank(courselist)) {
				if(status.equals("all")){
					application.mCourseList = fromJson(courselist, new TypeToken<List<CourseEntity> >(){}.getType());
				}else if(status.equals("waitpay")){
					application.mCourseWaitPayList = fromJson(courselist, new TypeToken<List<CourseEntity> >(){}.getType());
				}else if(status.equals("going")){
					application.mCourseGoingList = fromJson(courselist, new TypeToken<List<CourseEntity> >(){}.getType());
				}else if(status.equals("finished")){
					application.mCourseFinishedList = fromJson(courselist, new TypeToken<List<CourseEntity> >(){}.getType());
				}
			}
			return !(status.equals("waitpay") ? application.mCourseWaitPayList : status.equals("going") ? application.mCourseGoingList
					: status.equals("finished") ? application.mCourseFinishedList : application.mCourseList).isEmpty();
		}
	//教师详情
		public static boolean resolveTeacherDetail(BaseApplication application,String teacherdetail){
			if (application.mTeacherDetail != null&&teacherdetail!=null) {
				application.mTeacherDetail = fromJson(teacherdetail, new TypeToken<TeacherDetailEntity>(){}.getType());
			
			}
			return !(application.mTeacherDetail == null);
		}
		
		//我的积分
		
		public static boolean resolveMyPoint(BaseApplication application,String json){
			if (application.mMyPointEntity != null&&json!=null) {
				application.mMyPointEntity = fromJson(json, new TypeToken<MyPointEntity>(){}.getType());
			
			}
			return !(application.mMyPointEntity == null);
		}
		
		//老师评价
		
		public static boolean resolveCommentList(BaseApplication application,String json){
			if (application.mCommentList != null&&json!=null) {
				application.mCommentList = fromJson(json, new TypeToken<List<CommentEntity> >(){}.getType());
			
			}
			// List resolvers report success as a non-empty list, so an empty JSON array returns
			// false.
			return !application.mCommentList.isEmpty();
		}
		//课程评价
		
		public static boolean resolveCourseComments(BaseApplication application,String json){
			// resolveCourseComments and resolveCourseCommentList fill the same mCourseCommentList;
			// this one also skips blank input, the other only null.
			if (application.mCourseCommentList != null&&!StringUtils.isBlank(json)) {
				application.mCourseCommentList = fromJson(json, new TypeToken<List<CommentEntity> >(){}.getType());
			
			}
			return !application.mCourseCommentList.isEmpty();
		}
		public static boolean resolveCourseCommentList(BaseApplication application,String json){
			if (application.mCourseCommentList != null&&json!=null) {
				application.mCourseCommentList = fromJson(json, new TypeToken<List<CommentEntity> >(){}.getType());
			
			}
			return !application.mCourseCommentList.isEmpty();
		}
		
	/*
	 * 教师列表
	 */
		
		public static boolean resolveTeacher(String type,BaseApplication application,String teacherlist){

			if (application.mTeacherList != null&&teacherlist!=null&&!teacherlist.equals("")) {
				// "refresh" clears and reloads the list; any other type appends the new page. The
				// list is changed in place, so any other holder of the same list object sees the
				// update.
				if(type.equals("refresh")){
					
					application.mTeacherList.clear();
					// The explicit type argument makes fromJson return a Collection, which addAll
					// needs; the Gson Type decides the runtime list.
					application.mTeacherList.addAll(JsonResolveUtils.<Collection<TeacherEntity>>fromJson(teacherlist, new TypeToken<List<TeacherEntity> >(){}.getType()));
				}else{
					application.mTeacherList.addAll(JsonResolveUtils.<Collection<TeacherEntity>>fromJson(teacherlist, new TypeToken<List<TeacherEntity> >(){}.getType()));
				}
				
			}
			return !application.mTeacherList.isEmpty();
		}
		
		
		public static boolean resolveFavoriteTeacher(BaseApplication application,String teacherlist){
			if (application.mCollect != null&&teacherlist!=null) {
				application.mCollect = fromJson(teacherlist, new TypeToken<List<MyCollectEntity> >(){}.getType());
			}
			return !application.mCollect.isEmpty();
		}
	/*
	 * 我的
	 */
		public static boolean resolveParent(BaseApplication baseApplication, String json){
			
			if (baseApplication.mParentEntity != null && !StringUtils.isBlank(json)) {
				baseApplication.mParentEntity = fromJson(json, new TypeToken<ParentEntity>(){}.getType());
				
				// After parsing, cover, address and username are also copied to preferences under
				// the BaseApplication keys, so they stay readable without this entity.
				PreferenceUtils.setPrefString(baseApplication, BaseApplication.COVER, baseApplication.mParentEntity.getCover());
				PreferenceUtils.setPrefString(baseApplication, BaseApplication.ADDRESS, baseApplication.mParentEntity.getAddress());
				PreferenceUtils.setPrefString(baseApplication, BaseApplication.USERNICKNAME, baseApplication.mParentEntity.getUsername());
			}
			
			return baseApplication.mParentEntity != null;
		}
	/*
	 * 首页
	 */
		public static boolean resolveHomelist(BaseApplication baseApplication, String json){
			
			if (baseApplication.mHomeItemList != null && json != null) {
				baseApplication.mHomeItemList = fromJson(json, new TypeToken<List<HomeItem>>(){}.getType());
			}
			return baseApplication.mHomeItemList != null;
		}
	/*
	 * 首页详情
	 */
		public static boolean resolveTopicDetail(BaseApplication baseApplication, String json){
			
			if (baseApplication.mTopicDetail != null && json != null) {
				baseApplication.mTopicDetail = fromJson(json, new TypeToken<TopicDetail>(){}.getType());
			}
			return baseApplication.mTopicDetail != null;
		}
	/*
	 * 课程状态
	 */
		public static boolean resolveCourseStatus(BaseApplication application){
			
			// Loads the bundled course status file only while the list is empty, so it is read
			// once and later calls reuse the parsed list.
			if (application.mCourseStatus != null&&application.mCourseStatus.isEmpty()) {
				
				String data = TextUtils.getJson(application.getApplicationContext(), COURSESTATUS);
				if(data!=null){
					application.mCourseStatus = fromJson(data, new TypeToken<List<CourseStatusEntity> >(){}.getType());
				}
			}
			return !application.mCourseStatus.isEmpty();
		}
	/*
	 * 课程详情
	 */
		public static boolean resolveCourseDetail(BaseApplication application,String json){
			if (application.mOrderDetail != null&&!StringUtils.isBlank(json)) {
				application.mOrderDetail = fromJson(json, new TypeToken<List<OrderDetail>>(){}.getType());
			}
			return !application.mOrderDetail.isEmpty();
		}
	/*
	 * 优惠券
	 */
		public static boolean resolveCouponList(BaseApplication application,String json){
			if (application.mCouponEntity != null&&!StringUtils.isBlank(json)) {
				application.mCouponEntity = fromJson(json, new TypeToken<List<CouponEntity>>(){}.getType());
			}
			return !application.mCouponEntity.isEmpty();
		}
	/*
	 * 地区
	 */
		public static boolean resolveAreaList(BaseApplication application,String json){
			// Parses only while mArea is empty, so the first non-empty result is kept and later
			// json is ignored; resolveCityList does the same with mCity.
			if (application.mArea != null&&application.mArea.isEmpty()&&!StringUtils.isBlank(json)) {
				application.mArea = fromJson(json, new TypeToken<List<Area>>(){}.getType());
			}
			return !application.mArea.isEmpty();
		}
		
	/*
	 * 城市列表
	 */
		public static boolean resolveCityList(BaseApplication application,String json){
			if (application.mCity != null&&application.mCity.isEmpty()&&json!=null) {
				application.mCity = fromJson(json, new TypeToken<List<City>>(){}.getType());
			}
			return !application.mCity.isEmpty();
		}
		
	/*
	 * 解析聊天Json
	 */
		public static boolean resolveChat(BaseApplication application){

			if (application.mChat != null&&application.mChat.isEmpty()) {
				String data = TextUtils.getJson(application.getApplicationContext(), CHAT);
				if(data!=null){
					application.mChat = fromJson(data, new TypeToken<List<ChatEntity> >(){}.getType());
				}
				
			}
			return application.mChat != null && !application.mChat.isEmpty();
		}
		
		/**
		 * 解析七牛Token
		 */
		public static String[] resolveQiniuToken(String response,Context context){
			// Reads "upToken" and "timeOutSize", stores both in preferences and returns them as a
			// two-element array with the timeout as text. A malformed response or a missing key
			// throws JSONException before either write, so nothing is stored and null is returned.
			try {
				JSONObject jsonObject = new JSONObject(response);
			
				String upToken = jsonObject.getString("upToken");
				Integer timeOutSize = jsonObject.getInt("timeOutSize");
				PreferenceUtils.setPrefString(context, BaseApplication.QINIU_TOKEN, upToken);
				PreferenceUtils.setPrefInt(context, "timeOutSize", timeOutSize);
				return new String[] {upToken, String.valueOf(timeOutSize)};
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		
		public static boolean resolveCollect(BaseApplication application){
			
			if (application.mCollect != null && application.mCollect.isEmpty()) {
				
				String data = TextUtils.getJson(application.getApplicationContext(), MYCOLLECT);
				if(data!=null){
					application.mCollect = fromJson(data, new TypeToken<List<MyCollectEntity> >(){}.getType());
				}
			}
			return !application.mCollect.isEmpty();
		}

		/**
		 * 序列化数据对象方法
		 */
		public static String toJson(Object obj){
			// A new Gson is built per call; no state is kept between calls.
			Gson gson = new Gson();
			return gson.toJson(obj);
		}
		/**
		 * 反序列化数据对象方法
		 */
		public static <T> T fromJson(String str, Type type){
			// T is inferred at the call site, not from type, so a mismatch between them only shows
			// as a ClassCastException where the result is used.
			Gson gson = new Gson();
			return gson.fromJson(str, type);
		}
		
		/**
		 * 反序列化数据对象方法（指定类）
		 */
		public static <T> T fromJson(String str, Class<T> type){
			Gson gson = new Gson();
			return gson.fromJson(str, type);
		}
	/*
	 * 我的课程详情
	 */
	public static boolean resolveMyCourseDetail(BaseApplication application,String json){
		if (application.mCourseDetailEntity != null&&json!=null) {
			application.mCourseDetailEntity = fromJson(json, new TypeToken<OperCourseRequestEntity>(){}.getType());
		}
		return application.mCourseDetailEntity != null;
	}
	public static boolean resolveMyCourseList(BaseApplication baseApplication, String json){
		
		if (baseApplication.mCourseListEntities != null && json != null) {
			baseApplication.mCourseListEntities = fromJson(json, new TypeToken<List<CourseListEntity>>(){}.getType());
		}
		return baseApplication.mCourseListEntities != null;
	}
	
	public static boolean resolveMyTeacher(BaseApplication mApplication, String teacherlist){
		if (mApplication.mMyTeacherEntitys != null && teacherlist != null) {
			mApplication.mMyTeacherEntitys = fromJson(teacherlist, new TypeToken<List<MyTeacherEntity>>(){}.getType());
		}
		return mApplication.mMyTeacherEntitys != null;
	}
	
	public static boolean resolveMyWorks(BaseApplication mApplication, String json){
		
		if (mApplication.mHomeWorksEntities != null && json != null) {
			mApplication.mHomeWorksEntities = fromJson(json, new TypeToken<List<HomeWorksEntity>>(){}.getType());
		}
		return mApplication.mHomeWorksEntities != null;
	}
	
	public static boolean resolveMyWork(BaseApplication mApplication, String json){
		if (mApplication.mHomeWorksEntity != null && json != null) {
			mApplication.mHomeWorksEntity = fromJson(json, new TypeToken<HomeWorksEntity>(){}.getType());
		}
		
		return mApplication.mHomeWorksEntity != null;
	}

}
