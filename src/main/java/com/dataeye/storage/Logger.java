/*
 * Central helper for logs and user notices. enabled gates info and debug logs as well as
 * status-bar notices, while errorLogging gates error logs on its own. When notices are disabled or
 * no context is available, the text goes to the error log instead.
 */
package com.dataeye.storage;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;

public class Logger {
	public static boolean enabled = false;
	public static boolean errorLogging = true;
	
    public static void enable() {
    	enabled = true;
    }
    
    public static void showNotification(String content) { 
    	// When DataUploader.getContext() returns null, the content ends up in the error log
    	// instead of a notice.
    	showNotification(DataUploader.getContext(), -1, content);
    }
    
    public static void showNotification(Context context, int notificationid, String content) {
    	if (null == context
    			|| !enabled) {
    		logError("DataEye GameAnalytics:"+content);
    		return;
    	}
    	
    	Notification notification = new NotificationCompat.Builder(context) 
		.setSmallIcon(17301516) 
		.setContentTitle("DataEye GameAnalytics")
		.setContentText(content) 
		.setAutoCancel(true)
		.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE); 
		// A negative id is replaced by a random one from 0 to 999, so separate notices usually
		// show as separate entries instead of replacing each other.
		if (notificationid < 0) {
			notificationid = new Random().nextInt(1000);
		}
		notificationManager.notify(notificationid, notification);
    }
    
    public static void notifyNotLoggedIn(String logMsg) {
	   // Appends a fixed not-logged-in suffix to the caller name it receives, e.g. DCLevels.begin.
	   Logger.showNotification(logMsg + "调用失败 ，玩家未登录");
    }
    
	public static void logInfo(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}
	
	public static void logDebug(String msg) {
		if (enabled) {
			Log.i("DCLOG", msg);
		}
	}
	
	public static void logError(String msg, Throwable tr) {
		if (errorLogging) {
			Log.e("DCLOG", msg, tr);
		}
	}
	
	public static void logError(String tag, String msg) {
		if (errorLogging) {
			Log.e(tag, msg);
		}
	}
	
	public static void logError(String msg) {
		if (errorLogging) {
			Log.e("DCLOG", msg);
		}
	}
}
