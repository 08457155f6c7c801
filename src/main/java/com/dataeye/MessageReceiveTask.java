/*
 * Runs a background message fetch when the network is connected. The static
 * DCMessageReceiver.lastTime throttles it so fetches are at least 30 seconds apart.
 */
package com.dataeye;

import android.content.Context;
import android.os.AsyncTask;

import com.dataeye.core.SdkConfig;
import com.dataeye.core.Log;
import com.dataeye.core.DataUtils;

/**
 * 网络连接后触发一次消息接收，两次触发间隔至少30秒。
 */
class MessageReceiveTask extends AsyncTask {
	private final Context context;
	final DCMessageReceiver receiver;

	MessageReceiveTask(DCMessageReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... arg0) {

		if (DataUtils.isNetworkConnected(context)) {
			// For example, with lastTime at 100, a call at 120 sees a gap of 20 and does nothing,
			// while a call at 135 goes ahead.
			if(DataUtils.nowSeconds() - DCMessageReceiver.lastTime < 30){//距离上次两次调用receive触发的时间间隔少于30秒
				return null;
			}
			try {
				SdkConfig.receive(context);
				Log.debug("Invoke DCMessageReceiver.receive, reason: network connected，times:"+(DataUtils.nowSeconds() - DCMessageReceiver.lastTime)+"s");
				// This runs only after receive returns, so a failed fetch leaves lastTime
				// unchanged and allows an immediate retry.
				DCMessageReceiver.lastTime = DataUtils.nowSeconds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
