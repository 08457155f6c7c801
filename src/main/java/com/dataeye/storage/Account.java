package com.dataeye.storage;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The logged-in account and the attributes DCAccount sets on it. An account with an empty id
 * stands for nobody logged in. Registration, login, charge and online times outlive the process
 * through Prefs, whose keys are scoped by the account id.
 */
public class Account {
    private static Account current = new Account("");
    private static String uid = "";
    // login time (seconds) of the previous reported login
    public static int lastLoginTime = 0;

    private final String accountId;
    private boolean loginReported = false;
    private int accountType = 0;
    private String accountName = "";
    private int level = 0;
    private int gender = 0;
    private int age = 0;
    private String gameServer = "";
    private final Set<String> tags = new LinkedHashSet<String>();

    private Account(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Logs nobody in, and derives the device uid from the imei and MAC address DeviceInfo read.
     */
    public static void init(Context context) {
        current = new Account("");
        uid = Utils.md5(DeviceInfo.imei + "|" + DeviceInfo.macAddress);
    }

    public static void login(String accountId) {
        current = new Account(accountId);
        lastLoginTime = (int) Prefs.getLong("DC_LAST_LOGIN_TIME", 0);
    }

    /**
     * A new session of the same account: its login is reported again.
     */
    public static void relogin() {
        current.loginReported = false;
    }

    public static void logout() {
        current = new Account("");
    }

    public static String generateAccountId() {
        return UUID.randomUUID().toString();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(current.accountId);
    }

    public static String getAccountId() {
        return current.accountId;
    }

    public static String getUid() {
        return uid;
    }

    public static Account getCurrentAccount() {
        return current;
    }

    public static void setAccountType(int accountType) {
        current.accountType = accountType;
    }

    public static void setAccountName(String accountName) {
        current.accountName = accountName;
    }

    public static void setLevel(int level) {
        current.level = level;
    }

    public static void setGender(int gender) {
        current.gender = gender;
    }

    public static void setAge(int age) {
        current.age = age;
    }

    public static void setGameServer(String gameServer) {
        current.gameServer = gameServer;
    }

    public static void addTag(String tag) {
        current.tags.add(tag);
    }

    public static void removeTag(String tag) {
        current.tags.remove(tag);
    }

    public static void setLastChargeTime(int time) {
        Prefs.putLong("DC_LAST_CHARGE_TIME", time);
    }

    public static boolean hasCharged() {
        return Prefs.getLong("DC_LAST_CHARGE_TIME", 0) > 0;
    }

    public static boolean isLoginReported() {
        return current.loginReported;
    }

    /**
     * Called once the server has accepted a batch carrying this login time.
     */
    public static void updateLoginTime(int loginTime) {
        current.loginReported = true;
        lastLoginTime = loginTime;
        Prefs.putLong("DC_LAST_LOGIN_TIME", loginTime);
    }

    public static void setRegTime(int regTime) {
        Prefs.putLong("DC_REG_TIME", regTime);
    }

    public static boolean isRegistered() {
        return current.getRegTime() > 0;
    }

    public static void addOnlineTime(long seconds) {
        Prefs.putLong("DC_TOTAL_ONLINE", current.getOnlineTime() + seconds);
    }

    public int getLevel() {
        return level;
    }

    /**
     * Total seconds online over all sessions of this account.
     */
    public long getOnlineTime() {
        return Prefs.getLong("DC_TOTAL_ONLINE", 0);
    }

    public int getRegTime() {
        return (int) Prefs.getLong("DC_REG_TIME", 0);
    }

    public int getAccountType() {
        return accountType;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getGameServer() {
        return gameServer;
    }

    public String getTags() {
        return TextUtils.join(",", tags);
    }
}
