/*
 * Shows and edits the signed-in parent's student profile, kept on the shared
 * mApplication.mParentEntity, as an eight-row list. Each row reads its field from that entity when
 * drawn and writes the user's choice straight back to it, so the entity is the only state the rows
 * share. Pressing back sends the whole entity to the server through modifyUserinfo and closes the
 * screen, unless an avatar upload is still running. Tapping the avatar opens a gallery/camera
 * popup; the picked image comes back through onActivityResult, is cropped, made round, saved
 * locally and uploaded, and on success becomes the entity's cover.
 */
package com.bratanix.parents;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.entity.URLs;
import com.android.tanqin.utils.CropImageUtils;
import com.android.tanqin.utils.ImageUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.utils.Utility;
import com.android.tanqin.widget.CustomListSelectDialog;
import com.android.tanqin.widget.CustomListSelectDialog.Builder;
import com.android.tanqin.widget.SelectPicPopupWindow;
import com.android.tanqin.widget.custompicker.DateTimePicker;
import com.android.tanqin.widget.custompicker.WheelPicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Screen that edits the student profile and uploads a new avatar. It registers itself as the click
 * listener for the back button in initHeader.
 */
public class MyCenterNormalAddrActivity extends BaseActivity {

	private ListView mListView;
	/**
	 * Replaced with a fresh dialog builder on each tap of the gender, basis or teaching-mode row,
	 * so it only ever holds the builder of the last dialog opened.
	 */
	CustomListSelectDialog.Builder builder;
	ParentEntity requestentity;
	private Intent mIntentAddr;

	private String addr;
	/**
	 * Handles the two buttons of the avatar popup. It relies on menuWindow having been created by
	 * the avatar tap before either button can be pressed.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup is closed first, so it is gone whichever source the user picks.
			menuWindow.dismiss();
			switch (v.getId()) {
			// Request code 0 is the one onActivityResult passes on to CropImageUtils.cropPicture.
			case R.id.albumselect: {// 打开内存卡图库
				CropImageUtils.takeFromGallery(
						MyCenterNormalAddrActivity.this,
						0);
				break;
			}
			// The camera also uses request code 0, so its result is cropped the same way as a
			// gallery pick.
			case R.id.takepicture: {
				CropImageUtils.takeFromCamera(
						MyCenterNormalAddrActivity.this,
						0,
						CropImageUtils.fileName);
				break;
			}
			default: {
				break;
			}
			}
		}

	};
	/**
	 * Built anew on every avatar tap; itemsOnClick dismisses whichever instance is current.
	 */
	SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_addr);

		initViews();
		initData();
		initHeader();
		mIntentAddr = getIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			// While an avatar upload is marked as running, nothing is submitted and the screen
			// stays open. Otherwise the submit task is queued and the activity finishes at once,
			// without waiting for the server's answer.
			if (!BaseApplication.upStatus) {
				modifyUserinfo();
				finish();
			} else {
				ToastUtils.showLong(MyCenterNormalAddrActivity.this, "亲~ 稍等一下");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.stuinfocontainer);
	}

	@Override
	public void initData() {
		// One adapter for the whole screen. Rows hold no data of their own and re-read the entity
		// each time they are bound.
		mListView.setAdapter(new StuInfoAdapter());
	}

	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mImageView.setOnClickListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);

		// The header reuses the shared layout: back button and title visible, search bar removed,
		// and the save label kept invisible but still taking its space.
		mImageView.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fixed eight-row adapter. Each position has its own layout and field: 0 avatar, 1 name, 2
	 * gender, 3 age, 4 address, 5 basis, 6 teaching mode, 7 other requirements.
	 */
	public class StuInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Must match the position branches in getView. A ninth row would get the generic
			// layout but no content or click handler.
			return 8;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			View view;
			ViewHolder mViewHolder;

			// convertView is not reused; a new row is inflated on every call. Position 0 has an
			// avatar layout, position 1 an editable layout, and every other position a read-only
			// layout with a clickable section.
			if (position == 0) {
				view = getLayoutInflater().inflate(
						R.layout.activity_userinfo_listitem_headinfo, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imageView = (ImageView) view
						.findViewById(R.id.imageView);
				mViewHolder.imageViewicon = (ImageView) view
						.findViewById(R.id.imageViewicon);

			} else if (position == 1) {
				view = getLayoutInflater().inflate(
						R.layout.activity_userinfo_listitem_edit, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imageView = (ImageView) view
						.findViewById(R.id.imageView);
				mViewHolder.infoTitle = (TextView) view
						.findViewById(R.id.infoTitle);
				mViewHolder.infoEditValue = (EditText) view
						.findViewById(R.id.infoValue);
			} else {
				view = getLayoutInflater().inflate(
						R.layout.activity_userinfo_listitem, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imageView = (ImageView) view
						.findViewById(R.id.imageView);
				mViewHolder.infoTitle = (TextView) view
						.findViewById(R.id.infoTitle);
				mViewHolder.infoValue = (TextView) view
						.findViewById(R.id.infoValue);
				mViewHolder.mRelativeLayout = (RelativeLayout) view
						.findViewById(R.id.section1);
			}
			if (position == 0) {
				// With no cover URL the layout's own image stays in place.
				if (mApplication.mParentEntity.getCover() != null) {
					imageLoader.displayImage(
							mApplication.mParentEntity.getCover(),
							mViewHolder.imageView, options,
							animateFirstListener);
				}
				mViewHolder.imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The popup is anchored to the list's root view and centred horizontally.
						menuWindow = new SelectPicPopupWindow(
								MyCenterNormalAddrActivity.this, itemsOnClick);
						menuWindow.showAtLocation(
								parent.getRootView(), Gravity.CENTER_HORIZONTAL, 0, 0);

					}
				});
				mViewHolder.imageViewicon.setImageResource(R.drawable.touxiang);
			} else if (position == 1) {
				mViewHolder.imageView.setImageResource(R.drawable.xingming);
				mViewHolder.infoTitle.setText("学员姓名");
				mViewHolder.infoEditValue.setHint("请填写");
				// Only the name row is typed into directly; every other value is chosen or set
				// through a dialog or another screen.
				mViewHolder.infoEditValue.setFocusable(true);
				mViewHolder.infoEditValue.setFocusableInTouchMode(true);
				// Line breaks are stripped for display, so a stored "Tom\nLee" shows as "TomLee".
				if (mApplication.mParentEntity.getUsername() != null) {
					mViewHolder.infoEditValue.setText(mApplication.mParentEntity
							.getUsername().replaceAll("\r|\n", ""));
				}

				// Added after setText, so the initial fill is not written back. From then on every
				// edit updates the entity's username immediately, also with line breaks removed.
				mViewHolder.infoEditValue.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						mApplication.mParentEntity
								.setUsername(s.toString().replaceAll("\r|\n",
										""));
					}
				});
			} else if (position == 2) {
				mViewHolder.imageView.setImageResource(R.drawable.xingbie);
				mViewHolder.infoTitle.setText("学员性别");
				mViewHolder.infoValue.setHint("请选择");
				// Not focusable, so the tap goes to the surrounding section that opens the
				// chooser.
				mViewHolder.infoValue.setFocusable(false);
				mViewHolder.infoValue.setFocusableInTouchMode(false);
				// Gender is stored as code "0" for 男 and "1" for 女; any other value leaves the
				// hint showing.
				if (mApplication.mParentEntity.getSex() != null) {
					if (mApplication.mParentEntity.getSex().equals("0"))
						mViewHolder.infoValue.setText("男");
					else if (mApplication.mParentEntity.getSex().equals("1"))
						mViewHolder.infoValue.setText("女");
				}
				mViewHolder.mRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(final View v) {
								// The first entry is the list title passed to the dialog along
								// with the two choices.
								String[] genderArr = new String[] { "学员性别",
										"男", "女" };
								// The builder is given the tapped view's context, so the dialog
								// belongs to this activity.
								builder = new Builder(v.getContext());

								final TextView mTextView = (TextView) v
										.findViewById(R.id.infoValue);

								builder.setItemOnClickListener(new Builder.MyItemOnClickListener() {

									@Override
									public void onClick(
											CustomListSelectDialog mDialog,
											View v, String itemStr) {
										// Shows the picked text on the row right away, without
										// redrawing the list.
										mTextView.setText(itemStr);
										// Only "男" maps to "0". Any other selected string stores
										// "1".
										if (itemStr.equals("男")) {
											mApplication.mParentEntity
													.setSex("0");
										} else {
											mApplication.mParentEntity
													.setSex("1");
										}
										mDialog.dismiss();
									}

								});
								builder.setItems(genderArr);
								builder.create().show();

							}
						});
			} else if (position == 3) {
				mViewHolder.imageView.setImageResource(R.drawable.nianling);
				mViewHolder.infoTitle.setText("学员年龄");
				mViewHolder.infoValue.setHint("请选择");
				mViewHolder.infoValue.setFocusable(false);
				mViewHolder.infoValue.setFocusableInTouchMode(false);
				if (mApplication.mParentEntity.getBirthday() != null) {
					// Age is the day count returned by Utility.getDays, from the birthday to
					// today's date string, divided by 365 and truncated. For example, 3660 days
					// gives 10岁.
					long days = Utility.getDays(
							mApplication.mParentEntity.getBirthday(),
							Utility.getStringDate());
					long years = days / 365;
					mViewHolder.infoValue.setText(years + "岁");
				}
				mViewHolder.mRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The date picker is built anew on each tap, limited to the years
								// 1900 to 2015, and opens on a preset date before showing at the
								// bottom of the screen.
								final DateTimePicker picker = new DateTimePicker(
										(Activity) v.getContext());
								picker.setMode(DateTimePicker.Mode.YEAR_MONTH_DAY);
								picker.setRange(1900, 2015);
								picker.setSelectedDate(1999, 10, 11);
								final TextView mTextView = (TextView) v
										.findViewById(R.id.infoValue);
								picker.setOnWheelListener(new WheelPicker.OnWheelListener<java.util.Date>() {

									@Override
									public void onSubmit(Date result) {
										// The chosen date is formatted as yyyy-MM-dd both for the
										// age calculation and for the birthday stored on the
										// entity.
										SimpleDateFormat format1 = new SimpleDateFormat(
												"yyyy-MM-dd");
										long days = Utility.getDays(
												format1.format(result),
												Utility.getStringDate());
										// The same truncating division as the row display, so the
										// text right after picking matches what a redraw would
										// show.
										long years = days / 365;
										mTextView.setText(years + "岁");
										mApplication.mParentEntity
												.setBirthday(format1
														.format(result));
									}
								});
								picker.showAtBottom();
							}
						});
			} else if (position == 4) {
				mViewHolder.imageView.setImageResource(R.drawable.dizhinew);
				mViewHolder.infoTitle.setText("居住地址");
				mViewHolder.infoValue.setHint("请填写");
				mViewHolder.infoValue.setFocusable(false);
				mViewHolder.infoValue.setFocusableInTouchMode(false);
				// Shows whatever address the entity holds.
				if (mApplication.mParentEntity.getAddress() != null) {
					mViewHolder.infoValue.setText(mApplication.mParentEntity
							.getAddress());
				}
				mViewHolder.mRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(final View v) {

								// Address editing is handed off to another screen, identified by
								// the "useraddress" key. This row shows the entity's address again
								// whenever it is drawn.
								UIHelper.startMyCenterNormalAddrSetActivity(
										v.getContext(), "useraddress");
							}
						});
			} else if (position == 5) {
				mViewHolder.imageView.setImageResource(R.drawable.jichunew);
				mViewHolder.infoTitle.setText("目前基础");
				mViewHolder.infoValue.setHint("请选择");
				mViewHolder.infoValue.setFocusable(false);
				mViewHolder.infoValue.setFocusableInTouchMode(false);
				// Basis codes "1" to "4" stand for 零基础, 半年, 1-3年 and 3年以上 in that order. Any other
				// value leaves the hint showing.
				if (mApplication.mParentEntity.getBasis() != null) {
					if (mApplication.mParentEntity.getBasis().equals("1"))
						mViewHolder.infoValue.setText("零基础");
					else if (mApplication.mParentEntity.getBasis().equals("2"))
						mViewHolder.infoValue.setText("半年");
					else if (mApplication.mParentEntity.getBasis().equals("3"))
						mViewHolder.infoValue.setText("1-3年");
					else if (mApplication.mParentEntity.getBasis().equals("4"))
						mViewHolder.infoValue.setText("3年以上");
				}
				mViewHolder.mRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(final View v) {
								// The first entry is the dialog title. Picking text that matches
								// none of the four options only updates the row text and closes
								// the dialog.
								String[] basisArr = new String[] { "现有基础",
										"零基础", "半年", "1-3年", "3年以上" };
								builder = new Builder(v.getContext());
								final TextView mTextView = (TextView) v
										.findViewById(R.id.infoValue);

								builder.setItemOnClickListener(new Builder.MyItemOnClickListener() {
									@Override
									public void onClick(
											CustomListSelectDialog mDialog,
											View v, String itemStr) {
										mTextView.setText(itemStr);
										if (itemStr.equals("零基础")) {
											mApplication.mParentEntity
													.setBasis("1");
										} else if (itemStr.equals("半年")) {
											mApplication.mParentEntity
													.setBasis("2");
										} else if (itemStr.equals("1-3年")) {
											mApplication.mParentEntity
													.setBasis("3");
										} else if (itemStr.equals("3年以上")) {
											mApplication.mParentEntity
													.setBasis("4");
										}
										mDialog.dismiss();
									}
								});
								builder.setItems(basisArr);
								builder.create().show();

							}
						});
			} else if (position == 6) {
				mViewHolder.imageView
						.setImageResource(R.drawable.shoukefangsi);
				mViewHolder.infoTitle.setText("授课方式");
				mViewHolder.infoValue.setHint("请选择");
				mViewHolder.infoValue.setFocusable(false);
				mViewHolder.infoValue.setFocusableInTouchMode(false);
				// Teaching-mode codes "1" to "3" stand for 老师上门, 学生上门 and 两者皆可.
				if (mApplication.mParentEntity.getTeachModel() != null) {
					if (mApplication.mParentEntity.getTeachModel().equals("1"))
						mViewHolder.infoValue.setText("老师上门");
					else if (mApplication.mParentEntity.getTeachModel().equals(
							"2"))
						mViewHolder.infoValue.setText("学生上门");
					else if (mApplication.mParentEntity.getTeachModel().equals(
							"3"))
						mViewHolder.infoValue.setText("两者皆可");
				}
				mViewHolder.mRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(final View v) {
								String[] teachModeArr = new String[] { "授课方式",
										"老师上门", "学生上门", "两者皆可" };
								builder = new Builder(v.getContext());
								final TextView mTextView = (TextView) v
										.findViewById(R.id.infoValue);

								builder.setItemOnClickListener(new Builder.MyItemOnClickListener() {

									@Override
									public void onClick(
											CustomListSelectDialog mDialog,
											View v, String itemStr) {
										mTextView.setText(itemStr);
										// Codes are set by exact text match; no match leaves
										// teachModel unchanged.
										if (itemStr.equals("老师上门")) {
											mApplication.mParentEntity
													.setTeachModel("1");
										} else if (itemStr.equals("学生上门")) {
											mApplication.mParentEntity
													.setTeachModel("2");
										} else if (itemStr.equals("两者皆可")) {
											mApplication.mParentEntity
													.setTeachModel("3");
										}
										mDialog.dismiss();
									}

								});
								builder.setItems(teachModeArr);
								builder.create().show();

							}
						});
			} else if (position == 7) {
				mViewHolder.imageView
						.setImageResource(R.drawable.qitayaoqiu);
				mViewHolder.infoTitle.setText("其他要求");
				mViewHolder.infoValue.setHint("请填写");
				mViewHolder.infoValue.setFocusable(false);
				mViewHolder.infoValue.setFocusableInTouchMode(false);

				// The free text itself is never shown here. A non-null, non-empty value only makes
				// the row read 已填写, and otherwise the hint stays.
				if (mApplication.mParentEntity.getOther() != null) {
					if (!mApplication.mParentEntity.getOther().equals("")) {
						mViewHolder.infoValue.setText("已填写");
					}
				}

				mViewHolder.mRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(final View v) {
								// Same second screen as the address row, opened with the
								// "otheruserinfo" key instead.
								UIHelper.startMyCenterNormalAddrSetActivity(
										v.getContext(), "otheruserinfo");
							}
						});
			}
			return view;
		}

		public class ViewHolder {
			private ImageView imageView;
			private ImageView imageViewicon;
			private TextView infoTitle;
			private TextView infoValue;
			private EditText infoEditValue;
			private RelativeLayout mRelativeLayout;
		}

	}

	public void modifyUserinfo() {
		// Sends the whole shared entity, as edited by the rows, through
		// AppManager.ModifyParentInfo on a background thread, with the task handed to
		// putAsyncTask.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Stays null when ModifyParentInfo throws. onPostExecute then tells the user
				// instead of writing the preference.
				Boolean result = null;

				try {
					ParentEntity entity = mApplication.mParentEntity;
					result = AppManager.ModifyParentInfo(entity,
							mApplication, MyCenterNormalAddrActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// A null result, meaning the call threw, shows a failure toast and skips saving
				// the address.
				if (result == null) {
					ToastUtils.showShort(mApplication, "提交失败");
					return;
				}
				// When a result came back, the entity's address is also kept in preferences under
				// NORMALADDR.
				PreferenceUtils.setPrefString(MyCenterNormalAddrActivity.this,
						BaseApplication.NORMALADDR, mApplication.mParentEntity.getAddress());
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop returns here, before data reaches cropPicture.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 0: // 本地图片
			// The picked or photographed image is passed on to be cropped. The crop's own result
			// comes back under request code 2.
			CropImageUtils.cropPicture(data, this);
			break;
		case 2:
			// The crop target URI is read from CropImageUtils, not from data, and nothing happens
			// when it is null.
			if (CropImageUtils.cropImageUri != null) {
				String imgPath = getRealPathFromURI(CropImageUtils.cropImageUri);// 获得图片路径
				// 将裁剪后的图片转为圆形Bitmap
				Bitmap roundBitmap = ImageUtils.toRoundBitmap(imgPath);
				// 将处理过的图片保存到文件中
				String fileName = getFilesDir().getParent() + "/head/round"
						+ System.currentTimeMillis() + ".png";

				try {
					ImageUtils.saveBackgroundImage(mApplication, fileName,
							roundBitmap, 50);
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtils.showShort(this, "上传失败");
					return;
				}
				// 将头像地址存入偏好设置里
				PreferenceUtils.setPrefString(MyCenterNormalAddrActivity.this,
						"avaturpath", imgPath);
				// A fresh upload token is requested and then read from the "upToken" preference.
				// If that preference is empty, no upload starts and the cover stays unchanged. The
				// round image file is kept either way.
				AppManager.getQiniuToken("", MyCenterNormalAddrActivity.this,
						mApplication);
				String photoToken = PreferenceUtils.getPrefString(
						MyCenterNormalAddrActivity.this, "upToken", "");
				if (photoToken != null && !photoToken.equals("")) {
					String uid = AppManager
							.getUID(MyCenterNormalAddrActivity.this);
					// Both halves of the UUID come from the current time in milliseconds. The key
					// gives the file a path under parents/<uid>/head/, and path is that key
					// prefixed with URLs.STUDENT_UPHOST.
					String key = "parents/" + uid + "/head/"
							+ new UUID(System.currentTimeMillis(),System.currentTimeMillis()); // 保存到七牛上的key
					String path = URLs.STUDENT_UPHOST
							+ key;
					// Leaving waits for the upload (upStatus), which answers 2 once the file is
					// up and 0 when it failed.
					BaseApplication.upStatus = true;
					// The locally saved round PNG is uploaded under the key. The handler receives
					// the outcome on the thread that created it, here the UI thread.
					appManager.upLoadImage(key, fileName,
							MyCenterNormalAddrActivity.this, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// On failure the old cover and the list stay as they were.
							if (msg.what != 2) {
								ToastUtils.showShort(MyCenterNormalAddrActivity.this, "上传失败");
								return;
							}
							// The cover is set to the URL under which the file is up. The list is
							// then refreshed so row 0 loads it through imageLoader.
							mApplication.mParentEntity.setCover(path);
							StuInfoAdapter adapter = (StuInfoAdapter) mListView
									.getAdapter();
							adapter.notifyDataSetChanged();
						}
					}, 2);

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resolves a content URI to a file path through the media store's DATA column. Any exception,
	 * such as a null cursor, a missing column or an empty result set, falls back to the URI's own
	 * path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery leaves the cursor's lifetime to the activity, so the cursor is not
			// closed here.
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The result of moveToFirst is not checked. On an empty cursor, getString throws and
			// the catch returns contentUri.getPath().
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		}
		return result;
	}
}
