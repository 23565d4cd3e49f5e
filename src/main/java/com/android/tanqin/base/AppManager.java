/*
 * Wraps each server endpoint the parent app uses in one static method. The method builds a
 * form-param map with params() or fields() and sends it through post(), which adds the stored uid
 * and token and turns a null answer into AppException. Most methods then hand the JSON text to a
 * JsonResolveUtils parser that fills BaseApplication fields; a few read a single value out of the
 * answer themselves. login stores the uid and token that every later post() sends, and logout
 * blanks them, so calls made while logged out go without a uid and with a null token. Separately,
 * the one getAppManager() instance holds the picker's chosen files, shared by every caller.
 */
package com.android.tanqin.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.android.tanqin.entity.BXFile;
import com.android.tanqin.entity.ConfirmCourseEntity;
import com.android.tanqin.entity.FindTeacherRequestEntity;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.entity.URLs;
import com.android.tanqin.entity.UserComment;
import com.android.tanqin.utils.JsonResolveUtils;
import com.android.tanqin.utils.NetWorkUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.QiniuUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server calls (static; each posts to its URLs constant and hands the answer to its
 * JsonResolveUtils parser) and the media picker's state (the getAppManager() singleton).
 */
public class AppManager {

	/**
	 * Created on the first getAppManager() call and never reset here, so choosedFiles outlives any
	 * single screen.
	 */
	private static AppManager appManager;

	/**
	 * Final and handed out by reference from getChoosedFiles, so every holder of the singleton
	 * sees and changes the same selection, and getFilesCnt counts it.
	 */
	private final List<BXFile> choosedFiles = new ArrayList<BXFile>();

	public static AppManager getAppManager() {
		if (appManager == null) {
			appManager = new AppManager();
		}
		return appManager;
	}

	/**
	 * The default passed for a missing pref is "", and post() compares the result with "" to
	 * decide whether to send a uid at all.
	 */
	public static String getUID(Context context) {
		return PreferenceUtils.getPrefString(context, BaseApplication.UID, "");
	}

	/** null when logged out. */
	public static String getToken(Context context) {
		// Both null and "" count as logged out, so callers need only a null check.
		String token = PreferenceUtils.getPrefString(context, BaseApplication.SYS_TOKEN, "");
		return token == null || token.equals("") ? null : token;
	}

	public static Boolean getVerticode(String phone, Context context) throws AppException {
		// The answer body is not read; success means only that post() got a non-null answer.
		post(URLs.STUDENT_GETVERTICODE, params("phone", phone), context);
		return true;
	}

	/** Stores the uid and token the server gives for a right captcha. */
	public static boolean login(Context context, String phone, String captcha, BaseApplication application) throws AppException {
		// A non-JSON answer, or an answer without a uid or token field, surfaces as an unchecked
		// Gson or null-pointer exception rather than AppException, and then nothing is stored.
		JsonObject answer = JsonParser.parseString(post(URLs.STUDENT_LOGIN, params("phone", phone, "captcha", captcha), context)).getAsJsonObject();
		PreferenceUtils.setPrefString(context, BaseApplication.UID, answer.get("uid").getAsString());
		PreferenceUtils.setPrefString(context, BaseApplication.SYS_TOKEN, answer.get("token").getAsString());
		return true;
	}

	/** The stored login and chat account are cleared even when the server call fails. */
	public static Boolean logout(Context context, BaseApplication application) throws AppException {
		// The finally block runs whether post succeeds or throws, so the local logout happens
		// while any AppException still reaches the caller.
		try {
			post(URLs.STUDENT_LOGOUT, params(), context);
			return true;
		} finally {
			// Blank strings are written rather than keys removed; getToken maps "" to null, and a
			// "" uid makes post() leave the uid out.
			for (String key : new String[] {BaseApplication.UID, BaseApplication.SYS_TOKEN, BaseApplication.HXUSERNAME, BaseApplication.HUANXINPWD}) {
				PreferenceUtils.setPrefString(context, key, "");
			}
		}
	}

	/** The answer is {"parent":{..},"collect":[..]}: the parent's profile and favourite teachers. */
	public static boolean getParentInfo(BaseApplication application, Context context, String uid) throws AppException {
		// toString re-serialises each sub-object, so each parser gets its own JSON text; the
		// favourites parser's boolean is dropped, and the method's result is resolveParent's
		// alone.
		JsonObject answer = JsonParser.parseString(post(URLs.STUDENT_GETUSERINFO, params(), context)).getAsJsonObject();
		JsonResolveUtils.resolveFavoriteTeacher(application, answer.get("collect").toString());
		return JsonResolveUtils.resolveParent(application, answer.get("parent").toString());
	}

	/** Sends the entity's non-null fields only, so a partial entity changes only those. */
	public static Boolean ModifyParentInfo(ParentEntity parent, BaseApplication application, Context context) throws AppException {
		// Primitive fields go as their string form and nested objects as JSON text (see fields
		// below); the server's answer is not read.
		post(URLs.STUDENT_MUSERINFO, fields(parent), context);
		return true;
	}

	public static Boolean getCouponList(BaseApplication application, Context context) throws AppException {
		// The parser's boolean is returned as is, so false can mean the answer was rejected even
		// though the request itself succeeded.
		return JsonResolveUtils.resolveCouponList(application, post(URLs.STUDENT_GETCOUPONLIST, params(), context));
	}

	public static Boolean convertCoupon(String code, BaseApplication application, Context context) throws AppException {
		post(URLs.STUDENT_CONVERTCOUPON, params("code", code), context);
		return true;
	}

	public static Boolean getMyPoint(BaseApplication application, Context context) throws AppException {
		return JsonResolveUtils.resolveMyPoint(application, post(URLs.STUDENT_GETMYPOINT, params(), context));
	}

	/** Synchronous: the upload token is in the "upToken" pref when this returns. */
	public static String[] getQiniuToken(String key, Context context, BaseApplication application) {
		try {
			// A failed request returns null instead of throwing, so callers must null-check the
			// array before use.
			return JsonResolveUtils.resolveQiniuToken(post(URLs.GET_TOKEN, params("fileKey", key), context), context);
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void upLoadImage(String key, String filePath, Context context, Handler handler, int fileType) {
		// This method returns nothing, so the handler passed to QiniuUtils is the only way a
		// result can reach the caller.
		QiniuUtils.upLoadImage(key, new File(filePath), context, handler, fileType);
	}

	public static boolean getTeacherDetailInfo(String teacherId, BaseApplication application, Context context) throws AppException {
		return JsonResolveUtils.resolveTeacherDetail(application, post(URLs.STUDENT_GETTEACHER, params("teacherId", teacherId), context));
	}

	/** Creates the order; the answer is {"orderId":N}. */
	public static Integer ConfirmCourse(ConfirmCourseEntity course, BaseApplication application, Context context) throws AppException {
		// orderId is read with getAsInt: a missing field gives NullPointerException and a
		// non-numeric one NumberFormatException.
		return JsonParser.parseString(post(URLs.STUDENT_BUYCOURSE, fields(course), context)).getAsJsonObject().get("orderId").getAsInt();
	}

	/** The trade the payment provider (WeChat Pay) is to be paid for: the order's trade number. */
	public static String weixinPay(String orderId, String couponId, String actuallyPaid, BaseApplication application, Context context) throws AppException {
		// The trade number is read as a string; payCourse later takes the same orderId, couponId
		// and actuallyPaid.
		return JsonParser.parseString(post(URLs.STUDENT_WEIXIN, params("orderId", orderId, "couponId", couponId, "actuallyPaid", actuallyPaid), context))
				.getAsJsonObject().get("outTradeNo").getAsString();
	}

	/** Marks the order paid: zeroPay when the coupon (may be null) leaves nothing to pay, else payCourse with the amount the provider took. */
	public static Boolean payCourse(String orderId, String couponId, String actuallyPaid, BaseApplication application, Context context) throws AppException {
		// Only the exact string "0" selects zeroPay, so "0.0" goes to payCourse; a null
		// actuallyPaid throws NullPointerException before any request is sent.
		post(actuallyPaid.equals("0") ? URLs.STUDENT_ZEROPAY : URLs.STUDENT_PAYCOURSE, params("orderId", orderId, "couponId", couponId, "actuallyPaid", actuallyPaid), context);
		return true;
	}

	public static Boolean getAreaList(String cityCode, String areaCode, BaseApplication application, Context context) {
		try {
			// Failures are swallowed into false, so callers cannot tell a network error from a
			// parser rejection.
			return JsonResolveUtils.resolveAreaList(application, post(URLs.GET_AREA, params("cityCode", cityCode, "areaCode", areaCode), context));
		} catch (AppException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The teach types, kept under the METADATA pref, where the screens read them. */
	public static Boolean getAppMetadata(BaseApplication application, Context context) {
		try {
			String metaData = post(URLs.STUDENT_GETAPPMETADATA, params(), context);
			// The raw answer is stored before parsing, so the pref keeps the text even when
			// resolveMetaData returns false.
			PreferenceUtils.setPrefString(context, BaseApplication.METADATA, metaData);
			return JsonResolveUtils.resolveMetaData(application, metaData);
		} catch (AppException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Ends the class; a comment, when given, goes with it (its fields as params). */
	public static Boolean endCourse(String orderId, String classNumber, BaseApplication application, Context context, UserComment comment) throws AppException {
		// fields(null) gives an empty map, so a call without a comment sends just orderId and
		// classNumber; these two are put last and so replace any same-named comment fields.
		Map<String, String> params = fields(comment);
		params.put("orderId", orderId);
		params.put("classNumber", classNumber);
		post(URLs.STUDENT_ENDCLASSV2, params, context);
		return true;
	}

	public static boolean getMyCourseStatus(String orderId, BaseApplication application, Context context) throws AppException {
		return JsonResolveUtils.resolveCourseDetail(application, post(URLs.STUDENT_GETMYCOURSESTATUS, params("orderId", orderId), context));
	}

	public static boolean getCourseDetail(BaseApplication application, Context context, String courseId, String teacherId) throws AppException {
		return JsonResolveUtils.resolveMyCourseDetail(application, post(URLs.GETCOURSEDETAIL, params("courseId", courseId, "teacherId", teacherId), context));
	}

	/** mode "refresh" replaces mTeacherList, anything else appends the page. */
	public static boolean getNearbyTeacher(String mode, FindTeacherRequestEntity request, BaseApplication application, Context context) throws AppException {
		// mode goes straight to resolveTeacher; paging comes from the fields of request.
		return JsonResolveUtils.resolveTeacher(mode, application, post(URLs.STUDENT_GETTEACHERLIST, fields(request), context));
	}

	public static boolean getTopicDetail(BaseApplication application, Context context, String teachTypeKey) throws AppException {
		return JsonResolveUtils.resolveTopicDetail(application, post(URLs.STUDENT_GETTOPICDETAIL, params("teachTypeKey", teachTypeKey), context));
	}

	public static boolean getTopicTeachers(String mode, FindTeacherRequestEntity request, BaseApplication application, Context context) throws AppException {
		// Same parser and mode rule as getNearbyTeacher, so both lists land in mTeacherList.
		return JsonResolveUtils.resolveTeacher(mode, application, post(URLs.STUDENT_GETTHEMELIST, fields(request), context));
	}

	/** The answer is {"sumCount":N,"averageScore":F,"comments":[..]}. */
	public static Boolean getTeacherCommentList(String teacherId, String start, String count, BaseApplication application, Context context) throws AppException {
		// sumCount and averageScore are set before the comments are parsed, so they change even
		// when resolveCommentList returns false; a missing field throws NullPointerException.
		JsonObject answer = JsonParser.parseString(post(URLs.STUDENT_GETCOMMENTLIST, params("teacherId", teacherId, "start", start, "count", count), context)).getAsJsonObject();
		application.sumCount = answer.get("sumCount").getAsInt();
		application.averageScore = answer.get("averageScore").getAsFloat();
		return JsonResolveUtils.resolveCommentList(application, answer.get("comments").toString());
	}

	public static Boolean getShowComment(String teacherId, String orderId, BaseApplication application, Context context) throws AppException {
		return JsonResolveUtils.resolveCourseComments(application, post(URLs.STUDENT_SHOWCOMMENT, params("teacherId", teacherId, "orderId", orderId), context));
	}

	/** key is the list tab: all, waitpay awaiting payment (2), going in progress (4), finished (1). */
	public static boolean getMyCourseList(String key, BaseApplication application, Activity activity) throws AppException {
		// Example: key "going" gives "4"; any other key, "all" included, gives a null
		// courseStatus. The key itself, not the status, is passed on to resolveCourseList.
		String status = key.equals("waitpay") ? "2" : key.equals("going") ? "4" : key.equals("finished") ? "1" : null;
		return JsonResolveUtils.resolveCourseList(application, post(URLs.STUDENT_GETMYCOURSELIST, params("courseStatus", status), activity), key);
	}

	public static boolean getCourseList(BaseApplication application, Context context, String teacherId) throws AppException {
		return JsonResolveUtils.resolveMyCourseList(application, post(URLs.GETCOURSELIST, params("teacherId", teacherId), context));
	}

	public static Boolean getHomeList(BaseApplication application, Context context, String pageNum) throws AppException {
		return JsonResolveUtils.resolveHomelist(application, post(URLs.STUDENT_GETHOMELIST, params("pageNum", pageNum), context));
	}

	/** type "1" adds the teacher to the favourites, "2" removes it. */
	public static boolean setMyCollectTeacher(Context context, String teacherId, String type, BaseApplication application) throws AppException {
		// The server's answer is ignored; success means only a non-null answer.
		post(URLs.STUDENT_FAVORATETEACHER, params("teacherId", teacherId, "type", type), context);
		return true;
	}

	public static Boolean delCourse(BaseApplication application, Context context, String orderId) throws AppException {
		post(URLs.DELCOURSE, params("orderId", orderId), context);
		return true;
	}

	public static boolean applyRefund(String reason, String orderId, BaseApplication application, Context context) throws AppException {
		post(URLs.STUDENT_APPLYREFUND, params("reason", reason, "orderId", orderId), context);
		return true;
	}

	public static Boolean FeedBack(String contents, BaseApplication application, Context context) throws AppException {
		post(URLs.STUDENT_FEEDBACK, params("contents", contents), context);
		return true;
	}

	public static String getAppVersionName(Context context) {
		try {
			// Falls back to "" when the package manager does not know this package.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The media files under the uri, or null when there are none. */
	public List<BXFile> getMediaFiles(Context context, Uri uri) {
		// Only the DATA (file path) and MIME_TYPE columns are asked for, so in the loop index 0 is
		// the path and index 1 the MIME type; the null selection takes every row under the uri.
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
		if (cursor == null) {
			return null;
		}
		List<BXFile> files = new ArrayList<BXFile>();
		while (cursor.moveToNext()) {
			// BXFile reduces the MIME string to VIDEO or UNKNOWN.
			files.add(new BXFile(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		// An empty result is reported as null, the same as a failed query, so callers need one
		// check.
		return files.isEmpty() ? null : files;
	}

	/** The files chosen in the picker; callers add and remove in place. */
	public List<BXFile> getChoosedFiles() {
		return choosedFiles;
	}

	public int getFilesCnt() {
		return choosedFiles.size();
	}

	/** Posts with the stored uid and token added; a refusal or no answer throws. */
	private static String post(String url, Map<String, String> params, Context context) throws AppException {
		// The caller's map is changed in place, so each call builds a fresh map with params() or
		// fields() and reuses none.
		String uid = getUID(context);
		if (!uid.equals("")) {
			params.put("uid", uid);
		}
		// Always present in the request, as null while logged out.
		params.put("token", getToken(context));
		String answer = NetWorkUtils.post(url, params, context);
		// A null answer is the only case turned into AppException; any other text is returned
		// unchanged for the caller to parse.
		if (answer == null) {
			throw new AppException("request failed: " + url);
		}
		return answer;
	}

	private static Map<String, String> params(String... keysAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		// Pairs are read two at a time: params("a","1","b","2") gives {a=1, b=2}. With an odd
		// count the last key is dropped, because the loop needs i+1 inside the array, and null
		// values are kept as null entries.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	/** A request entity's non-null fields as form params. */
	private static Map<String, String> fields(Object entity) {
		Map<String, String> params = new HashMap<String, String>();
		if (entity != null) {
			// Gson leaves out null fields by default, so only set fields become params. A
			// primitive becomes its string form (3 gives "3", true gives "true"), and an object or
			// array becomes its JSON text.
			for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(entity).getAsJsonObject().entrySet()) {
				params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
		}
		return params;
	}

	/** The parent's handed-in works, into mHomeWorksEntities. */
	public static Boolean getMyWorks(BaseApplication application, Context context) throws AppException {
		return JsonResolveUtils.resolveMyWorks(application, post(URLs.STUDENT_GETMYWORKS, params(), context));
	}

	public static boolean getWork(String workId, BaseApplication application, Context context) throws AppException {
		return JsonResolveUtils.resolveMyWork(application, post(URLs.STUDENT_GETWORK, params("workId", workId), context));
	}

	/** The teacher's comment on the work; the answer is {"comment":".."}, null while there is none. */
	public static String getWorkComment(String workId, BaseApplication application, Context context) throws AppException {
		// A missing field and a JSON null both yield null.
		JsonElement comment = JsonParser.parseString(post(URLs.STUDENT_WORKCOMMENT, params("workId", workId), context)).getAsJsonObject().get("comment");
		return comment == null || comment.isJsonNull() ? null : comment.getAsString();
	}

	/** Records a handed-in work: the uploaded video's address, for the teacher chosen. */
	public static Boolean addWork(String teacherId, String title, String videoUrl, BaseApplication application, Context context) throws AppException {
		// videoUrl is expected to be the address of a file already uploaded, for example through
		// upLoadImage.
		post(URLs.STUDENT_ADDWORK, params("teacherId", teacherId, "title", title, "videoUrl", videoUrl), context);
		return true;
	}

	/** The parent's teachers, into mMyTeacherEntitys. */
	public static Boolean getMyTeacher(BaseApplication application, Context context) throws AppException {
		return JsonResolveUtils.resolveMyTeacher(application, post(URLs.STUDENT_GETMYTEACHER, params(), context));
	}
}
