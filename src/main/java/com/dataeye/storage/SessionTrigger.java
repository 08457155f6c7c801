/*
 * Decides when app events should lead to an upload. dispatch ignores pauses and turns logouts into
 * Account.logout. For other events it records the time and schedules an upload when needsReport
 * allows it.
 */
package com.dataeye.storage;

import android.content.Context;

public class SessionTrigger {
	public static void reportCrash() {
		report(EventType.Crash);
	}
	
	public static void reportNetworkChange(Context context) {
		Config.onNetworkChanged();
		dispatch(EventType.NetworkChange, context);
	}
	
	public static void report(EventType eventType) {
		dispatch(eventType, null);
	}
	
	public static void dispatch(EventType eventType, Context context) {
		if (EventType.Pause.equals(eventType)) {
			return;
		}

		if (EventType.Logout.equals(eventType)) {
			Account.logout();
			return;
		}
		
		if (needsReport(eventType)) {
			// Recording the time first means the next needsReport check measures its interval from
			// this upload request.
			DataUploader.setLastUploadTime(System.currentTimeMillis());
			DataUploader.scheduleUpload();
		}
	}
	
	public static boolean needsReport(EventType eventType) {
		// Crash, Act, Reg and VirtualCurrency events always upload, even when no player is logged
		// in or uploads are blocked.
		if (EventType.Crash.equals(eventType)
				|| EventType.Act.equals(eventType)
				|| EventType.Reg.equals(eventType)
				|| EventType.VirtualCurrency.equals(eventType)) {
			return true;
		} else if (!Account.isLoggedIn()) {
			// 如果用户未登录，不允许上报数据
			return false;
		}
		
		if (Config.isUploadBlocked()) {
			return false;
		}

		// low frequency 3 min later
		int secondsOnline = Utils.currentTimeSeconds() - DataUploader.loginTime;
		long uploadInterval = 0;
		// For the first 180 seconds after login the high-frequency interval applies, and after
		// that the low one. The gap since the last upload is measured in milliseconds. For
		// example, 90 seconds into a session with the last upload 40000 ms ago, an upload happens
		// only if the high-frequency interval is below 40000.
		if (secondsOnline < 180) {
			uploadInterval = Config.getHighFrequencyInterval();
		} else {
			uploadInterval = Config.getLowFrequencyInterval();
		}
		
		if ((System.currentTimeMillis() - DataUploader.getLastUploadTime()) > uploadInterval) {
			return true;
		}
		
		return false;
	}
}
