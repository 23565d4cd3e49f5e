/*
 * Holds app-wide state for the process: string constants used as preference keys by AppManager and
 * the screens, and public fields that the JsonResolveUtils parsers fill and the screens read.
 * onCreate sets up the global ImageLoader, which must happen before BaseActivity displays any
 * image. execRunnable hands work to one shared thread pool.
 */
package com.android.tanqin.base;

import com.android.tanqin.entity.Area;
import com.android.tanqin.entity.ChatEntity;
import com.android.tanqin.entity.City;
import com.android.tanqin.entity.CommentEntity;
import com.android.tanqin.entity.ConfirmCourseEntity;
import com.android.tanqin.entity.CouponEntity;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.entity.CourseListEntity;
import com.android.tanqin.entity.CourseStatusEntity;
import com.android.tanqin.entity.FindTeacherRequestEntity;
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
import com.easemob.chatuidemo.DemoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: preference keys, and the data the server answers are parsed into. Every target
 * of JsonResolveUtils exists before any parser runs, because each parser only fills a target that
 * is already there.
 */
public class BaseApplication extends DemoApplication {

	public static final String FINISHPAY = "finishpay";
	public static final String EMError = "emerror";
	public static final String HXUSERNAME = "hxusername";
	public static final String HUANXINPWD = "huanxinpwd";
	public static final String METADATA = "metadata";
	public static final String SEARCHRESULT = "searchresult";
	/**
	 * The stored key is "upToken", the pref that getQiniuToken's comment names.
	 */
	public static final String QINIU_TOKEN = "upToken";
	public static final String SYS_TOKEN = "systoken";
	public static final String UID = "uid";
	public static final String LATITUDE = "latitude";
	/**
	 * The stored key string is "longtitude"; changing it would leave values saved under the old
	 * key unread.
	 */
	public static final String LONGITUDE = "longtitude";
	public static final String DISTRICT = "district";
	public static final String NORMALADDR = "normaladdr";
	public static final String USERNICKNAME = "usernickname";
	public static final String ADDRESS = "address";
	public static final String COVER = "cover";

	/** True while an upload is running. */
	public static boolean upStatus = false;

	public List<CourseEntity> mCourseList = new ArrayList<CourseEntity>();
	public List<CourseEntity> mCourseWaitPayList = new ArrayList<CourseEntity>();
	public List<CourseEntity> mCourseGoingList = new ArrayList<CourseEntity>();
	public List<CourseEntity> mCourseFinishedList = new ArrayList<CourseEntity>();
	public TeacherDetailEntity mTeacherDetail = new TeacherDetailEntity();
	public MyPointEntity mMyPointEntity = new MyPointEntity();
	public List<CommentEntity> mCommentList = new ArrayList<CommentEntity>();
	public List<CommentEntity> mCourseCommentList = new ArrayList<CommentEntity>();
	public List<TeacherEntity> mTeacherList = new ArrayList<TeacherEntity>();
	public List<MyCollectEntity> mCollect = new ArrayList<MyCollectEntity>();
	public ParentEntity mParentEntity = new ParentEntity();
	public List<HomeItem> mHomeItemList = new ArrayList<HomeItem>();
	public TopicDetail mTopicDetail = new TopicDetail();
	public List<CourseStatusEntity> mCourseStatus = new ArrayList<CourseStatusEntity>();
	public List<OrderDetail> mOrderDetail = new ArrayList<OrderDetail>();
	public List<CouponEntity> mCouponEntity = new ArrayList<CouponEntity>();
	public List<Area> mArea = new ArrayList<Area>();
	public List<City> mCity = new ArrayList<City>();
	public List<ChatEntity> mChat = new ArrayList<ChatEntity>();
	public OperCourseRequestEntity mCourseDetailEntity = new OperCourseRequestEntity();
	public List<CourseListEntity> mCourseListEntities = new ArrayList<CourseListEntity>();
	public List<CourseListEntity> mCourseExperienceEntity = new ArrayList<CourseListEntity>();
	public List<CourseListEntity> mCourseListGoingEntities = new ArrayList<CourseListEntity>();
	public List<MyTeacherEntity> mMyTeacherEntitys = new ArrayList<MyTeacherEntity>();
	public List<HomeWorksEntity> mHomeWorksEntities = new ArrayList<HomeWorksEntity>();
	public HomeWorksEntity mHomeWorksEntity = new HomeWorksEntity();
	public MetaDataEntity metaDataEntity = new MetaDataEntity();
	/**
	 * Three levels of string-keyed maps with string leaves; empty until something fills it.
	 */
	public HashMap<String, HashMap<String, HashMap<String, String>>> provinceMap = new HashMap<String, HashMap<String, HashMap<String, String>>>();
	/**
	 * Three slots each; the maxima start at 0 and the minima at Integer.MAX_VALUE.
	 */
	public int[] mStrMaxLength = {0, 0, 0};
	public int[] mStrMinLength = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
	public FindTeacherRequestEntity mFindTeacherEntity = new FindTeacherRequestEntity();
	public ConfirmCourseEntity mConfirmCourseEntity = new ConfirmCourseEntity();
	public Map<Integer, Integer> mAreaCodeMap = new HashMap<Integer, Integer>();
	public int currentPosition = 0;
	/**
	 * Set by AppManager.getTeacherCommentList from the comment-list answer.
	 */
	public int sumCount = 0;
	/**
	 * A boxed Float with no initial value: null until getTeacherCommentList runs, so unboxing it
	 * earlier throws NullPointerException.
	 */
	public Float averageScore;
	/**
	 * Unlike the other collections it has no initial value and stays null until assigned.
	 */
	public List<String> mList;

	/**
	 * A cached pool reuses idle threads and creates new ones when all are busy, with no upper
	 * bound on their number.
	 */
	private ExecutorService mExecutor = Executors.newCachedThreadPool();

	@Override
	public void onCreate() {
		super.onCreate();
		// Default configuration; ImageLoader.getInstance() in BaseActivity.onCreate expects this
		// init to have run.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** Runs the job on a background thread. */
	public void execRunnable(Runnable runnable) {
		// Jobs may run at the same time, in no set order between two execRunnable calls.
		mExecutor.execute(runnable);
	}
}
