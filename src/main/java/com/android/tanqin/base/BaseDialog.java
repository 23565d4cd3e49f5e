/*
 * A plain AlertDialog fully set up in the constructor, so a caller only needs show();
 * BaseActivity.initLoginDialog is one caller.
 */
package com.android.tanqin.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.tanqin.utils.UIHelper;

/**
 * The login prompt: its message, 去登录 opening the login screen, and 取消.
 */
public class BaseDialog extends AlertDialog {

	public BaseDialog(final Context context, String message) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "去登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UIHelper.startLoginActivity(context);
			}
		});
		// With a null listener the button only closes the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
