/*
 * Static entry points that turn each event call into an EventRecord and hand it to SdkConfig.
 * One-shot calls stamp timestamp and seq and pass the record to SdkConfig.record. Timed calls
 * instead pass it to SdkConfig.startEvent or SdkConfig.endEvent under a key string, so that an end
 * call can name the same entry as its begin. Every method except the before-login one runs the id
 * through DataUtils.truncate with a limit of 36 before storing it. After the hand-off, each method
 * reports its own API name to ApiTracker, but only for a non-empty id without the "_DESelf_"
 * prefix, and only once SdkConfig.initialized is true.
 */
package com.dataeye;

import android.text.TextUtils;

import com.dataeye.core.AccountStore;
import com.dataeye.core.ApiTracker;
import com.dataeye.core.DataUtils;
import com.dataeye.core.Log;
import com.dataeye.core.SdkConfig;
import com.dataeye.protocol.EventRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件的统计分析
 * 
 */

public class DCEvent {

    /**
     * 自定义事件.
     * 
     * @param eventId 事件id，超过36个字符的部分会被截断
     */
    public static void onEvent(String eventId) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        // timestamp and seq come from two separate currentTime calls, so the two values can
        // differ; every one-shot method in this class follows the same pattern.
        event.timestamp = DataUtils.currentTime();
        event.seq = DataUtils.currentTime();
        // The record is handed over before the tracking check below, so it goes to
        // SdkConfig.record whether or not the id is empty or prefixed and whether or not the SDK
        // is initialized.
        SdkConfig.record(event);

        // Tracking needs all three conditions. For example, an id of "_DESelf_x" is still recorded
        // above, but it is not tracked.
        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEvent");
            }
        }
    }

    /**
     * 自定义事件.
     * 
     * @param eventId 事件id
     * @param map 对事件的属性描述,格式可以是：Map<String, String>
     */
    public static void onEvent(String eventId, Map map) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        // The caller's map object itself is stored in the record, and a null map is stored as
        // null.
        event.params = map;
        event.timestamp = DataUtils.currentTime();
        event.seq = DataUtils.currentTime();
        SdkConfig.record(event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEvent");
            }
        }
    }

    /**
     * 自定义事件.
     * 
     * @param eventId 事件id
     * @param label 事件的属性描述
     */
    public static void onEvent(String eventId, String label) {
        EventRecord event = new EventRecord();
        Map param = new HashMap();
        // The map key is the raw eventId, not the truncated one. For example, eventId "level" with
        // label "hard" gives params {level=hard}.
        param.put(eventId, label);

        event.eventId = DataUtils.truncate(eventId, 36);
        event.params = param;
        event.timestamp = DataUtils.currentTime();
        event.seq = DataUtils.currentTime();
        SdkConfig.record(event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEvent");
            }
        }
    }

    /**
     * 计数事件.
     * 
     * @param eventId 事件id
     * @param count 事件计数(次数)
     */
    public static void onEventCount(String eventId, int count) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        Map param = new HashMap();
        // The count travels as a string under a fixed key, so a count of 5 becomes
        // {_DESelf_Count="5"} and the id keeps its own name.
        param.put("_DESelf_Count", String.valueOf(count));
        event.params = param;
        event.timestamp = DataUtils.currentTime();
        event.seq = DataUtils.currentTime();
        SdkConfig.record(event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventCount");
            }
        }
    }

    /**
     * 统计事件的累计时间，比如玩家在某个关卡停留的累积时间.
     * 
     * @param eventId 事件id
     * @param duration 持续时间
     */
    public static void onEventDuration(String eventId, long duration) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        // The caller supplies the duration directly here, with no start or end pairing, unlike the
        // onEventBegin and onEventEnd methods.
        event.duration = duration;
        event.timestamp = DataUtils.currentTime();
        event.seq = DataUtils.currentTime();

        SdkConfig.record(event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventDuration");
            }
        }
    }

    /**
     * 统计事件的累计时间，比如玩家在某个关卡停留的累积时间.
     * 
     * @param eventId 事件id
     * @param attributeValue 事件标签
     * @param duration 持续时间
     */
    public static void onEventDuration(String eventId, String attributeValue, long duration) {
        EventRecord event = new EventRecord();

        event.eventId = DataUtils.truncate(eventId, 36);
        event.duration = duration;

        Map param = new HashMap();
        // As in onEvent(String, String), the label is keyed by the untruncated eventId.
        param.put(eventId, attributeValue);
        event.params = param;
        event.timestamp = DataUtils.currentTime();
        event.seq = DataUtils.currentTime();
        SdkConfig.record(event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventDuration");
            }
        }
    }

    /**
     * 统计事件的累计时间，比如玩家在某个关卡停留的累积时间.
     * 
     * @param eventId 事件id
     * @param attributeMap 事件标签
     * @param duration 持续时间
     */
    public static void onEventDuration(String eventId, Map attributeMap, long duration) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        event.duration = duration;
        event.params = attributeMap;
        event.timestamp = DataUtils.currentTime();
        event.seq = DataUtils.currentTime();
        SdkConfig.record(event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventDuration");
            }
        }
    }

    /**
     * 启动一个事件统计时长，需要和onEventEnd配合使用
     * 
     * @param eventId 事件id
     */
    public static void onEventBegin(String eventId) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);

        // The key is "DC_Event_" plus the truncated id, for example "DC_Event_level1".
        // onEventEnd(String) builds the same key, and no timestamp or params are set on this
        // record.
        SdkConfig.startEvent("DC_Event_" + event.eventId, event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventBegin");
            }
        }
    }

    /**
     * 结束一个事件的统计，需要和onEventBegin配合使用
     * 
     * @param eventId 事件id
     */
    public static void onEventEnd(String eventId) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);

        // This key matches only begins made with onEventBegin(String) or onEventBegin(String,
        // Map), which build the key without an attribute suffix.
        SdkConfig.endEvent("DC_Event_" + event.eventId, event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventEnd");
            }
        }
    }

    /**
     * 启动一个事件统计时长，需要和onEventEnd配合使用
     * 
     * @param eventId 事件id
     * @param map 对事件的属性描述,格式是：Map(String, String)
     */
    public static void onEventBegin(String eventId, Map map) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        event.params = map;
        // 开始时刻暂存于时长字段
        event.duration = DataUtils.currentTime();
        // This uses the same key form as onEventBegin(String), so either one pairs with
        // onEventEnd(String).
        SdkConfig.startEvent("DC_Event_" + event.eventId, event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventBegin");
            }
        }
    }

    /**
     * 启动一个事件统计时长，需要和onEventEnd配合使用
     * 
     * @param eventId 事件id
     * @param map 对事件的属性描述,格式是：Map(String, String)
     * @param attribute 事件标签
     */
    public static void onEventBegin(String eventId, Map map, String attribute) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        event.params = map;
        // The attribute becomes part of the key: id "level" with attribute "boss" gives
        // "DC_Event_level_boss". Only the onEventEnd overloads that take an attribute build this
        // form of key.
        SdkConfig.startEvent("DC_Event_" + event.eventId + "_" + DataUtils.truncate(attribute, 36), event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventBegin");
            }
        }
    }

    /**
     * 结束一个事件的统计，需要和onEventBegin配合使用
     * 
     * @param eventId 事件id
     * @param attribute 事件标签
     */
    public static void onEventEnd(String eventId, String attribute) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);

        // To pair, eventId and attribute must truncate to the same strings that were given to
        // onEventBegin(String, Map, String).
        SdkConfig.endEvent("DC_Event_" + event.eventId + "_" + DataUtils.truncate(attribute, 36), event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventEnd");
            }
        }
    }

    /**
     * 结束一个事件的统计，需要和onEventBegin配合使用
     * 
     * @param eventId 事件id
     * @param map 对事件的属性描述,格式是：Map(String, String)
     * @param attribute 事件标签
     */
    public static void onEventEnd(String eventId, Map map, String attribute) {
        EventRecord event = new EventRecord();
        event.eventId = DataUtils.truncate(eventId, 36);
        event.params = map;
        // The map given here is set on the end record, separately from any map that was passed at
        // begin.
        SdkConfig.endEvent("DC_Event_" + event.eventId + "_" + DataUtils.truncate(attribute, 36), event);

        if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
            if (SdkConfig.initialized) {
                ApiTracker.track("DCEvent_onEventEnd");
            }
        }
    }

    /**
     * 记录用户注册、登录前的事件统计，仅在登陆后上报模式且尚未登陆时有效
     * 
     * @param eventId
     * @param map 对事件的属性描述
     * @param duration 持续时间
     */
    public static void onEventBeforeLogin(String eventId, Map map, long duration) {

        // When no account is present, the method logs an error and returns before the report mode
        // is checked. The later non-null test is then always true.
        if (AccountStore.getAccount() == null) {
            Log.error("Invoke DCEvent.onEventBeforeLogin() fail , DataEye SDK need init first!");
            return;
        }

        // 2 为登陆后上报模式
        if (SdkConfig.reportMode == 2
                && AccountStore.getAccount() != null
                && AccountStore.getAccount().loggedIn == false) {
            // This branch is reached only in report mode 2 while the account is not logged in. The
            // record carries a fixed id, and the caller's id moves into params.
            EventRecord event = new EventRecord();
            event.eventId = "_DESelf_BeforeLogin_Event";

            // A non-null map is the caller's own object, so it gains this entry. A null map is
            // replaced with a new HashMap. For example, eventId "tutorial" yields params
            // containing _DESelf_BeforeLogin_Event=tutorial.
            if (map != null) {
                map.put("_DESelf_BeforeLogin_Event", eventId);
            } else {
                map = new HashMap<String, String>();
                map.put("_DESelf_BeforeLogin_Event", eventId);
            }
            event.duration = duration;
            event.params = map;
            event.timestamp = DataUtils.currentTime();
            event.seq = DataUtils.currentTime();
            // recordBeforeLogin runs before flushBeforeLogin, so this event has been handed over
            // before the flush is called.
            SdkConfig.recordBeforeLogin(event);
            SdkConfig.flushBeforeLogin();

            // The prefix check uses the caller's eventId, not the fixed "_DESelf_" id that was
            // stored on the record.
            if (!TextUtils.isEmpty(eventId) && !eventId.startsWith("_DESelf_")) {
                if (SdkConfig.initialized) {
                    ApiTracker.track("DCEvent_onEventBeforeLogin");
                }
            }
        } else {
            // Reached when the report mode is not 2 or the account is already logged in. Nothing
            // is recorded in that case.
            Log.error("Invoke DCEvent.OnEventBeforeLogin ignored,  must invoke it  before invoke DCAccount.login");
        }

    }
}
