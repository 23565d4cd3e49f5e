/*
 * Edits the teacher search filter held in mApplication.mFindTeacherEntity. The controls write
 * their choices straight into that shared entity as string codes, so the save button collects
 * nothing. onCreate wires listeners in initData, initTheFilter then restores the controls from the
 * entity's current values, and initHeader hooks the back and reset buttons. Saving returns status
 * "filt" and the back button returns "cancel", both with RESULT_OK. Reset clears the entity and
 * keeps the screen open. The edited fields are a price pair, a star level, sex, teaching mode,
 * location and a sort order.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.SelectDistrictPopupWindow;

public class TeacherFilterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private DoubleSeekView mDoubleSeekView;
	private RadioGroup mTeacherSex, mTeachMode;
	private LinearLayout mTeachLocation;
	private TextView mSaveFilter;
	private RadioButton fivemails,byarea;
	private ImageView jianicon,jiaicon;
	private TextView teahcerlevel;
	/**
	 * Set to "click" when the restored location is by area, "clickcancel" on back and "clickreset"
	 * on reset.
	 */
	String inittial = "";
	String finishInittial = "";
	String reset = "";
	/**
	 * Star level shown by teahcerlevel, kept within 0 to 5 by the minus and plus icons; 0 is
	 * displayed as 任何 (any).
	 */
	Integer teacherLevelInt = 0;
	private TextView	defaultsort, numdown, ratedown, stunumdwon, distancedown;
	/**
	 * View id of the sort label currently painted red. initData assigns it on every path, so the
	 * listener below can find the previous label.
	 */
	private int currentSortRule;
	SelectDistrictPopupWindow menuWindow; 
	Intent mIntent;
	View.OnClickListener mClickListener = new View.OnClickListener() {  
	    
        @Override  
        public void onClick(View v) {  
        	// Only a change of label swaps the colours: the new label turns red, and the previous
        	// one, found by id from the root view, turns gray.
        	if (currentSortRule != v.getId()) {
        		((TextView) v).setTextColor(getResources().getColor(R.color.red));
        		((TextView) v.getRootView().findViewById(currentSortRule)).setTextColor(getResources().getColor(R.color.gray666));
        		currentSortRule = v.getId();
			}
        	// Label ids map to sort codes "0" to "4"; clicking the current label again still
        	// rewrites its code.
        	switch (currentSortRule) {
			case R.id.defaultsort:
				mApplication.mFindTeacherEntity.setSortorder("0");
				break;
			
			case R.id.numdown:
				mApplication.mFindTeacherEntity.setSortorder("1");
				break;
			case R.id.ratedown:
				mApplication.mFindTeacherEntity.setSortorder("2");
				break;
			case R.id.stunumdwon:
				mApplication.mFindTeacherEntity.setSortorder("3");
				break;
			case R.id.distancedown:
				mApplication.mFindTeacherEntity.setSortorder("4");
				break;
			default:
				break;
			}
        }  
    };  
	int inittime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_filter);
		initViews();
		// initData runs before initTheFilter, so the radio-group listeners are already attached,
		// and check() during the restore fires onCheckedChanged, which writes back the same codes.
		// mIntent is assigned last; it is read only in click handlers, which run after onCreate
		// returns.
		initData();
		initTheFilter();
		initHeader();
		initLocation();
		mIntent = getIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			// clearCheck reports checkedId -1, which matches no branch in onCheckedChanged, so the
			// entity's sex and mode codes are left as they were.
			mTeacherSex.clearCheck();
			mTeachMode.clearCheck();
			inittial = "clickcancel";
			fivemails.setChecked(false);
			byarea.setChecked(false);
			reset = "reset";
			mIntent.putExtra("status", "cancel");
			setResult(RESULT_OK, mIntent);  
			finish();
			break;
		// Acts as reset. It clears every control and filter field and the area map, highlights the
		// default sort, and keeps the screen open.
		case R.id.save:
			inittial = "clickreset";
			mTeacherSex.clearCheck();
			mTeachMode.clearCheck();
			fivemails.setChecked(false);
			byarea.setChecked(false);
			// 0–1000 is the full range. initProgress does not call the seek listener; the price is
			// cleared below.
			mDoubleSeekView.initProgress(0, 1000); 
			teacherLevelInt = 0;
			teahcerlevel.setText("任何");
			mApplication.mFindTeacherEntity.setTeachLocation("");
			mApplication.mFindTeacherEntity.setStar("");
			mApplication.mFindTeacherEntity.setSex("");
			mApplication.mFindTeacherEntity.setPrice("");
			mApplication.mFindTeacherEntity.setTeachModel("");
			mApplication.mFindTeacherEntity.setTeachArea("");
			// The listener highlights the default label and writes sort code "0". The next line
			// overwrites that with an empty string, which initData later treats as the default.
			mClickListener.onClick(defaultsort);
			mApplication.mFindTeacherEntity.setSortorder("");
			mApplication.mAreaCodeMap.clear();
			break;
		case R.id.savefiltervalues:
			mIntent.putExtra("status", "filt");
			setResult(RESULT_OK, mIntent);  
			finish();
			break;
		case R.id.jianicon:
			// Decrements toward 0, so 3 becomes 2, while 1 or 0 lands on 0 and shows 任何. The star
			// code is written as "0" here, whereas reset writes an empty string.
			if (teacherLevelInt != null) {
				if (teacherLevelInt == 0) {
					teacherLevelInt = 0;
					teahcerlevel.setText("任何");
				}else if (teacherLevelInt == 1) {
					teacherLevelInt = 0;
					teahcerlevel.setText("任何");
				}else {
					teacherLevelInt-=1;
					teahcerlevel.setText(teacherLevelInt.toString());
				}
				mApplication.mFindTeacherEntity.setStar(teacherLevelInt.toString());
			}	
			break;
		case R.id.jiaicon:
			if (teacherLevelInt != null) {
				// Caps at 5: 4 becomes 5, and pressing plus at 5 keeps 5.
				if (teacherLevelInt >= 5) {
					teacherLevelInt=5;
					teahcerlevel.setText(teacherLevelInt.toString());
				}else {
					teacherLevelInt+=1;
					teahcerlevel.setText(teacherLevelInt.toString());
				}
				mApplication.mFindTeacherEntity.setStar(teacherLevelInt.toString());
			}	
			
			break;
		case R.id.fivemails:
			// The two location buttons are checked and unchecked by hand. Location "2" also opens
			// the district picker.
			fivemails.setChecked(true);
			byarea.setChecked(false);
			mApplication.mFindTeacherEntity.setTeachLocation("1");
			break;		
		case R.id.byarea:
			byarea.setChecked(true);
			fivemails.setChecked(false);
			mApplication.mFindTeacherEntity.setTeachLocation("2");
			UIHelper.startSelectDistrictActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mTeacherSex = (RadioGroup) findViewById(R.id.mTeachLevel);
		mDoubleSeekView = (DoubleSeekView) findViewById(R.id.doubleseekview);
		mTeachMode = (RadioGroup) findViewById(R.id.mteachmode);
		mTeachLocation = (LinearLayout) findViewById(R.id.mteachlocation);
		mSaveFilter = (TextView) findViewById(R.id.savefiltervalues);
		fivemails = (RadioButton) findViewById(R.id.fivemails);
		byarea = (RadioButton) findViewById(R.id.byarea);
		jianicon = (ImageView) findViewById(R.id.jianicon);
		jiaicon = (ImageView) findViewById(R.id.jiaicon);
		teahcerlevel = (TextView) findViewById(R.id.teahcerlevel);
		defaultsort = (TextView) findViewById(R.id.defaultsort);
		numdown = (TextView) findViewById(R.id.numdown);
		ratedown = (TextView) findViewById(R.id.ratedown);
		stunumdwon = (TextView) findViewById(R.id.stunumdwon);
		distancedown = (TextView) findViewById(R.id.distancedown);
	}
	
	/**
	 * Restores the controls from the entity. Each non-empty star, sex, mode or location code must
	 * be an integer string, or parseInt throws NumberFormatException.
	 */
	public void initTheFilter(){
		if (mApplication.mFindTeacherEntity != null) {
			String teacherLevel = mApplication.mFindTeacherEntity.getStar();
			String genderStr = mApplication.mFindTeacherEntity.getSex();
			String teachmodeStr = mApplication.mFindTeacherEntity.getTeachModel();
			String teachlocationStr = mApplication.mFindTeacherEntity.getTeachLocation();
			String priceStr = mApplication.mFindTeacherEntity.getPrice();
			if (teacherLevel != null && !teacherLevel.equals("")) {
				if (teacherLevel.equals("0")) {
					teahcerlevel.setText("任何");
				}else {
					teahcerlevel.setText(teacherLevel.toString());}
					// This runs for "0" as well as other levels, so the plus and minus icons
					// continue from the restored level.
					teacherLevelInt = Integer.parseInt(teacherLevel);
			}
			
			if (genderStr != null && !genderStr.equals("")) {
				int sex = Integer.parseInt(genderStr);
				switch (sex) {
					case 0:
						mTeacherSex.check(R.id.level1);
						break;
					case 1:
						mTeacherSex.check(R.id.level2);
						break;
		
					default:
						break;
				}
			}
			if (teachmodeStr != null && !teachmodeStr.equals("")) {
				int teachmode =  Integer.parseInt(teachmodeStr);
				switch (teachmode) {
					case 1:
						mTeachMode.check(R.id.teacherattend);
						break;
					case 2:
						mTeachMode.check(R.id.studentattend);
						break;
					default:
						break;
				}
			}
			if (teachlocationStr != null && !teachlocationStr.equals("")) {
				int teachlocation =  Integer.parseInt(teachlocationStr);
				switch (teachlocation) {
					case 1:
						fivemails.setChecked(true);
						break;
					case 2:
						inittial = "click";
						byarea.setChecked(true);
						break;
					default:
						break;
				}
			}
			if (priceStr != null && !priceStr.equals("")) {
				// The price is stored as "min,max". For example, "200,600" sets minPrice 200 and
				// maxPrice 600 and places the thumbs there. A value without a comma throws on
				// prices[1].
				String[] prices = priceStr.split("\\,");
				mDoubleSeekView.minPrice = Integer.parseInt(prices[0]);
				mDoubleSeekView.maxPrice = Integer.parseInt(prices[1]);
				mDoubleSeekView.initProgress(Integer.parseInt(prices[0]), Integer.parseInt(prices[1]));
			}
		}
	}

	@Override
	public void initData() {
		// These are the full-range defaults; initTheFilter overwrites them afterwards when a price
		// is saved.
		mDoubleSeekView.minPrice = 0;
		mDoubleSeekView.maxPrice = 1000;
		mDoubleSeekView.setOnSeekBarChangeListener(new DoubleSeekView.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(DoubleSeekView seekBar, int prePrice, int afterPrice) {
				// The full range 0–1000 is no price limit, so dragging back to it clears the price.
				if (!(prePrice == 0 && afterPrice == 1000)) {
					// For example, dragging to 100–1000 stores "100,1000".
					mApplication.mFindTeacherEntity.setPrice(prePrice+","+afterPrice);
				} else {
					mApplication.mFindTeacherEntity.setPrice("");
				}
			}
		});
		
		mTeacherSex.setOnCheckedChangeListener(this);
		mTeachMode.setOnCheckedChangeListener(this);
		fivemails.setOnClickListener(this);
		byarea.setOnClickListener(this);
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return appManager.getAreaList("021", "", mApplication, TeacherFilterActivity.this);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}
		});
		mSaveFilter.setOnClickListener(this);
		jianicon.setOnClickListener(this);
		jiaicon.setOnClickListener(this);
		defaultsort.setOnClickListener(mClickListener);  
		numdown.setOnClickListener(mClickListener);  
		ratedown.setOnClickListener(mClickListener);  
		stunumdwon.setOnClickListener(mClickListener); 
		distancedown.setOnClickListener(mClickListener);  
		// Codes "1" to "4" highlight the matching label. Any other non-null code, including the ""
		// left by reset, highlights the default label without changing the stored code. A null
		// code highlights the default and stores "0".
		if (mApplication.mFindTeacherEntity != null && mApplication.mFindTeacherEntity.getSortorder() != null) {
			String sortOrder = mApplication.mFindTeacherEntity.getSortorder();
			if (sortOrder.equals("1")) {
				currentSortRule = numdown.getId();
				numdown.setTextColor(getResources().getColor(R.color.red));
			}else if (sortOrder.equals("2")) {
				currentSortRule = ratedown.getId();
				ratedown.setTextColor(getResources().getColor(R.color.red));
			}else if (sortOrder.equals("3")) {
				currentSortRule = stunumdwon.getId();
				stunumdwon.setTextColor(getResources().getColor(R.color.red));
			}else if (sortOrder.equals("4")) {
				currentSortRule = distancedown.getId();
				distancedown.setTextColor(getResources().getColor(R.color.red));
			}else {
				currentSortRule = defaultsort.getId();
				defaultsort.setTextColor(getResources().getColor(R.color.red));
			}
		}else {
			currentSortRule = defaultsort.getId();
			defaultsort.setTextColor(getResources().getColor(R.color.red));
			mApplication.mFindTeacherEntity.setSortorder("0");
		}
	}

	@Override
	public void initHeader() {
		TextView backText = (TextView) findViewById(R.id.myinfoback);
		backText.setOnClickListener(this);
		// mLinearLayout and mSaveTextView are inherited fields. The header's save view is the
		// reset button handled in onClick.
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mSaveTextView.setOnClickListener(this);
		backText.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.VISIBLE);
		mSaveTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.mTeachLevel:
			if (checkedId == R.id.level1) {
				mApplication.mFindTeacherEntity.setSex("0");
			}else if (checkedId == R.id.level2) {
				mApplication.mFindTeacherEntity.setSex("1");
			}
			break;
		case R.id.mteachmode:
			if (checkedId == R.id.teacherattend) {
				mApplication.mFindTeacherEntity.setTeachModel("1");
			}else if (checkedId == R.id.studentattend) {
				mApplication.mFindTeacherEntity.setTeachModel("2");
			}
		
			break;
		case R.id.mteachlocation:
			if (checkedId == R.id.fivemails) {
				mApplication.mFindTeacherEntity.setTeachLocation("1");
			}else if (checkedId == R.id.byarea) {
				mApplication.mFindTeacherEntity.setTeachLocation("2");
			}
			break;
		default:
			break;
		}
	}
}
