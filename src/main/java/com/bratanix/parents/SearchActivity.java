/*
 * Lets the user pick a teaching category, either by typing into an autocomplete box or by tapping
 * a list of recent and featured categories, and opens the teacher finder with the chosen
 * category's code and name. onCreate parses the stored metadata JSON into the application's
 * metaDataEntity, flattens the children of every category group into mList for suggestions, and
 * seeds the hot list from the home categories. Picking a suggestion appends it to the hot list
 * when its code is new and persists the whole list, which then replaces the seeded list on later
 * launches.
 */
package com.bratanix.parents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.MetaDataEntity;
import com.android.tanqin.utils.JsonResolveUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.UIHelper;
import com.bratanix.parents.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    AutoCompleteTextView mSearchText;
    String mMataStr;
    List<MetaDataEntity.TeachType> mList;
    List<MetaDataEntity.TeachType> mHotSerchList; //持久化
    List<MetaDataEntity.TeachType> mHotSerchListtemp;
    SearchAdapter mSearchAdapter;
    HotSearchAdapter mHotSearchAdapter;
    private Animation mSlideIn;
    String[] teachTypeArray;
    List<MetaDataEntity.TeachTypeContainer> mTypeContainers;
    ListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initHeader();
        mSearchText = (AutoCompleteTextView) findViewById(R.id.multiAutoCompleteTextView1);
        mListView = (ListView) findViewById(R.id.hotsearch);
        // A threshold of 1 shows suggestions after the first typed character.
        mSearchText.setThreshold(1);
        // The metadata JSON is read from preferences, with an empty string when it is absent, and
        // must be resolved before the teach types can be read from metaDataEntity.
        JsonResolveUtils.resolveMetaData(mApplication, PreferenceUtils.getPrefString(mApplication, BaseApplication.METADATA, ""));
        JsonResolveUtils.resolveTeachType(mApplication.metaDataEntity);
        mTypeContainers = mApplication.metaDataEntity.getTeachTypes();
        mList = new ArrayList<>();
        mHotSerchList = new ArrayList<>();
        mHotSerchListtemp = mApplication.metaDataEntity.getHomeTeachType();
        for (MetaDataEntity.TeachType mTeachType : mHotSerchListtemp) {
            // Home categories whose code is "0" are left out of the hot list.
            if (!mTeachType.getCode().equals("0")) {
                mHotSerchList.add(mTeachType);
            }
        }
        for (MetaDataEntity.TeachTypeContainer mTypeContainer : mTypeContainers) {
            mList.addAll(mTypeContainer.getChild());
        }
        // teachTypeArray holds the names in the same order as mList, so index i of the array and
        // index i of the list refer to the same category.
        teachTypeArray = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            teachTypeArray[i] = mList.get(i).getName();
        }
        mSearchAdapter = new SearchAdapter(this, R.layout.simple_dropdown_item, mList);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, teachTypeArray);
        mSearchText.setAdapter(adp);
        mSearchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position given here is within the filtered suggestions, not within mList, so
                // the category is found by matching the clicked row's text against every name;
                // when names are duplicated, the last match wins.
                MetaDataEntity.TeachType mTeachType = mList.get(position);
                for (MetaDataEntity.TeachType mType : mList) {
                    if(mType.getName().equals(((TextView)view).getText())) {
                        mTeachType = mType;
                    }
                }
                // A category is added only when no hot entry shares its code, so picking the same
                // category twice keeps a single entry; the list is then written in full under
                // SEARCHRESULT.
                boolean exsit = false;
                if(mHotSerchList != null) {
                    for (int i = 0; i < mHotSerchList.size(); i++) {
                        if(mHotSerchList.get(i).getCode().equals(mTeachType.getCode())) {
                            exsit = true;
                        }
                    }
                    if(!exsit) {
                        mHotSerchList.add(mTeachType);
                        PreferenceUtils.setObject(BaseApplication.SEARCHRESULT, mHotSerchList, parent.getContext());
                    }
                }
                UIHelper.startFindTeacherActivity(parent.getContext(), mTeachType.getCode(), mTeachType.getName());
            }
        });
        // A list stored by an earlier pick replaces the seeded home categories; the click listener
        // above reads the field at click time, so it appends to whichever list ends up here.
        if(PreferenceUtils.getObject(BaseApplication.SEARCHRESULT, mHotSerchList.getClass(),
                SearchActivity.this) != null) {
            mHotSerchList = PreferenceUtils.getObject(BaseApplication.SEARCHRESULT, mHotSerchList.getClass(),
                    SearchActivity.this);
        }
        mHotSearchAdapter = new HotSearchAdapter(mApplication, this, mHotSerchList);
        mListView.setAdapter(mHotSearchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its TeachType as the tag set by HotSearchAdapter.getView, so
                // the tap resolves the category without indexing the list.
                MetaDataEntity.TeachType mTeachType = (MetaDataEntity.TeachType)view.getTag();
                UIHelper.startFindTeacherActivity(parent.getContext(), mTeachType.getCode(), mTeachType.getName());
            }
        });
        initAnim();
        mListView.startAnimation(mSlideIn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mHotSearchAdapter != null) {
            // A pick adds to the hot list and then leaves for the teacher finder; redrawing on
            // return shows the added entry.
            mHotSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initAnim() {
        // The slide-up animation's duration is set here to one second, whatever the XML specifies.
        mSlideIn  =  AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        mSlideIn.setDuration(1 * 1000);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myinfoback:
                finish();
                // The push_up transition replaces the default exit animation.
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            default:
                break;
        }
    }

    /**
     * Binds views the way ArrayAdapter's own binding does, but shows each TeachType's name and
     * tags the row with the TeachType itself, so a listener can read the object back from the
     * view.
     */
    public class SearchAdapter extends ArrayAdapter<MetaDataEntity.TeachType> {
        private int mResource;
        private Context mContext;

        public SearchAdapter(Context context, int resource, List<MetaDataEntity.TeachType> objects) {
            super(context, resource, objects);
            mResource = resource;
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TextView text;

            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(
                        mResource, parent, false);
            } else {
                view = convertView;
            }

            try {
                //  The whole resource is assumed to be a TextView
                text = (TextView) view;
            } catch (ClassCastException e) {
                // A layout whose root is not a TextView fails here with an IllegalStateException
                // that wraps the cast error.
                throw new IllegalStateException(
                        "ArrayAdapter requires the resource ID to be a TextView", e);
            }
            MetaDataEntity.TeachType item = getItem(position);
            text.setText(item.getName());
            text.setTag(item);

            return view;
        }
    }

    /**
     * Binds the hot list to rows; each call inflates a new row without reusing convertView and
     * tags it with its TeachType for the click listener in onCreate.
     */
    public class HotSearchAdapter extends MyBaseAdapter {
        private Context mContext;
        public HotSearchAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
            super(application, context, datas);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.simple_dropdown_item, parent, false);
            TextView text = (TextView)view;
            MetaDataEntity.TeachType item = (MetaDataEntity.TeachType)getItem(position);
            text.setText(item.getName());
            text.setTag(item);
            return view;
        }
    }

    @Override
    public void initHeader() {
        mImageView = (ImageView) findViewById(R.id.myinfoback);
        mImageView.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.search);
        mCenterTextView = (TextView) findViewById(R.id.titletext);
        mSaveTextView = (TextView) findViewById(R.id.save);
        // The save text is coloured but hidden, so only the back arrow and the title show.
        mSaveTextView.setTextColor(getResources().getColor(R.color.red));
        mSaveTextView.setVisibility(View.INVISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);
        mCenterTextView.setVisibility(View.VISIBLE);
        mCenterTextView.setText("搜索品类");
    }
}
