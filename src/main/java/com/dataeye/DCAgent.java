/*
 * Public statistics entry point. initConfig, or the first onResume, runs init, which brings up
 * storage, preferences, device info, saved config parameters, the account and upload state in that
 * order. onResume and onPause bracket each visible activity: they start or stop the periodic
 * notifier, the connectivity receiver and the session clock held in DataUploader.lastActiveTime,
 * and relogin the account when that clock shows the session has expired. The event methods require
 * a logged-in account, cut the event id with Utils.truncate to 36, write a row for
 * Account.getAccountId into StatsStore and then report an Event trigger; the begin methods only
 * write.
 */
package com.dataeye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.dataeye.storage.Account;
import com.dataeye.storage.Prefs;
import com.dataeye.storage.Config;
import com.dataeye.storage.DataUploader;
import com.dataeye.storage.AppEnvironment;
import com.dataeye.storage.TaskQueue;
import com.dataeye.storage.StatsStore;
import com.dataeye.storage.Utils;
import com.dataeye.storage.Logger;
import com.dataeye.storage.DeviceInfo;
import com.dataeye.storage.CrashHandler;
import com.dataeye.storage.SessionTrigger;
import com.dataeye.storage.EventType;
import com.dataeye.storage.NotifyLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计接口
 */
public class DCAgent {
    /**
     * init refuses to run unless Utils.hasPermissions accepts all three of these for the context,
     * and shows a failure notice instead.
     */
    static final String[]  REQUIRED_PERMISSIONS     = {
            "android.permission.INTERNET", 
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE"};
     
    /**
     * Tracks whether connectivityReceiver is currently registered, so unregister only calls into
     * the context after a matching register.
     */
    private static boolean receiverRegistered    = false;
    /**
     * One shared receiver instance for all activities; it is registered on resume and removed on
     * pause.
     */
    private static BroadcastReceiver connectivityReceiver  = new ConnectivityReceiver();

    private DCAgent() {
    }
    /**
     * 设定参数配置<br>
     *
     * @param context 环境参数
     * @param appId   应用Id
     * @param channel 渠道名称
     */
    public static void initConfig(Context context, String appId, String channel) {
        // An Exception thrown during setup is logged instead of propagating into the caller.
        try {
            init(context, appId, channel);
        } catch (Exception e) {
            Logger.logError("[DCAgent.initConfig]:error,"+e.getMessage());
        }
    }
   
    /**
     * 在各Activity中，自定义onResume函数中调用此函数，完成启动时间和活跃用户的统计
     *
     * @param context 环境参数
     */
    public static void onResume(Context context) {
        try {
            // The context stays set in DataUploader for the visible period and is cleared in
            // onPause's finally block.
            DataUploader.setContext(context);
            
            // Once setup has completed, init returns at once, so this call only does work when
            // initConfig has not completed. In that case it runs with a null appId and channel.
            init(context, null, null);
            
            if (DataUploader.initialized) {
                // Restarts the periodic notifier that onPause cancels.
                NotifyLooper.scheduleAgain();
                // An expired session only matters for a logged-in account; relogin resets the
                // session timestamps before the Resume dispatch below.
                if (Account.isLoggedIn() && isSessionExpired()) {
                    DCAccount.relogin(context);
                    SessionTrigger.dispatch(EventType.Relogin, context);
                }
              
                // Registering replaces any previous registration, so repeated resumes keep a
                // single receiver.
                registerConnectivityReceiver(context);
                CrashHandler.install(context);
                SessionTrigger.dispatch(EventType.Resume, context);
            } else {
                // Without a finished init the resume is only logged; nothing is scheduled or
                // registered.
                Logger.logError("[DCAgent.onResume] not init!");
            }
            
        } catch (Throwable e) {
            Logger.logError("[DCAgent.onResume]:error,"+e.getMessage());
        }
    }
    /**
     * A lastActiveTime of 0 means login or pause has not set it yet, and that never counts as
     * expired. Example: with uploadIntervalMs at 30000 and the last pause 45000 ms ago, the
     * session is expired; exactly 30000 ms is not.
     */
    static boolean isSessionExpired(){
        boolean sessionExpired = false;
        long currentTime = System.currentTimeMillis();
        // 根据DataUploader.lastActiveTime来判断是否重新产生sessionId
        if (DataUploader.lastActiveTime != 0 && currentTime - DataUploader.lastActiveTime > DataUploader.uploadIntervalMs) {
            // session过期重新产生sessionId
            sessionExpired = true;
        }
        return sessionExpired;
    }
    /**
     * 在各Activity中，自定义onPause函数中调用此函数。 开发者可以通过该函数配合onResume计算各Activity每次运行会话时长。<br>
     *
     * @param context 环境参数
     */
    public static void onPause(Context context) {
        try {
            if (DataUploader.initialized) {
                // 程序退出时更新lastActiveTime
                DataUploader.lastActiveTime = System.currentTimeMillis();

                // Pending data goes to reportPending with the pause timestamp, and the next
                // onResume measures inactivity from that same value through isSessionExpired.
                DataUploader.reportPending(DataUploader.lastActiveTime, null);

                unregisterConnectivityReceiver(context);
                SessionTrigger.dispatch(EventType.Pause, context);
                
                // 停止定时上报
                NotifyLooper.cancel();
            } else {
                Logger.logError("[DCAgent.onPause] not init!");
            }
        } catch (Throwable e) {
            Logger.logError("[DCAgent.onPause]:error,"+e.getMessage());
        } finally {
            // The context is dropped even when init never finished or an error was caught, so
            // DataUploader holds no activity context between pause and resume.
            DataUploader.setContext(null);
        }
    }
    
    /**
     * Order matters: Prefs is initialized before DCConfigParams.loadParams, which reads from
     * Prefs. When DeviceInfo fails to initialize, everything after it is skipped, including
     * refreshState, so a later call tries again.
     */
    static void init(Context context, String appId, String channelId) {
        // Makes init idempotent; later calls from onResume cost only this check.
        if (DataUploader.initialized)
            return;
                
        if (!Utils.hasPermissions(context, REQUIRED_PERMISSIONS)) {
            Logger.showNotification(context, -1, "初始化失败，缺少相关权限！");
            return;
        }
        
        StatsStore.init(context);
        Prefs.init(context, appId);
        AppEnvironment.init(context);
        // appId and channelId reach DeviceInfo here; when onResume triggers init they are null.
        DeviceInfo.init(context, appId, channelId);
        
        if (!DeviceInfo.initialized) {
            return;
        }
        
        DCConfigParams.loadParams();
        Account.init(context);
        
        Config.init(context);
        
        // The initialized flag is checked again after refreshState. Only then is the asynchronous
        // ContextTask queued and the periodic notifier started.
        DataUploader.refreshState();

        Logger.showNotification(context, -1, "初始化成功！");

        if (DataUploader.initialized) {
            // 异步执行初始化任务
            TaskQueue.getHandler().post(new ContextTask(context));
            
            // 启动定时上报
            NotifyLooper.schedule();
        }
    }
    
    /**
     * 信息统计，页面发生时触发<br>
     * 自定义事件名称，记录事件发生次数，在网页中可以看到事件被触发的次数 <br>
     *
     * @param eventId 事件Id
     */
    public static void onEvent(String eventId) {
        // Records a single occurrence with the current second as its client sequence and no
        // parameters or duration.
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            int seq = Utils.currentTimeSeconds();
            StatsStore.getInstance().insertEvent(Account.getAccountId(), eventId, 0, seq + "", null, 0);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEvent");
        }
    }
    /**
     * 信息统计，页面发生时触发<br>
     * 自定义事件名称，记录事件发生次数，在网页中可以看到事件被触发的次数 <br>
     *
     * @param eventId 事件Id
     */
    public static void onEventCount(String eventId) {
        // Adds to a running count instead of inserting a timed row; the one-argument form adds 1.
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            StatsStore.getInstance().addEventCount(Account.getAccountId(), eventId, 1);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventCount");
        }
    }
    /**
     * 信息统计，页面发生时触发<br>
     * 自定义事件名称，记录事件发生次数，在网页中可以看到事件被触发的次数 <br>
     *
     * @param eventId 事件Id
     * @param count         次数
     */
    public static void onEventCount(String eventId , int count) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            StatsStore.getInstance().addEventCount(Account.getAccountId(), eventId, count);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventCount");
        }
    }
    /**
     * 信息统计，页面发生时触发<br>
     * 自定义事件名称与具体描述，记录不同描述信息类型事件的发生次数。<br>
     * 在网页中，除查看事件的发生次数外，还能查看不同描述信息类型的事件发生次数 <br>
     *
     * @param eventId 事件Id
     * @param map     自定义数据
     */
    public static void onEvent(String eventId, final Map map) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            int seq = Utils.currentTimeSeconds();
            StatsStore.getInstance().insertEvent(Account.getAccountId(), eventId, 0, seq + "", map, 0);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEvent");
        }
    }
    
    /**
     * 信息统计，页面发生时触发<br>
     * 自定义事件名称与具体描述，记录不同描述信息类型事件的发生次数。<br>
     * 在网页中，除查看事件的发生次数外，还能查看不同描述信息类型的事件发生次数 <br>
     *
     * @param eventId 事件Id
     * @param map           自定义数据
     * @param clientSeq     自定义序列号
     */
    public static void onEvent(String eventId, final Map map,String clientSeq) {
        // The caller-supplied clientSeq replaces the current-second sequence; DCCoin passes an
        // empty string or a millisecond timestamp here.
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            StatsStore.getInstance().insertEvent(Account.getAccountId(), eventId, 0, clientSeq, map, 0);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEvent");
        }
    }
    /**
     * 信息统计，页面发生时触发<br>
     * 自定义事件名称与具体描述，记录不同描述信息类型事件的发生次数。<br>
     * 在网页中，除查看事件的发生次数外，还能查看不同描述信息类型的事件发生次数 <br>
     *
     * @param eventId 事件Id
     * @param label   描述信息
     */
    public static void onEvent(String eventId, String label) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            int seq = Utils.currentTimeSeconds();
            // The label is stored under the already truncated event id, so onEvent("shop", "open")
            // writes the map {shop=open}.
            Map map = new HashMap();
            map.put(eventId, label);
            StatsStore.getInstance().insertEvent(Account.getAccountId(), eventId, 0, seq + "", map, 0);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEvent");
        }
    }
    
    /**
     * 信息统计，页面发生时触发<br>
     * 统计事件持续的时间，需要提供持续的毫秒数来进行统计，由用户自行计算传入时间的准确性。<br>
     * @param eventId 事件Id
     * @param duration 持续时间
     */
    public static void onEventDuration(String eventId,long duration) {
        // The caller's duration is stored unchanged as the row's last argument.
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            int seq = Utils.currentTimeSeconds();
            StatsStore.getInstance().insertEvent(Account.getAccountId(), eventId, 0, seq + "", null, duration);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventDuration");
        }
    }
    /**
     * 信息统计，页面发生时触发<br>
     * 统计事件持续的时间，需要提供持续的毫秒数来进行统计，由用户自行计算传入时间的准确性。<br>
     * 自定义事件名称与具体描述，记录不同描述信息类型事件的发生次数。<br>
     * 在网页中，除查看事件的发生次数外，还能查看不同描述信息类型的事件发生次数 <br>
     *
     * @param eventId 事件Id
     * @param label   描述信息
     * @param duration 持续时间
     */
    public static void onEventDuration(String eventId, String label,long duration) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            int seq = Utils.currentTimeSeconds();
            Map map = new HashMap();
            map.put(eventId, label);
            StatsStore.getInstance().insertEvent(Account.getAccountId(), eventId, 0, seq + "", map, duration);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventDuration");
        }
    }
    
    /**
     * 信息统计，页面发生时触发<br>
     * 统计事件持续的时间，需要提供持续的毫秒数来进行统计，由用户自行计算传入时间的准确性。<br>
     * 在网页中，除查看事件的持续时间次数外，还能查看不同描述信息类型
     *
     * @param eventId 事件Id
     * @param map     自定义数据
     * @param duration 持续时间
     */
    public static void onEventDuration(String eventId, final Map map,long duration) {
        // Same as the label form, but the caller's whole map is stored as the parameters.
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            int seq = Utils.currentTimeSeconds();
            StatsStore.getInstance().insertEvent(Account.getAccountId(), eventId, 0, seq + "", map, duration);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventDuration");
        }
    }
        
    /**
     * 开始记录某个事件执行时间
     *
     * @param eventId 事件标示
     */
    public static void onEventBegin(String eventId) {
        // A begin row carries the start time in seconds and an empty client sequence, and no
        // trigger is reported here.
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            String accountId = Account.getAccountId();
            StatsStore.getInstance().insertEvent(accountId, eventId, Utils.currentTimeSeconds(), "", null, 0);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventBegin");
        }
    }

    /**
     * 结束记录某个事件执行时间
     *
     * @param eventId 事件标示
     */
    public static void onEventEnd(String eventId) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            String accountId = Account.getAccountId();          
            // Passes the same empty clientSeq that the one- and two-argument begin methods store.
            StatsStore.getInstance().endEvent(accountId, eventId, "");
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventEnd");
        }
    }
    
    /**
     * 开始记录某个事件执行时间
     *
     * @param eventId 事件标示
     * @param map     自定义数据
     */
    public static void onEventBegin(String eventId, final Map map) {
        // Like onEventBegin(eventId), but the map is stored with the begin row.
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            String accountId = Account.getAccountId();
            int beginTime = Utils.currentTimeSeconds();
            StatsStore.getInstance().insertEvent(accountId, eventId, beginTime, "", map, 0);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventBegin");
        }
    }
    
    /**
     * 开始记录某个事件执行时间
     *
     * @param eventId 事件标示
     * @param map     自定义数据
     * @param clientSeq  自定义序列号
     */
    public static void onEventBegin(String eventId, final Map map, String clientSeq) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            String accountId = Account.getAccountId();
            int beginTime = Utils.currentTimeSeconds();
            // The caller's clientSeq is stored with the start time; onEventEnd(eventId, clientSeq)
            // hands that string to StatsStore.endEvent.
            StatsStore.getInstance().insertEvent(accountId, eventId, beginTime, clientSeq, map, 0);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventBegin");
        }
    }
    /**
     * 结束记录某个事件执行时间
     *
     * @param clientSeq 自定义序列号
     * @param eventId   事件标示
     */
    public static void onEventEnd(String eventId, String clientSeq) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            String accountId = Account.getAccountId();          
            StatsStore.getInstance().endEvent(accountId, eventId, clientSeq);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventEnd");
        }
    }
    /**
     * 结束记录某个事件执行时间
     *
     * @param clientSeq 自定义序列号
     * @param eventId   事件标示
     * @param map       自定义数据
     */
    public static void onEventEnd(String eventId, final Map map,String clientSeq) {
        if (Account.isLoggedIn()) {
            eventId = Utils.truncate(eventId, 36);
            String accountId = Account.getAccountId();          
            // This variant calls mergeEventParams with the map and clientSeq instead of endEvent,
            // then reports like the other end methods.
            StatsStore.getInstance().mergeEventParams(accountId, eventId, map, clientSeq);
            SessionTrigger.report(EventType.Event);
        } else {
            Logger.notifyNotLoggedIn("DCAgent.onEventEnd");
        }
    }
    /**
     * 开启调试日志，发布时请移除此调用
     */
    public static void setDebugOn() {
        // There is no init or login check here, so it can be called before initConfig.
        Logger.enable();
    }
    
    private static void registerConnectivityReceiver(Context context) {
        // Unregistering first keeps a second onResume from registering the shared receiver twice.
        unregisterConnectivityReceiver(context);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for connectivity-change broadcasts while the activity stays resumed.
        context.registerReceiver(connectivityReceiver, filter);

        receiverRegistered = true;
    }

    private static void unregisterConnectivityReceiver(Context context) {
        if (receiverRegistered && connectivityReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered with this context, so
            // the failure is caught and printed instead of breaking onPause.
            try {
                context.unregisterReceiver(connectivityReceiver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The flag is cleared even after a failed unregister, so the next register call does not
        // try to remove it again.
        receiverRegistered = false;
    }
}
