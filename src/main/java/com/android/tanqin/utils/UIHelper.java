/*
 * Gathers the app's screen launches behind static methods. Every start method builds a fresh
 * explicit Intent for one Activity class, stores it in the shared static field, puts the extras
 * that Activity reads under string keys, and starts it from the given Context. A few set
 * FLAG_ACTIVITY_NEW_TASK, and one starts for a result. showLoginDialog launches nothing; it shows
 * the current activity's login dialog on the UI thread. Several targets have overloads that differ
 * only in which extras they put.
 */
package com.android.tanqin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseDialog;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.entity.CourseListEntity;
import com.android.tanqin.video.VideoPlayActivity;
import com.bratanix.parents.BackCashActivity;
import com.bratanix.parents.ClientPointActivity;
import com.bratanix.parents.ComfirmCourseInfoActivity;
import com.bratanix.parents.ConfirmCourseActivity;
import com.bratanix.parents.CourseEvaluationActivity;
import com.bratanix.parents.CoursePriceDetailActivity;
import com.bratanix.parents.EvaluateCourseActivity;
import com.bratanix.parents.FindTeacherActivity;
import com.bratanix.parents.HomeWorkDetailActivity;
import com.bratanix.parents.ImportVideoActivity;
import com.bratanix.parents.LocaleMediaFileBrowserActivity;
import com.bratanix.parents.LoginActivity;
import com.bratanix.parents.MainTabHostActivity;
import com.bratanix.parents.MediaPreviewActivity;
import com.bratanix.parents.MediaRecorderActivity;
import com.bratanix.parents.MyCenterActivity;
import com.bratanix.parents.MyCenterCollectActivity;
import com.bratanix.parents.MyCenterNormalAddrActivity;
import com.bratanix.parents.MyCenterNormalAddrSetActivity;
import com.bratanix.parents.MyCenterPrevillegetActivity;
import com.bratanix.parents.MyCenterSysSettingActivity;
import com.bratanix.parents.MyCenterSysSettingDetailActivity;
import com.bratanix.parents.MyCourseActivity;
import com.bratanix.parents.ProtocolActivity;
import com.bratanix.parents.SelectDistrictActivity;
import com.bratanix.parents.StudentDetailPreviewActivity;
import com.bratanix.parents.TeacherDetailAcitvity;
import com.bratanix.parents.TeacherEvaluationActivity;
import com.bratanix.parents.TeacherFilterActivity;
import com.bratanix.parents.ThemeTypeActivity;
import com.bratanix.parents.wxapi.GoPayActivity;

/**
 * UI帮助类
 *
 **/
public class UIHelper {
    /**
     * The Intent of the latest launch: each method starts a new one, so a launch carries only its
     * own extras and flags.
     */
    static Intent mIntent = new Intent();

    /**
     * setFlags replaces any flags with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity Context
     * such as the Application start this screen.
     */
    public static void startLoginActivity(Context context) {
        mIntent = new Intent(context, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * The type key and name go as string extras; the theme launch below sends the same two keys
     * plus mThemeUrl.
     */
    public static void startFindTeacherActivity(Context context, String teachTypeKey, String name) {
        mIntent = new Intent(context, FindTeacherActivity.class);
        mIntent.putExtra("teachTypeKey", teachTypeKey);
        mIntent.putExtra("name", name);
        context.startActivity(mIntent);
    }

    public static void startThemeTypeActivity(Context context, String teachTypeKey, String name, String mThemeUrl) {
        mIntent = new Intent(context, ThemeTypeActivity.class);
        mIntent.putExtra("teachTypeKey", teachTypeKey);
        mIntent.putExtra("name", name);
        mIntent.putExtra("mThemeUrl", mThemeUrl);
        context.startActivity(mIntent);
    }

    /**
     * This screen and the ones down to startMyCourseActivity are started with no extras at all.
     */
    public static void startMyCenterActivity(Context context) {
        mIntent = new Intent(context, MyCenterActivity.class);
        context.startActivity(mIntent);
    }

    public static void startHomeWorkDetailActivity(Context context, String workId) {
        mIntent = new Intent(context, HomeWorkDetailActivity.class);
        mIntent.putExtra("workId", workId);
        context.startActivity(mIntent);
    }

    public static void startClientPointActivity(Context context) {
        mIntent = new Intent(context, ClientPointActivity.class);
        context.startActivity(mIntent);
    }

    public static void startMyCenterCollectActivity(Context context) {
        mIntent = new Intent(context, MyCenterCollectActivity.class);
        context.startActivity(mIntent);
    }

    public static void startMyCenterNormalAddrActivity(Context context) {
        mIntent = new Intent(context, MyCenterNormalAddrActivity.class);
        context.startActivity(mIntent);
    }

    public static void startMyCenterPrevillegetActivity(Context context) {
        mIntent = new Intent(context, MyCenterPrevillegetActivity.class);
        context.startActivity(mIntent);
    }

    public static void startMyCenterSysSettingActivity(Context context) {
        mIntent = new Intent(context, MyCenterSysSettingActivity.class);
        context.startActivity(mIntent);
    }

    public static void startMyCourseActivity(Context context) {
        mIntent = new Intent(context, MyCourseActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Puts no teacherId, unlike its two overloads.
     */
    public static void startTeacherDetailAcitvity(Context context) {
        mIntent = new Intent(context, TeacherDetailAcitvity.class);
        context.startActivity(mIntent);
    }

    /**
     * teacherId is only put when non-null.
     */
    public static void startTeacherDetailAcitvity(Context context, CourseEntity mCourseEntity) {
        // A null mCourseEntity throws NullPointerException here, before any launch.
        mIntent = new Intent(context, TeacherDetailAcitvity.class);
        if(mCourseEntity.getTeacherId() !=null){
            mIntent.putExtra("teacherId",mCourseEntity.getTeacherId());
        }
        context.startActivity(mIntent);
    }

    /**
     * Same rule as above: a null teacherId is not put.
     */
    public static void startTeacherDetailAcitvity(Context context,String teacherId) {
        mIntent = new Intent(context, TeacherDetailAcitvity.class);
        if(teacherId!=null){
            mIntent.putExtra("teacherId",teacherId);
        }
        context.startActivity(mIntent);
    }

    /**
     * Takes FindTeacherActivity rather than a plain Context so that startActivityForResult is
     * available; the filter's result comes back to that activity's onActivityResult with request
     * code 1.
     */
    public static void startTeacherFilterActivity(FindTeacherActivity context) {
        mIntent = new Intent(context, TeacherFilterActivity.class);
        context.startActivityForResult(mIntent, 1);
    }


    public static void startMediaRecorderActivity(Context context) {
        mIntent = new Intent(context, MediaRecorderActivity.class);
        context.startActivity(mIntent);
    }

    public static void startLocaleMediaFileBrowserActivity(Context context) {
        mIntent = new Intent(context, LocaleMediaFileBrowserActivity.class);
        context.startActivity(mIntent);
    }

    public static void startMediaPreviewActivity(Context context,String output) {
        mIntent = new Intent(context, MediaPreviewActivity.class);
        mIntent.putExtra("output",output);
        context.startActivity(mIntent);
    }

    /**
     * orderId is put even when null, unlike the teacherId overloads above.
     */
    public static void startBackCashActivity(Context context, String orderId) {
        mIntent = new Intent(context, BackCashActivity.class);
        mIntent.putExtra("orderId", orderId);
        context.startActivity(mIntent);
    }

    /**
     * sectionNum is sent as text, so 12 arrives as the string "12" and must be read as a String
     * extra; a null sectionNum throws NullPointerException before launch.
     */
    public static void startEvaluateCourseActivity(String teacherId, String orderId,Integer sectionNum, Context context) {
        mIntent = new Intent(context, EvaluateCourseActivity.class);
        mIntent.putExtra("teacherId",teacherId);
        mIntent.putExtra("orderId",orderId);
        mIntent.putExtra("sectionNum",sectionNum.toString());
        context.startActivity(mIntent);
    }
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, so a Context that is not an Activity can start this screen.
     */
    public static void startEvaluateTeacherActivity(Context context, String teacherId){
        mIntent = new Intent(context, TeacherEvaluationActivity.class);
        mIntent.putExtra("teacherId",teacherId);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }
    /**
     * Uses the same teacherId and orderId keys as startEvaluateCourseActivity, but sends no
     * section count and opens a different screen.
     */
    public static void startCourseEvaluationActivity(String teacherId, String orderId, Context context) {
        mIntent = new Intent(context, CourseEvaluationActivity.class);
        mIntent.putExtra("teacherId",teacherId);
        mIntent.putExtra("orderId",orderId);
        context.startActivity(mIntent);
    }

    public static void startSelectDistrictActivity(Context context) {
        mIntent = new Intent(context, SelectDistrictActivity.class);
        context.startActivity(mIntent);
    }
    /**
     * The three overloads open the same screen, which can tell them apart only by the extras
     * present: teacherId alone, none, or the rebuy set with type.
     */
    public static void startConfirmCourseActivity(Context context,String teacherId) {
        mIntent = new Intent(context, ConfirmCourseActivity.class);
        mIntent.putExtra("teacherId", teacherId);
        context.startActivity(mIntent);
    }

    /**
     * Sets no extras.
     */
    public static void startConfirmCourseActivity(Context context) {
        mIntent = new Intent(context, ConfirmCourseActivity.class);
        context.startActivity(mIntent);
    }


    /**
     * 再次购买
     * @param context
     * @param mCourseEntity
     */
    public static void startConfirmCourseActivity(Context context,CourseEntity mCourseEntity) {
        // Copies the earlier course's fields under keys that differ from the getter names:
        // getTeachModel goes as teachmode, getUnitPrice as pricePerSec, getActuallyPaid as
        // actualPaid and getTeachAddress as teachaddr.
        mIntent = new Intent(context, ConfirmCourseActivity.class);
        mIntent.putExtra("level", mCourseEntity.getLevelCode());
        mIntent.putExtra("teachmode", mCourseEntity.getTeachModel());
        mIntent.putExtra("sumClassCount", mCourseEntity.getSumClassCount());
        mIntent.putExtra("actualPaid", mCourseEntity.getActuallyPaid());
        mIntent.putExtra("pricePerSec", mCourseEntity.getUnitPrice());
        mIntent.putExtra("babyAge", mCourseEntity.getBabyAge());
        mIntent.putExtra("purpose", mCourseEntity.getPurpose());
        mIntent.putExtra("teachaddr", mCourseEntity.getTeachAddress());
        mIntent.putExtra("teacherId", mCourseEntity.getTeacherId());
        // The rebuy value of type is set only by this overload.
        mIntent.putExtra("type", "rebuy");
        context.startActivity(mIntent);
    }

    /**
     * actualPaid is put twice, under totalPrice and actualMoney, and tradeNo goes as outTradeNo.
     * mPosition is sent as text, so 2 arrives as "2", and a null mPosition throws
     * NullPointerException.
     */
    public static void startGoPayActivity(Context context, String key, String orderId, String actualPaid, Integer mPosition,String tradeNo) {
        mIntent = new Intent(context, GoPayActivity.class);
        mIntent.putExtra("orderId", orderId);
        mIntent.putExtra("outTradeNo",tradeNo);
        mIntent.putExtra("totalPrice", actualPaid);
        mIntent.putExtra("key", key);
        mIntent.putExtra("actualMoney",actualPaid);
        mIntent.putExtra("mPosition",mPosition.toString());
        context.startActivity(mIntent);
    }

    /**
     * currentIndex travels as a String extra, so a tab index goes as text such as "0".
     */
    public static void startMainTabHostActivity(Context context,String currentIndex) {
        mIntent = new Intent(context, MainTabHostActivity.class);
        mIntent.putExtra("currentIndex",currentIndex);
        context.startActivity(mIntent);
    }

    /**
     * As with the login launch, FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start playback;
     * videoUrl is put as given.
     */
    public static void startVideoPlayActivity(Context context, String videoUrl) {
        mIntent = new Intent(context, VideoPlayActivity.class);
        mIntent.putExtra("videoUrl",videoUrl);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    public static void startMyCenterSysSettingDetailActivity(Context context, String type) {
        mIntent = new Intent(context, MyCenterSysSettingDetailActivity.class);
        mIntent.putExtra("type",type);
        context.startActivity(mIntent);
    }

    /**
     * mContext must be a BaseActivity, because it is cast first to Activity and then to
     * BaseActivity; any other Context throws ClassCastException. runOnUiThread runs the block at
     * once when already on the UI thread and posts it otherwise, so this can be called from any
     * thread.
     */
    public static void showLoginDialog(final Context mContext){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseDialog mBaseDialog = ((BaseActivity) mContext).initLoginDialog(mContext);
                // Skips show when the dialog that initLoginDialog returns is already showing.
                if(!mBaseDialog.isShowing()){
                    mBaseDialog.show();
                }
            }
        });
    }

    /**
     * The teacher id goes under the key teahcerId, so the receiver must read that exact key;
     * reading teacherId would find nothing.
     */
    public static void startCoursePriceDetailActivity(Context mContext,String courseId, String teahcerId) {
        mIntent = new Intent(mContext, CoursePriceDetailActivity.class);
        mIntent.putExtra("courseId",courseId);
        mIntent.putExtra("teahcerId",teahcerId);
        mContext.startActivity(mIntent);
    }

    public static void startComfirmCourseInfoActivity(Context mContext, CourseListEntity mCourseListEntity, String teacherId) {
        mIntent = new Intent(mContext, ComfirmCourseInfoActivity.class);
        mIntent.putExtra("courseName",mCourseListEntity.getCourseName());
        // courseId is converted with toString, so a null id throws NullPointerException;
        // courseName is put as returned.
        mIntent.putExtra("courseId",mCourseListEntity.getCourseId().toString());
        mIntent.putExtra("teacherId",teacherId);
        mContext.startActivity(mIntent);
    }

    public static void startProtocolActivity(Context mContext) {
        mIntent = new Intent(mContext, ProtocolActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * type is put as given. The same key name is used by startMyCenterSysSettingDetailActivity and
     * by the rebuy launch, and each is read by its own screen.
     */
    public static void startMyCenterNormalAddrSetActivity(Context mContext, String type) {
        mIntent = new Intent(mContext, MyCenterNormalAddrSetActivity.class);
        mIntent.putExtra("type",type);
        mContext.startActivity(mIntent);
    }

    public static void startStudentDetailPreviewActivity(Context mContext,String uid) {
        mIntent = new Intent(mContext, StudentDetailPreviewActivity.class);
        mIntent.putExtra("uid",uid);
        mContext.startActivity(mIntent);
    }

    /**
     * videopath is put as given, with no check that the file exists.
     */
    public static void startImportVideoActivity(Context mContext,String videopath) {
        mIntent = new Intent(mContext, ImportVideoActivity.class);
        mIntent.putExtra("videopath",videopath);
        mContext.startActivity(mIntent);
    }
}
