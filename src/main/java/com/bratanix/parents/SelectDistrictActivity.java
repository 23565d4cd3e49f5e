/*
 * Lets the user toggle districts in a grid and save the selection, as a JSON-style array of area
 * codes, on the application's find-teacher entity. The selection lives in the application's
 * mAreaCodeMap, keyed by grid position, so it outlasts this screen. Taps add or remove keys and
 * recolour the cell, the adapter colours cells from the map when drawing, and the save button
 * turns the map into a string with buildAreaList before closing. The label at the top shows the
 * stored district, with a fixed default.
 */
package com.bratanix.parents;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Area;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.utils.PreferenceUtils;
import com.bratanix.parents.adapter.MyBaseAdapter;

import java.util.List;

public class SelectDistrictActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    GridView mAreaGridView;
    Button save;
    ImageView imageView;
    TextView textView;
    private String areaList;
    TextView localDistrict;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdistrict);
        initViews();
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                areaList = buildAreaList();
                mApplication.mFindTeacherEntity.setTeachArea(areaList);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Walks the area positions in order and emits the code of each selected one in quotes, leaving
     * off the comma once num reaches the map's size, that is, at the last selected entry. For
     * example, with four areas and positions 0 and 2 selected, the map size is 2: i=0 gives "A",
     * and i=2 gives "C" with no comma, so the result is ["A","C"]. With nothing selected, the
     * result is [].
     */
    public String buildAreaList() {
        int i;
        int num = 0;
        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append("[");
        for (i = 0; i< mApplication.mArea.size(); i ++) {
            if(mApplication.mAreaCodeMap.containsKey(i)) {
                num ++;
                if(mApplication.mAreaCodeMap.size() == num) {
                    mBuilder.append("\"" + mApplication.mArea.get(i).getAreaCode() + "\"");
                } else {
                    mBuilder.append("\"" + mApplication.mArea.get(i).getAreaCode() + "\",");
                }
            }
        }
        mBuilder.append("]");
        return mBuilder.toString();
    }

    @Override
    public void initViews() {
        mAreaGridView = (GridView) findViewById(R.id.area);
        save = (Button) findViewById(R.id.save);
        textView = (TextView) findViewById(R.id.save);
        localDistrict = (TextView) findViewById(R.id.localdistrict);

    }

    @Override
    public void initData() {
        // When there are no areas, no adapter is set and the grid stays empty; the listeners are
        // attached either way.
        if(mApplication.mArea != null && !mApplication.mArea.isEmpty()) {
            mAreaGridView.setAdapter(new MyAreaAdapter(mApplication, this, mApplication.mArea));
        }
        mAreaGridView.setOnItemClickListener(this);
        save.setOnClickListener(this);
        if(PreferenceUtils.getPrefString(this, BaseApplication.DISTRICT, "浦东新区") !=null) {
            localDistrict.setText(PreferenceUtils.getPrefString(this, BaseApplication.DISTRICT, "浦东新区"));
        } else {
            localDistrict.setText("浦东新区");
        }
    }

    @Override
    public void initHeader() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView mTextViewPre;
        // A non-null entry means the position is selected, so the tap removes it and turns the
        // text white; otherwise the position is stored and turned red. The stored value, position
        // + 1, is only ever tested for null.
        if(mApplication.mAreaCodeMap.get(position) != null) {
            mTextViewPre = (TextView)view;
            mTextViewPre.setTextColor(getResources().getColor(R.color.white)); //UnCheck
            mApplication.mAreaCodeMap.remove(Integer.valueOf(position));
        } else {
            mTextViewPre = (TextView)view;
            mTextViewPre.setTextColor(getResources().getColor(R.color.red));
            mApplication.mAreaCodeMap.put(position, position + 1);
        }
    }

    public class MyAreaAdapter extends MyBaseAdapter {

        public MyAreaAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
            super(application, context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mTextView;
            if(convertView == null) {
                // The TextView is taken from inside the inflated item layout and returned as the
                // cell, which is why a recycled convertView can be cast straight to TextView.
                mTextView = (TextView) mInflater.inflate(R.layout.area_item, null).findViewById(R.id.area_item);
            } else {
                mTextView = (TextView)convertView;
            }
            Area mArea = (Area) getItem(position);
            mTextView.setText(mArea.getAreaName());
            // Selected positions are drawn red, so a selection made earlier is visible after a
            // redraw; the others white, as a reused cell may have been red.
            if(mApplication.mAreaCodeMap.get(position) != null) {
                mTextView.setTextColor(SelectDistrictActivity.this.getResources().getColor(R.color.red));
            } else {
                mTextView.setTextColor(SelectDistrictActivity.this.getResources().getColor(R.color.white));
            }
            return mTextView;
        }
    }
}
