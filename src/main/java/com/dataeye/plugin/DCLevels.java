/*
 * Records level attempts as analytics events, each carrying the session seconds and the current
 * account level. begin sends a LevelsBegin event and also calls onEventBegin for LevelsEnd with
 * the same map and levelId. complete and fail later call onEventEnd for LevelsEnd with that
 * levelId, so a start and its outcome are paired through the level id. Every call is dropped with
 * a notification when no player is logged in.
 */
package com.dataeye.plugin;

import android.text.TextUtils;

import com.dataeye.DCAgent;
import com.dataeye.storage.Account;
import com.dataeye.storage.DataUploader;
import com.dataeye.storage.Logger;
import com.dataeye.storage.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本类提供关卡事件埋点，统计关卡的表现信息。
 */
public class DCLevels {
    /**
     * 开始参加关卡
     * @param seqno 通关信息，第几次尝试这个关卡
     * @param levelId 关卡名称
     */
	public static void begin(int seqno, String levelId) {
		// When logged out, the call is dropped with a notification. Account.getCurrentAccount() below is
		// reached only after this check.
		if (!Account.isLoggedIn()) {
			// 未登录，不允许调用本接口
			Logger.notifyNotLoggedIn("DCLevels.begin");
			return;
		}
		
		Map<String, String> pb = new HashMap<String, String>();
		pb.put("seqno", seqno+"");
		pb.put("levelId", levelId);
		pb.put("loginTime", DataUploader.getSessionSeconds()+"");
		pb.put("level", Account.getCurrentAccount().getLevel()+"");
		
		// Both calls take levelId as their last argument, which is the same value complete and
		// fail pass to onEventEnd for this level.
		DCAgent.onEvent("_DESelf_LevelsBegin", pb, levelId);
		DCAgent.onEventBegin("_DESelf_LevelsEnd", pb, levelId);
    }
	
	/**
	 * 关卡成功结束
	 * @param levelId 关卡名称
	 */
	public static void complete(String levelId) {
		if (!Account.isLoggedIn()) {
			// 未登录，不允许调用本接口
			Logger.notifyNotLoggedIn("DCLevels.complete");
			return;
		}
		
		Map<String, String> pb = new HashMap<String, String>();
		pb.put("levelId", levelId);
		pb.put("loginTime", DataUploader.getSessionSeconds()+"");
		pb.put("endTime", Utils.currentTimeSeconds()+"");
		pb.put("level", Account.getCurrentAccount().getLevel()+"");
		// A result of 1 marks success; fail sends 0 under the same event name and key.
		pb.put("result", "1");
		
		DCAgent.onEventEnd("_DESelf_LevelsEnd", pb, levelId);
    }
	
	/**
	 * 关卡失败
	 * @param levelId 关卡名称
	 * @param failPoint 关卡失败时的失败点描述，超过128个字符会被截取
	 */
	public static void fail(String levelId, String failPoint) {
		if (!Account.isLoggedIn()) {
			// 未登录，不允许调用本接口
			Logger.notifyNotLoggedIn("DCLevels.fail");
			return;
		}
		
		// A null or empty fail point is sent as "-". Other text goes through Utils.truncate with a
		// limit of 128, so a 200-character description keeps at most 128 characters.
		if (TextUtils.isEmpty(failPoint)) {
			failPoint = "-";
		} else {
			failPoint = Utils.truncate(failPoint, 128);
		}

		Map<String, String> pb = new HashMap<String, String>();
		pb.put("levelId", levelId);
		pb.put("result", "0");
		pb.put("loginTime", DataUploader.getSessionSeconds()+"");
		pb.put("endTime", Utils.currentTimeSeconds()+"");
		pb.put("level", Account.getCurrentAccount().getLevel()+"");
		pb.put("failPoint", failPoint);
		
		DCAgent.onEventEnd("_DESelf_LevelsEnd", pb, levelId);
	}

}
