/*
 * Records one success or failure sample, with its cost time, for a named monitor into StatsStore
 * and reports a Monitor trigger.
 */
package com.dataeye;

import com.dataeye.protocol.DeviceData;
import com.dataeye.storage.Account;
import com.dataeye.storage.StatsStore;
import com.dataeye.storage.Utils;
import com.dataeye.storage.SessionTrigger;
import com.dataeye.storage.EventType;

/**
 * 网络监视器接口
 */

public class DCMonitor {
    private DCMonitor(){}
    public static final String DC_Deafault_Monitor_Wifi = "_dc_oss_def_wifi";
    public static final String DC_Deafault_Monitor_Mobile ="_dc_oss_def_mobi";
    
    /**
     * 添加默认的监视器对象
     * @param monitorName 监控对象名称
     * @param callerDesc  调用描述
     * @param isSucc      是否成功
     * @param costTime    耗费时长(ms)
     */
    public static void addMonitor(String monitorName, String callerDesc,boolean isSucc, long costTime) {
        // Unlike the other interfaces, a call without a login returns silently with no notice.
        if (!Account.isLoggedIn()) {
            return;
        }
        
        DeviceData record = new DeviceData();
        // Names pass through Utils.truncate with a limit of 16, while callerDesc is stored
        // unchanged.
        record.setMonitorName(Utils.truncate(monitorName , 16));
        record.setCallerDesc(callerDesc);
        // Each call counts exactly one attempt: isSucc true gives succTimes 1 and failTimes 0, and
        // false gives the reverse.
        if (isSucc) {
            record.setFailTimes(0);
            record.setSuccTimes(1);
        } else {
            record.setFailTimes(1);
            record.setSuccTimes(0);
        }
        record.setCostTime(costTime);
        StatsStore.getInstance().insertOss(Account.getAccountId(), record);
        SessionTrigger.report(EventType.Monitor);
    }
    /**
     * 添加默认的监视器对象
     * @param monitorName 监控对象名称
     * @param isSucc      是否成功
     * @param costTime    耗费时长(ms)
     */
    public static void addMonitor(String monitorName,boolean isSucc, long costTime) {
        // callerDesc defaults to an empty string.
        addMonitor(monitorName , "" , isSucc , costTime);
    }
}
