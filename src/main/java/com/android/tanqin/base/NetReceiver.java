package com.android.tanqin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.bratanix.parents.FindTeacherActivity;

/**
 * Connectivity changes: when the network is gone, the teacher list that registered this receiver
 * shows its network error.
 */
public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CommonUtils.isNetWorkConnected(context) && context instanceof FindTeacherActivity) {
			((FindTeacherActivity) context).showTheNetStatus();
		}
	}
}
