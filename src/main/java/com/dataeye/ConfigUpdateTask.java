/*
 * Fetches remote configuration parameters once per run. It builds an AuthRequest from the app,
 * channel, account and current ETag, and posts its serialized bytes. On status 200 it gunzips the
 * body, parses it into SessionParams, saves it through DCConfigParams and then notifies any
 * registered update listener. Every Throwable is caught and printed, so a failure ends the run
 * without propagating.
 */
package com.dataeye;

import com.dataeye.protocol.AuthRequest;
import com.dataeye.protocol.SessionParams;
import com.dataeye.storage.Account;
import com.dataeye.storage.DataUploader;
import com.dataeye.storage.DeviceInfo;
import com.dataeye.storage.Logger;
import com.dataeye.storage.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 实时参数更新线程任务
 * 
 */
class ConfigUpdateTask implements Runnable {
	@Override
	public void run() {
		try {
			// Stops before any network work when DataUploader is not initialized.
			if (!DataUploader.initialized) {
                Logger.logError("[DCConfigParams.update]:DCAgent not init,DCConfigParams.update error.");
                return;
			}
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://cf.analytics.example:8001/config/update");
			AuthRequest auth = new AuthRequest();
			auth.setAppId(DeviceInfo.appId);
			auth.setChannel(DeviceInfo.channel);

            auth.setUid(Account.getUid());
			auth.setAccountId(Account.getAccountId());
            auth.setAppVersion(DeviceInfo.appVersion);
            auth.setProtocolVersion((byte) 2);

            auth.setEtag(DCConfigParams.getETag());
			BasicHttpParams params = new BasicHttpParams();
			SessionParams sessionParams = new SessionParams();
			// Connection timeout is 10 000 ms and socket read timeout is 5 000 ms; exceeding
			// either throws into the catch below.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 5 * 1000);
			post.setParams(params);
			post.setHeader("Content-Type", "dataeye-binary-data");
			post.setEntity(new ByteArrayEntity(auth.toByteArray()));
            HttpResponse response = client.execute(post);
			// Any other status is ignored: nothing is saved and the listener is not called.
			if (response.getStatusLine().getStatusCode() == 200) {
				byte[] bytes = Utils.gzipDecompress(EntityUtils.toByteArray(response.getEntity()));
                sessionParams.readFrom(new com.dataeye.b.TaggedReader(bytes));
                DCConfigParams.saveParams(sessionParams);
                if(DCConfigParams.updateListener != null){
                    DCConfigParams.updateListener.callback();
                }
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
