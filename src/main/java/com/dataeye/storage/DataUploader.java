/*
 * Builds and sends batched analytics uploads from the local store. buildReportData fills an
 * EventBatch with device and account fields and a header; the header carries registration and
 * login times only when those have not been recorded yet. prepareReport attaches the online,
 * payment, event, monitor and error rows loaded from StatsStore and posts the batch through
 * tryUpload. It deletes the loaded rows, by passing the same lists back to StatsStore, only when
 * the post succeeds, so a failed upload keeps them for a later batch. scheduleUpload hands an
 * UploadTask to TaskQueue, and reportPending stores one online-duration record for the logged-in
 * account.
 */
package com.dataeye.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dataeye.DCMonitor;
import com.dataeye.protocol.EventBatch;
import com.dataeye.protocol.EventHeader;
import com.dataeye.protocol.OnlineRecord;

import java.util.ArrayList;

public class DataUploader {

    public static int MAX_PENDING_COUNT = 5;
    public static int MAX_BACK_UP_ERROR_COUNT = 3;
    // milliseconds
    public static long uploadIntervalMs = 30*1000;
    /**
     * Session start in milliseconds: getSessionSeconds divides it by 1000, and reportPending
     * measures session length from it.
     */
    public static long sessionStartTime = 0l;
    public static long lastActiveTime = 0l;
    public static boolean initialized = false;

    public static long getLastUploadTime()
    {
        // A stored value of 0 means no upload time has been saved yet, so the current time is
        // persisted and returned, and the upload interval starts counting from this first call.
        long lastTime = Prefs.getLong("DC_LAST_UPLOAD_TIME", 0L);

        if (lastTime == 0)
        {
            lastTime = System.currentTimeMillis();
            setLastUploadTime(lastTime);
        }

        return lastTime;
    }

    // 持久化最后一次数据上报时间
    public static void setLastUploadTime(long time)
    {
        Prefs.putLong("DC_LAST_UPLOAD_TIME",time);
    }

    private static Context context;

    public static void setContext(Context context)
    {
        DataUploader.context = context;
    }

    public static Context getContext()
    {
        return context;
    }

    public static int getSessionSeconds()
    {
        // Integer division truncates, so 90,500 ms gives 90 s.
        return (int)(sessionStartTime / 1000);
    }

    public static final void reportPending(long lastTime, SQLiteDatabase db)
    {
        if (Account.isLoggedIn())
        {
            int sessionSeconds = getSessionSeconds();
            // lastTime is in milliseconds. With a session start of 90,500 ms (90 s) and lastTime
            // 150,200 ms (150 s), this gives 150 - 90 + 1 = 61, and a session ending in its
            // starting second counts as 1 rather than 0.
            int durationSeconds = (int)(lastTime / 1000 - sessionSeconds)+1 ;
            OnlineRecord online = new OnlineRecord();
            online.setLoginTime(Config.toLoginTime(sessionSeconds));
            online.setOnlineTime(durationSeconds);
            online.setFirstLogin(!Account.isLoginReported());
            online.setLevel(Account.getCurrentAccount().getLevel());

            // A null db goes through StatsStore's own insert; otherwise the record is written
            // through the database the caller already holds open.
            if (db == null)
            {
                StatsStore.getInstance().insertOnline(Account.getAccountId(), online);
            }
            else
            {
                StatsStore.getInstance().insertOnlineWithDb(Account.getAccountId(), online, db);
            }
            // The account's accumulated online time grows only after the record has been handed to
            // the store.
            Account.addOnlineTime(durationSeconds);
        }

    }

    public static int loginTime = 0;

    // 定时上报
    public static synchronized void scheduleUpload()
    {
        // Anything thrown while enqueueing is swallowed, and TaskQueue also drops the task
        // silently when its queue is full, so a call here may schedule nothing.
        try {
            TaskQueue.enqueueTask(new UploadTask());
        }catch (Throwable e) {
        }
    }

    public static void refreshState()
    {
        // Seconds, from Utils.currentTimeSeconds.
        loginTime = Utils.currentTimeSeconds();
        initialized = true;
    }


    // 读取待上报数据并上传，上传成功后删除已上报的记录
    static void prepareReport(EventBatch rd, String eventKey, SQLiteDatabase db)
    {
        rd.setTimestamp(AppEnvironment.initTime);
        // The header has a login time only when buildReportData saw a logged-in account whose
        // login was not yet reported, so the previous login time is attached only to that batch.
        if (rd.getHeader().getLoginTime() > 0)
        {
            rd.getHeader().setLastLoginTime(Account.lastLoginTime);
        }
        rd.setGameServer(Account.getCurrentAccount().getGameServer());
        rd.setTags(Account.getCurrentAccount().getTags());
        ArrayList onlineRecords = StatsStore.getInstance()
                .loadOnlineRecords(eventKey, db);
        rd.setOnlineRecords(onlineRecords);
        ArrayList goodsRecords = StatsStore.getInstance()
                .loadPaymentRecords(eventKey, db);
        rd.setPaymentRecords(goodsRecords);
        ArrayList eventRecords = StatsStore.getInstance()
                .loadEventRecords(eventKey, db);
        rd.setEventRecords(eventRecords);
        ArrayList ossRecords = StatsStore.getInstance()
                .loadOssRecords(eventKey, db);
        rd.setMonitorRecords(ossRecords);
        // Unlike the four loads above, error reports are not filtered by eventKey.
        ArrayList errorReports = StatsStore.getInstance()
                .loadErrorReports(db);
        rd.setErrorReports(errorReports);

        // Deleting only after a successful post keeps every loaded row in the database when the
        // upload fails or throws.
        if (tryUpload(db, rd))
        {
            StatsStore.getInstance().deleteOnline(db, onlineRecords);
            StatsStore.getInstance().deletePayments(db, goodsRecords);
            StatsStore.getInstance().deleteEvents(db, eventRecords);
            StatsStore.getInstance().deleteOss(db, ossRecords);
            StatsStore.getInstance().deleteErrorReports(db, errorReports);
        }
    }

    // 数据上传数据到上报服务器
    private static boolean tryUpload(SQLiteDatabase db, EventBatch data)
    {
        boolean statsResult = false;
        // The start time gives the elapsed milliseconds recorded in each of the three monitor
        // entries.
        long time = System.currentTimeMillis();
        // The network type is read before the post, so the entry is filed under the Wi-Fi or
        // mobile bucket that was in effect when the upload started.
        boolean isWifi = AppEnvironment.isWifi;

        try
        {
            if (Utils.postBinary(Config.getUploadUrl(), data))
            {
                DCMonitor.addMonitor(isWifi?DCMonitor.DC_Deafault_Monitor_Wifi:DCMonitor.DC_Deafault_Monitor_Mobile, "upload", true, System.currentTimeMillis()-time);

                // After a successful post, the registration and login times carried in this
                // batch's header are written back to Account.
                if (data.getHeader().getRegTime() > 0)
                {
                    Account.setRegTime(data.getHeader().getRegTime());
                }

                if (data.getHeader().getLoginTime() > 0)
                {
                    Account.updateLoginTime(data.getHeader().getLoginTime());
                }
                statsResult = true;
                Logger.showNotification(context, 1, "数据上报成功！");
            }
            else
            {
                DCMonitor.addMonitor(isWifi?DCMonitor.DC_Deafault_Monitor_Wifi:DCMonitor.DC_Deafault_Monitor_Mobile, "upload", false,  System.currentTimeMillis()-time);
            }
        }
        catch (Throwable e)
        {
            // Any exception from the post counts as an upload error; its message is appended to
            // the monitor label, and the result stays false.
            Config.onUploadError();
            DCMonitor.addMonitor(isWifi?DCMonitor.DC_Deafault_Monitor_Wifi:DCMonitor.DC_Deafault_Monitor_Mobile, "upload:"+e.getMessage(), false,  System.currentTimeMillis()-time);
        }

        return statsResult;
    }

    // 收集需要上报的数据
    static EventBatch buildReportData()
    {
        EventBatch rd = new EventBatch();
        EventHeader header = new EventHeader();

        rd.appKey = DeviceInfo.appId;
        rd.channel = DeviceInfo.channel;
        rd.appVersion = DeviceInfo.appVersion;
        rd.uid = Account.getUid();

        // Account identity fields and the account's registration time are filled only while
        // someone is logged in.
        if (Account.isLoggedIn()) {
            header.setRegTime(Account.getCurrentAccount().getRegTime());
            rd.accountId = Account.getAccountId();
            rd.accountType = Account.getCurrentAccount().getAccountType();
            rd.gender = Account.getCurrentAccount().getGender();
            rd.age = Account.getCurrentAccount().getAge();
            rd.accountName = Account.getCurrentAccount().getAccountName();
        }

        rd.resolution = DeviceInfo.resolution;
        rd.osVersion = DeviceInfo.getOsVersion();
        rd.deviceModel = DeviceInfo.getDeviceModel();
        rd.networkType= DeviceInfo.networkType;

        if (!Account.isRegistered()) {
            header.setRegTime(Utils.currentTimeSeconds());
        }

        // The login time is set only once per login: it is skipped after the login has been
        // reported.
        if ((Account.isLoggedIn()) && (!Account.isLoginReported())) {
            header.setLoginTime(Utils.currentTimeSeconds());
        }

        rd.setHeader(header);
        return rd;
    }

}
