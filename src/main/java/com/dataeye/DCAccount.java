/*
 * Static facade over the account layer. login records the session start, stores the account
 * through Account and reports a Login trigger, while each setter changes one attribute of the
 * logged-in account and reports an Account trigger. Every setter returns early with a
 * not-logged-in notice when Account.isLoggedIn is false, so login must come first. relogin is the
 * package-only path DCAgent.onResume takes when a session has expired, and it resets the same two
 * timestamps that login sets.
 */
package com.dataeye;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.storage.Account;
import com.dataeye.storage.DataUploader;
import com.dataeye.storage.StatsStore;
import com.dataeye.storage.Utils;
import com.dataeye.storage.Logger;
import com.dataeye.storage.DebugReporter;
import com.dataeye.storage.SessionTrigger;
import com.dataeye.storage.EventType;

/**
 * 账户接口
 */
public class DCAccount{
    private DCAccount() {
    }

    /**
     * 登录接口（登陆后，通过onPause/onResume接口进行计算登陆时长并上报）<br>
     * 务必保证在游戏账号切换、登入时调用。
     *
     * @param accountId 账号Id
     */
    public static void login(String accountId) {
        // Login depends on DCAgent having finished init; before that it only shows a notice and
        // stores nothing.
        if (!DataUploader.initialized) {
            Logger.showNotification("登陆调用失败，尚未完成初始化。");
            return;
        }
        // A null or empty id is replaced by one from Account.generateAccountId, which is how the
        // no-argument login gets a fresh account.
        if (TextUtils.isEmpty(accountId)) {
            accountId = Account.generateAccountId();
        }
        
        // 登录时初始化时间
        DataUploader.sessionStartTime = System.currentTimeMillis();
        // DCAgent.isSessionExpired measures from lastActiveTime, so resetting it here starts the
        // inactivity window at login rather than at the last pause.
        DataUploader.lastActiveTime = System.currentTimeMillis();  
        
        Account.login(accountId);
        DebugReporter.reportDebug("DCAccount", "login", "succ", accountId);
        SessionTrigger.report(EventType.Login);
        Logger.showNotification("登陆成功！");
    }
    /**
     * 登录接口（登陆后，通过onPause/onResume接口进行计算登陆时长并上报）<br>
     * 务必保证在游戏账号切换、登入时调用。<br>
     * 此接口不关心具体的AccountId，只默认重新产生一个新的AccountId
     */
    public static void login() {
        login(null);
    }
    
    /**
     * Unlike login, this skips the initialized check and takes no account id: it keeps the current
     * account through Account.relogin and dispatches with the given context instead of reporting.
     */
    static void relogin(Context context) {
        // 重新登录时初始化时间
        DataUploader.sessionStartTime = System.currentTimeMillis();
        DataUploader.lastActiveTime = System.currentTimeMillis();  
        
        Account.relogin();
        SessionTrigger.dispatch(EventType.Relogin, context);
    }
    
    /**
     * 登出接口<br>
     * 务必保证在所有当前账号的数据统计完结，且账号切换、登入前调用。
     */
    public static void logout() {
        // Logout only reports a Logout trigger and calls nothing else on Account beyond this
        // check. Calling it while logged out just records an alreadyLogout debug entry.
        if (Account.isLoggedIn()) {
            SessionTrigger.report(EventType.Logout);
            DebugReporter.reportDebug("DCAccount", "logout", "succ");
        } else {
            DebugReporter.reportDebug("DCAccount", "logout", "alreadyLogout");
        }
    }
    /**
     * 设置账户类型<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param accountType 账户类型
     */
    public static void setAccountType(int accountType) {

        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCAccount.setAccountType");
            return;
        }
        Account.setAccountType(accountType);
        DebugReporter.reportDebug("DCAccount", "setAccountType", "noLogin");
        SessionTrigger.report(EventType.Account);
    }

    /**
     * 设置账户类型<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param accountType 账户类型
     */
    public static void setAccountType(AccountType accountType) {

        // value() runs before any login check, so a null accountType throws NullPointerException
        // even when nobody is logged in.
        setAccountType(accountType.value());
    }

    /**
     * 设置账户名称<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param accountName 账户名称
     */
    public static void setAccountName(String accountName) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCAccount.setAccountName");
            return;
        }
        Account.setAccountName(accountName);
        SessionTrigger.report(EventType.Account);
    }
    /**
     * 设置玩家等级<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param level  玩家等级
     */
    public static void setLevel(int level) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCAccount.setLevel");
            return;
        }
        Account.setLevel(level);
        SessionTrigger.report(EventType.Account);
        
        // 玩家等级对应事件 _DESelf_Level -- BEGIN
        StatsStore.getInstance().updateEventLevel(Account.getAccountId(), "_DESelf_Level", level);
        DCAgent.onEventBegin("_DESelf_Level", null, level+"");
        // 玩家等级对应事件 _DESelf_Level -- END
    }

    /**
     * 设置性别<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param gender 性别
     */
    public static void setGender(int gender) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCAccount.setGender");
            return;
        }
        Account.setGender(gender);
        SessionTrigger.report(EventType.Account);
    }
    /**
     * 设置性别<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param gender 性别
     */
    public static void setGender(Gender gender) {
        // Same as the int overload; a null gender throws NullPointerException from value().
        setGender(gender.value());
    }

    /**
     * 标记分类<br>
     * 标记分类后，可以在查看数据的时候，按类别分类查看
     *
     * @param tag 标签名称
     */
    public static void tag(String tag) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCAccount.tag");
            return;
        }
        Account.addTag(tag);
        SessionTrigger.report(EventType.Account);
    }

    /**
     * 删除账户标签<br>
     *
     * @param tag 标签名称
     */
    public static void unTag(String tag) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCAccount.unTag");
            return;
        }
        // Removing a tag still reports an Account trigger, just like any other attribute update.
        Account.removeTag(tag);
        SessionTrigger.report(EventType.Account);
    }
    
    /**
     * 设置玩家的年龄<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param age 玩家的年龄
     */
    public static void setAge(int age) {
        if (!Account.isLoggedIn()) {
            Logger.notifyNotLoggedIn("DCAccount.setAge");
            return;
        }
        Account.setAge(age);
        SessionTrigger.report(EventType.Account);
    }

    /**
     * 设置玩家归属主机<br>
     * 可多次调用，多次会覆盖之前数值。
     *
     * @param gameServer 玩家归属主机
     */
    public static void setGameServer(String gameServer) {
        if (!Account.isLoggedIn()) {
            Logger.notifyNotLoggedIn("DCAccount.setGameServer");
            return;
        }
        // The server name passes through Utils.truncate with a limit of 32 before it is stored.
        Account.setGameServer(Utils.truncate(gameServer, 32));
        SessionTrigger.report(EventType.Account);
    }
}
