/*
 * Shows a scrolling list whose first row is an auto-scrolling banner of marketing entries and
 * whose other rows are picture cards for home items. Tapping a card's image opens a teacher or
 * theme screen. onCreate starts two background tasks: one fetches the home list and, on success,
 * installs TeachTypeGridAdapter, and the other fetches metadata and an area list. The adapter
 * records the view it builds for each position; when a row's image finishes loading, mHandler
 * registers that row's icon as an orientation-sensor listener, and replacing the view or pausing
 * unregisters it. Scrolling away from the top hides the search bar and stops the banner through
 * mBannerHandler, returning to the top reverses both, and a broadcast receiver active between
 * onResume and onPause redraws the list on marketing updates.
 */
package com.bratanix.parents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.HomeItem;
import com.android.tanqin.viewpageindicator.utils.AutoScrollViewPager;
import com.android.tanqin.viewpageindicator.utils.BannerFragment;
import com.android.tanqin.viewpageindicator.utils.CirclePageIndicator;
import com.android.tanqin.viewpageindicator.utils.IconPagerAdapter;
import com.android.tanqin.widget.OrientationSensorImageView;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.android.tanqin.widget.ViewUpSearch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratanix.parents.adapter.MyBaseAdapter;
import com.zxinsight.MarketingHelper;

import java.util.ArrayList;
import java.util.List;

public class TechTypeActivity extends BaseActivity {

    private CirclePageIndicator indicator;

    /**
     * Display size in pixels, read in onCreate; row images and the banner are sized from
     * screenWidth alone.
     */
    private int screenWidth, screenHeight;
    private ImageView searchbtn;
    private ViewUpSearch search;

    /**
     * Broadcast action the receiver filters on; a matching intent makes the list redraw.
     */
    private String mwMessage = "com.magicwindow.marketing.update.MW_MESSAGE";

    /**
     * Layout params of the most recent banner pager, reused by initTheBanner to resize it.
     */
    ViewGroup.LayoutParams params = null;

    private MarketingHelper marketingHelper;

    private SensorManager sensorManager;

    private IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findteacher_teachtype);

        // Fetched before the list is built because the adapter, mHandler and onPause register and
        // unregister row icons with it.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(mwMessage);

        // Read before initViews since every row and banner size is derived from screenWidth.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        marketingHelper = MarketingHelper.currentMarketing(this);

        // The list starts at its top, so the search bar counts as shown and the scroll listener
        // only reacts once the first visible row leaves position 0.
        isExpand = true;
        initViews();
        initData();
    }

    private BrataNixRefreshListView mListView;

    private TeachTypeGridAdapter mTeachTypeGridAdapter;

    private boolean isExpand;

    private RelativeLayout guitar, jiazigu, guzheng, piano, xiaotiqin, music;

    @Override
    public void initViews() {
        search = (ViewUpSearch) findViewById(R.id.search);
        searchbtn = (ImageView) findViewById(R.id.searchbtn);
        mListView = (BrataNixRefreshListView) findViewById(R.id.teachtypeoverlay);

        // Fetches the home list off the main thread; the loading dialog covers the request and is
        // dismissed whatever the result.
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // An AppException becomes false, so no adapter is created and
                    // mTeachTypeGridAdapter stays null, which is why the receiver, onResume and
                    // onPause check it.
                    return AppManager.getHomeList(mApplication, TechTypeActivity.this, "1");
                } catch (AppException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                mLoadingDialog.dismiss();
                if (result) {
                    // Rows come from the application's mHomeItemList, read only after the fetch
                    // reported success.
                    mTeachTypeGridAdapter = new TeachTypeGridAdapter(mApplication, TechTypeActivity.this, mApplication.mHomeItemList);
                    mListView.setAdapter(mTeachTypeGridAdapter);
                    // The selector is transparent, so pressed rows show no highlight.
                    mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    mListView.setResultSize(-1);
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        // onScroll fires many times per gesture; isExpand lets each branch act
                        // once per change, so updateShow and the banner messages fire only when
                        // the first visible row moves to or away from 0.
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            int visibleposition = view.getFirstVisiblePosition();
                            if ((visibleposition == 0) && !isExpand) {
                                search.updateShow(true);
                                isExpand = true;
                                mBannerHandler.sendEmptyMessage(1);
                            }
                            if ((visibleposition != 0) && isExpand) {
                                search.updateShow(false);
                                isExpand = false;
                                mBannerHandler.sendEmptyMessage(2);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Opens SearchActivity sliding in from the bottom, with no exit animation for this screen.
     */
    public void searchOnClick(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void initData() {
        // Runs the metadata request and then the area list request in one background task;
        // onPostExecute adds nothing beyond super.
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                appManager.getAppMetadata(mApplication, TechTypeActivity.this);
                return appManager.getAreaList("021", "", mApplication, TechTypeActivity.this);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
            }
        });
    }

    @Override
    public void initHeader() {
    }

    @Override
    public void onClick(View v) {
        // With no cases, clicks sent here have no effect.
        switch (v.getId()) {
        }
    }

    /**
     * msg.what is the adapter position of a row whose image finished loading. Posting through this
     * handler makes registration run after getView has stored the row in mViews, even when the
     * loader reports completion before displayImage returns. The view used is whatever mViews
     * holds for that position when the message is handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            List<View> mViews = mTeachTypeGridAdapter.getViews();
            // The row's icon view is cast to SensorEventListener and receives orientation updates
            // at the UI delay rate.
            sensorManager.registerListener((SensorEventListener) mViews.get(msg.what).findViewById(R.id.typeicon), sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }

    };

    /**
     * what 1 restarts banner auto-scroll and 2 stops it; the scroll listener sends them on
     * reaching and leaving the top of the list. Both act on mBannerpager, the pager most recently
     * set up by initTheBanner.
     */
    Handler mBannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mBannerpager.startAutoScroll(6000);
                    break;
                case 2:
                    mBannerpager.stopAutoScroll();
                    break;
            }
        }

    };

    /**
     * Replaced by initTheBanner each time row 0 is built, so mBannerHandler controls the latest
     * banner.
     */
    private AutoScrollViewPager mBannerpager;

    /**
     * Holds the banner row's pager and indicator; its one instance is mBannerViewHolder.
     */
    public static final class ViewHolder {
        public AutoScrollViewPager bannerpager;
        public CirclePageIndicator indicator;
        ImageView mImageView;

    }

    public class TeachTypeGridAdapter extends MyBaseAdapter {

        public TeachTypeGridAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
            super(application, context, datas);
            // Images are cached in memory and on disc, honour EXIF orientation and decode as
            // RGB_565, two bytes per pixel.
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        // One extra row at the top for the banner
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        /**
         * Indexed by adapter position. Index 0 holds the banner view and index i holds the view
         * last built for row i, or null while none has been built.
         */
        private List<View> mViews = new ArrayList<View>();

        public List<View> getViews() {
            return mViews;
        }

        /**
         * Per-row holder; getView creates a new one on each call and does not keep it on the view.
         */
        public class ViewHolder {
            OrientationSensorImageView mImageView;
            TextView mTitle, mSubTitle;
            AutoScrollViewPager bannerpager;
            CirclePageIndicator indicator;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is not reused: each call inflates a fresh layout, and the result is
            // recorded in mViews under its position.
            ViewHolder mViewHolder = null;
            View itemView;
            // Position 0 is the banner; it fills the shared static mBannerViewHolder and
            // initTheBanner sets up its pager.
            if (position == 0) {
                itemView = mInflater.inflate(R.layout.bannermanager, null, false);
                mBannerViewHolder.bannerpager = (AutoScrollViewPager) itemView.findViewById(R.id.pager);
                mBannerViewHolder.indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
                initTheBanner(mBannerViewHolder);
            } else {

                mViewHolder = new ViewHolder();
                itemView = mInflater.inflate(R.layout.multitypeitem, parent, false);
                mViewHolder.mImageView = (OrientationSensorImageView) itemView.findViewById(R.id.typeicon);
                mViewHolder.mTitle = (TextView) itemView.findViewById(R.id.title);
                mViewHolder.mSubTitle = (TextView) itemView.findViewById(R.id.subtitle);
                // The image is screen-wide and 0.8 times as high, e.g. 1080 pixels wide gives 864
                // high, the same box the banner uses.
                mViewHolder.mImageView.getLayoutParams().height = (int) (screenWidth * 0.8);
                mViewHolder.mImageView.getLayoutParams().width = screenWidth;


                // Rows are shifted by one because position 0 is the banner, so position 3 shows
                // data item 2.
                HomeItem mHomeItem = (HomeItem) getItem(position - 1);
                // Only the first resource's URL is loaded; an item with no resources gets no
                // image, so its icon is never registered with the sensor.
                if (mHomeItem != null && !mHomeItem.getResources().isEmpty()) {

                    imageLoader.displayImage(mHomeItem.getResources().get(0).getUrl(), mViewHolder.mImageView, options,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // position is the final parameter captured by this listener,
                                    // so the message names the row that requested the image.
                                    mHandler.sendEmptyMessage(position);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                }
                final String name = mHomeItem.getTitle();
                // The item is kept as the tag so both click listeners read it back from the
                // clicked view.
                mViewHolder.mImageView.setTag(mHomeItem);
                mViewHolder.mTitle.setText(mHomeItem.getTitle());
                mViewHolder.mSubTitle.setText(mHomeItem.getSubtitle());
                // Items whose type is "1" open FindTeacherActivity; any other type opens
                // ThemeTypeActivity.
                if (mHomeItem.getType().toString().equals("1")) {
                    mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeItem mHomeItem = (HomeItem) v.getTag();
                            Intent mIntent = new Intent(TechTypeActivity.this, FindTeacherActivity.class);
                            mIntent.putExtra("teachTypeKey", mHomeItem.getTypeId().toString());
                            mIntent.putExtra("name", name);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    });
                } else {
                    mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            HomeItem mHomeItem = (HomeItem) v.getTag();
                            // Falls back to an empty string when the item has no resources, so the
                            // mThemeUrl extra is set in every case.
                            String mThemeUrl = "";
                            if (mHomeItem != null && !mHomeItem.getResources().isEmpty()) {
                                mThemeUrl = mHomeItem.getResources().get(0).getUrl();
                            }
                            Intent mIntent = new Intent(TechTypeActivity.this, ThemeTypeActivity.class);
                            mIntent.putExtra("teachTypeKey", mHomeItem.getTypeId().toString());
                            mIntent.putExtra("name", name);
                            mIntent.putExtra("mThemeUrl", mThemeUrl);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    });

                }
            }
            // Replace the view already stored for this position, whose icon stops listening to the
            // sensor, or append when the list is not that long yet, padded with nulls up to it.
            if (position < mViews.size()) {
                // Removing and then inserting at the same index keeps the indices of later rows
                // unchanged.
                View oldView = mViews.remove(position);
                if (oldView != null) {
                    sensorManager.unregisterListener((SensorEventListener) oldView.findViewById(R.id.typeicon));
                }
                mViews.add(position, itemView);
            } else {
                // For example, with three stored views and position 5, nulls fill indices 3 and 4
                // and the new view lands at 5.
                while (mViews.size() < position) {
                    mViews.add(null);
                }
                mViews.add(itemView);
            }
            return itemView;
        }
    }

    /**
     * Static, so every instance of this activity shares it; each rebuild of row 0 overwrites its
     * pager and indicator.
     */
    public static ViewHolder mBannerViewHolder = new ViewHolder();

    /**
     * The redraw rebuilds visible rows, and if row 0 is among them initTheBanner reads the
     * marketing list again.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (mwMessage.equals(action)) {
                if (mTeachTypeGridAdapter != null) {
                    mTeachTypeGridAdapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * Makes the given pager the one mBannerHandler controls, sizes it like the list images, and
     * gives it one page per marketing entry, storing the entries in mApplication.mList.
     */
    public void initTheBanner(ViewHolder mViewHolder) {

        mBannerpager = mViewHolder.bannerpager;
        params = mViewHolder.bannerpager.getLayoutParams();
        params.height = (int) (screenWidth * 0.8);
        params.width = screenWidth;
        mViewHolder.bannerpager.setLayoutParams(params);

        mApplication.mList = MarketingHelper.currentMarketing(this).checkAll();
        // A null list counts as zero entries.
        int length = mApplication.mList == null ? 0 : mApplication.mList.size();

        if (mApplication.mList != null && !mApplication.mList.isEmpty()) {
            for (int i = 0; i < length; i++) {
                // Each entry is passed to isActive before the pages are created.
                MarketingHelper.currentMarketing(this).isActive(mApplication.mList.get(i));
            }

            FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mApplication.mList.size());
            mViewHolder.bannerpager.setAdapter(mFragmentAdapter);
        } else {
            // With no entries the pager still gets an adapter, one with zero pages.
            FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), 0);
            mViewHolder.bannerpager.setAdapter(mFragmentAdapter);
        }
        mViewHolder.bannerpager.startAutoScroll(6000);
        mViewHolder.bannerpager.setCycle(0);

        // The indicator is bound last, after the pager has its adapter.
        mViewHolder.indicator.setViewPager(mViewHolder.bannerpager);
    }

    /**
     * Banner pages: the count is fixed at construction, each page is a new BannerFragment for its
     * index, and getIconResId returns the index unchanged.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

        private int mCount = 0;

        public FragmentAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            return BannerFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public int getIconResId(int index) {
            return index;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTeachTypeGridAdapter != null) {
            mTeachTypeGridAdapter.notifyDataSetChanged();
        }
        // Registered here and unregistered in onPause so each registration has exactly one
        // matching unregister. The redraw above registers the row icons for the sensor again.
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void onPause() {
        // Stops the broadcast first, then detaches each stored row icon from the sensor; null
        // entries are the padding getView adds and are skipped.
        super.onPause();
        unregisterReceiver(mReceiver);
        if (mTeachTypeGridAdapter != null) {
            for (View view : mTeachTypeGridAdapter.getViews()) {
                if (view != null) {
                    sensorManager.unregisterListener((SensorEventListener) view.findViewById(R.id.typeicon));
                }
            }
        }
    }
}
