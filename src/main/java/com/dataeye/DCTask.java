/*
 * Records task events for the logged-in account. begin sends a one-off TaskBegin event and opens a
 * timed TaskEnd event keyed by taskId. complete and fail close that same timed event with result
 * "1" or "0". Every method returns early, logging only, when no account is logged in.
 */
package com.dataeye;

import android.text.TextUtils;

import com.dataeye.storage.Account;
import com.dataeye.storage.Logger;
import com.dataeye.storage.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务事件采集类
 */
public class DCTask 
{
	/**
	 * 开始任务
	 * @param taskId 任务标示ID
	 * @param taskType 任务类型
	 */
	public static void begin(String taskId, TaskType taskType)
	{
		if (!Account.isLoggedIn()) {
			Logger.notifyNotLoggedIn("DCTask.begin");
			return;
		}
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("taskId", taskId);
		attrs.put("taskType", taskType.val()+"");
		attrs.put("level", Account.getCurrentAccount().getLevel()+"");
		DCAgent.onEvent("_DESelf_TaskBegin", attrs, taskId);
		// The event name and the taskId key must match those passed to onEventEnd in complete and
		// fail, or the timed event is never closed.
		DCAgent.onEventBegin("_DESelf_TaskEnd", attrs, taskId);
	}
	
	/**
	 * 开始任务
	 * @param taskId 任务标示ID
	 * @param taskType  任务类型
	 */
	public static void begin(String taskId, int taskType)
	{
		// Unknown ids fall back to TaskType.Other, so 0 or 99 is reported as 6.
		begin(taskId, TaskType.typeId2Type(taskType));
		
	}
	
	/**
	 * 完成任务(任务成功)
	 * @param taskId 任务标示ID
	 */
	public static void complete(String taskId)
	{
		if (!Account.isLoggedIn()) {
			Logger.notifyNotLoggedIn("DCTask.complete");
			return;
		}
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("taskId", taskId);
		attrs.put("result", "1");
		attrs.put("level", Account.getCurrentAccount().getLevel()+"");
		DCAgent.onEventEnd("_DESelf_TaskEnd", attrs, taskId);
	}
	
	/**
	 * 完成任务(任务失败)
	 * @param taskId 任务标示ID
	 * @param reason 失败原因
	 */
	public static void fail(String taskId, String reason)
	{
		if (!Account.isLoggedIn()) {
			Logger.notifyNotLoggedIn("DCTask.fail");
			return;
		}
		// A null or empty reason becomes "-"; otherwise it is passed through Utils.truncate with a
		// limit of 128.
		reason = TextUtils.isEmpty(reason) ? "-" : Utils.truncate(reason, 128);
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("taskId", taskId);
		attrs.put("result", "0");
		attrs.put("level", Account.getCurrentAccount().getLevel()+"");
		attrs.put("reason", reason);
		DCAgent.onEventEnd("_DESelf_TaskEnd", attrs, taskId);
	}
}
