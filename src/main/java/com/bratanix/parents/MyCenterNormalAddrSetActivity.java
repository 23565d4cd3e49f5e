/*
 * Lets the user edit one of two fields of the parent profile held in mApplication.mParentEntity,
 * chosen by the "type" intent extra: "otheruserinfo" edits free text, and "useraddress" edits an
 * address made of a picked province/city/county region plus typed detail. onCreate inflates the
 * layout for that type, then initViews, initData and initHeader run in that order, each branching
 * on the same value. For addresses, a background task splits the stored address into region parts
 * to fill the region label and the detail field. The picker and a text watcher then keep
 * sectionStr and address current, and submit writes their concatenation back before finishing.
 */
package com.bratanix.parents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.utils.JsonResolveUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.widget.custompicker.AssetsUtils;
import com.android.tanqin.widget.custompicker.CityPicker;

import java.util.HashMap;
import java.util.List;

public class MyCenterNormalAddrSetActivity extends BaseActivity {

	private EditText add_content;
	private EditText mEditText;

	private TextView selectcontent;
	private AutoCompleteTextView inputaddress;
	private Button submitcontent;
	private String addr;
	/**
	 * Region part of the address, as province, city and county joined with no separator; it is the
	 * prefix of the value saved on submit and stays empty until a region is parsed or picked.
	 */
	private String sectionStr = "";
	/**
	 * Starts as the full stored address, then holds only the detail text once the text watcher
	 * fires.
	 */
	private String address = "";
	Intent mIntent;
	String type;

	public HashMap<String, String> provinceMap;
	public HashMap<String, String> cityMap;

	/**
	 * Region parts returned by resolveAdress; null until parsing finishes or when it fails, and
	 * read by the picker to preselect a region.
	 */
	List<String> mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		// Must be "otheruserinfo" or "useraddress"; every init method branches on it, and the view
		// IDs each branch looks up exist only in the matching layout.
		type = getIntent().getStringExtra("type");

		LayoutInflater mInflater = getLayoutInflater();
		View view = null;
		if (type.equals("otheruserinfo")) {
			view = mInflater.inflate(R.layout.activity_userinfo_other, null);
		} else if (type.equals("useraddress")) {
			view = mInflater.inflate(R.layout.activity_userinfo_useraddress,
					null);
		}
		setContentView(view);
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		if (type.equals("otheruserinfo")) {
			add_content = (EditText) findViewById(R.id.add_content);
			submitcontent = (Button) findViewById(R.id.submitcontent);
		} else if (type.equals("useraddress")) {
			selectcontent = (TextView) findViewById(R.id.selectcontent);
			submitcontent = (Button) findViewById(R.id.submitcontent);
			inputaddress = (AutoCompleteTextView) findViewById(R.id.inputaddress);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		if (type.equals("otheruserinfo")) {
			if (mApplication.mParentEntity.getOther() != null) {
				add_content.setText(mApplication.mParentEntity.getOther());
			}
			submitcontent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String otheruserinfoStr = add_content.getText().toString();
					// Writes the text straight into the shared entity, so the calling screen sees
					// it once this one finishes.
					mApplication.mParentEntity.setOther(otheruserinfoStr);
					finish();
				}
			});
		} else if (type.equals("useraddress")) {
			AssetsUtils.readText(MyCenterNormalAddrSetActivity.this, "city.json");
			if (mApplication.mParentEntity.getAddress() != null) {
				/**
				 * 从Application中获取地址
				 */
				address = mApplication.mParentEntity.getAddress();
				// 起一个Task去解析该地址
				putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						// Runs off the UI thread; mAddress is read afterwards only on the main
						// thread, in onPostExecute and the picker click.
						mAddress = JsonResolveUtils.resolveAdress(address,
								mApplication, MyCenterNormalAddrSetActivity.this);
						return mAddress != null;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (result) {
							// 解析到了地址，可以作如下
							StringBuilder mStringBuilder = new StringBuilder();
							StringBuilder mStringBuilder1 = new StringBuilder();
							if (mAddress.get(0) != null) {
								mStringBuilder.append(mAddress.get(0));
								mStringBuilder1.append(mAddress.get(0) + " > ");
							}
							if (mAddress.size() > 1) {
								mStringBuilder.append(mAddress.get(1));
								mStringBuilder1.append(mAddress.get(1) + " > ");
							}
							if (mAddress.size() > 2) {
								mStringBuilder.append(mAddress.get(2));
								mStringBuilder1.append(mAddress.get(2));
							}
							// The detail is whatever follows the compact prefix: stored "ABCRoad
							// 5" with prefix "ABC" gives "Road 5". This relies on the stored
							// address starting with exactly the parsed parts.
							inputaddress.setText(mApplication.mParentEntity
									.getAddress().substring(
											mStringBuilder.length()));
							selectcontent.setText(mStringBuilder1.toString());
							sectionStr = mStringBuilder.toString();
						} else {
							// 没有解析到地址，只执行这条
							inputaddress.setText(mApplication.mParentEntity
									.getAddress());
							selectcontent.setText("点击选择区域");
						}
					}

				});
			}

			/**
			 * 监听器监听联动及对应的地址输入
			 */
			selectcontent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					CityPicker picker = new CityPicker((Activity) v
							.getContext());
					// Preselects the parsed region only when all three parts exist; otherwise the
					// picker opens on a fixed default region.
					if (mAddress != null&&mAddress.size()>=3) {
							// 如果解析到了地址，着重关注
							picker.setSelectedCity(mAddress.get(0),
									mAddress.get(1), mAddress.get(2));
						
					} else {
						    // 如果没有解析到地址，则默认填充上海市
						    picker.setSelectedCity("上海市", "上海市", "闸北区");
					}
					// 监听事件回调接口
					picker.setOnCityPickListener(new CityPicker.OnCityPickListener() {

						@Override
						public void onCityPicked(String province, String city,
								String county) {
							((TextView) v).setText(province  + " > "+city + " > "
									+ county);
							// Same unseparated form as the parsed case, so the saved value is
							// region followed directly by detail.
							sectionStr = province + city + county;

						}
					});
					// 显示框
					picker.showAtBottom();
				}
			});
			// initData finishes before the parse task's onPostExecute can run on the main thread,
			// so its setText also fires afterTextChanged and trims address to the detail alone,
			// which keeps the region from being saved twice.
			inputaddress.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					address = s.toString();
					
				}
			});
			submitcontent.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Saved value is the region prefix plus the detail text, for example "ABC" +
					// "Road 5".
					mApplication.mParentEntity.setAddress(sectionStr + address);
					finish();
				}
			});
		}

	}

	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mImageView.setOnClickListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mImageView.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sends a new ParentEntity carrying only the address to the server in the background. The
	 * preference under NORMALADDR is written in onPostExecute whatever the result, and the result
	 * is null when the call throws.
	 */
	public void modifyUserinfo(final String addr) {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result = null;
				ParentEntity parentEntity = new ParentEntity();
				parentEntity.setAddress(addr);
				try {
					result = AppManager.ModifyParentInfo(parentEntity,
							mApplication, MyCenterNormalAddrSetActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				PreferenceUtils.setPrefString(MyCenterNormalAddrSetActivity.this,
						BaseApplication.NORMALADDR, addr);
			};

		});
	}
}
