/*
 * Defines the version 5 SQLite schema of the local analytics store, which has seven tables:
 * device, user, online sessions, payments, monitor stats, events and error reports. onCreate drops
 * and recreates every table. onUpgrade applies steps by the stored version: below 4 it recreates
 * the error report table, and below 5 it adds columns to the user and event tables. Every table
 * except error reports has a UNIQUE key with ON CONFLICT REPLACE, so inserting a row with an
 * existing key replaces the earlier row instead of failing.
 */
package com.dataeye.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // Schema version 5. Opening a database stored at a lower version calls onUpgrade with that
        // version, so a schema change needs a new number, an upgrade step, and a matching change
        // to the CREATE statements used by fresh installs.
        super(context, "dataeye_database.db", null, 5);
    }

    private final String dropDeviceSql = "DROP TABLE IF EXISTS dataeye_device";
    private final String dropUserSql = "DROP TABLE IF EXISTS dataeye_user";
    private final String dropOnlineSql = "DROP TABLE IF EXISTS dataeye_online";
    private final String dropPaymentSql = "DROP TABLE IF EXISTS dataeye_payment";
    private final String dropOssSql = "DROP TABLE IF EXISTS dataeye_oss";
    private final String dropEventSql = "DROP TABLE IF EXISTS dataeye_event";
    private final String dropErrorReportSql = "DROP TABLE IF EXISTS dataeye_error_report";

    /**
     * One row per uID; saving the device again replaces the earlier row.
     */
    private final String createDeviceSql = "CREATE TABLE dataeye_device "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "appID VARCHAR not null default '' , "
            + "channelID VARCHAR not null default ''  , "
            + "uID VARCHAR not null default '' , "
            + "resolution VARCHAR not null default '', "
            + "appVersion VARCHAR not null default '',  "
            + "operSystem VARCHAR not null default '', "
            + "brand VARCHAR not null default '' , "
            + "ver INTEGER not null default 0 , " + "actTime INTEGER not null default 0, "
            + "syncTime INTEGER not null default 0, "
            + "UNIQUE (uID) ON CONFLICT REPLACE)";

    /**
     * tag, totalOnline and lastOnline here must match the columns that addUserColumns adds, so
     * fresh installs and upgraded databases have the same shape.
     */
    private final String createUserSql = "CREATE TABLE dataeye_user "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "accoundID VARCHAR not null default '', "
            + "accoundName VARCHAR not null default '', "
            + "accoundType INTEGER not null default 0, "
            + "regTime INTEGER not null default 0, "
            + "gender INTEGER not null default 0, "
            + "age INTEGER not null default 0, "
            + "gameServer VARCHAR not null default '' , "
            + "level INTEGER not null default 0,   "
            + "isFirstPayment INTEGER not null default 0, "
            + "syncTime INTEGER not null default 0, "
            + "tag VARCHAR not null default '', "
            + "totalOnline LONG not null default 0, "
            + "lastOnline LONG not null default 0, "
            + "UNIQUE (accoundID) ON CONFLICT REPLACE  )";

    /**
     * Keyed by account and loginTime, so storing the same session again replaces its duration
     * instead of adding a second row.
     */
    private final String createOnlineSql = "CREATE TABLE dataeye_online "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "accoundID VARCHAR not null default '', "
            + "level INTEGER not null default 0, "
            + "onlineTime INTEGER not null default 0, "
            + "loginTime INTEGER not null default 0, "
            + "isFirstLogin INTEGER not null default 0, "
            + "createTime INTEGER not null default 0, "
            + "UNIQUE (accoundID,loginTime) ON CONFLICT REPLACE )";

    /**
     * Keyed by account and order ID, so resubmitting an order overwrites its earlier row.
     */
    private final String createPaymentSql = "CREATE TABLE dataeye_payment "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "accoundID VARCHAR not null default '',  "
            + "orderID VARCHAR not null default '',  "
            + "level INTEGER not null default 0,  "
            + "iapID VARCHAR not null default '',  "
            + "payTime INTEGER not null default 0,  "
            + "payType VARCHAR not null default '',  "
            + "currencyAmount DOUBLE not null default 0 , "
            + "virtualCurrencyAmount DOUBLE not null default 0 ,  "
            + "currencyType VARCHAR not null default '',  "
            + "isFirstPayment INTEGER not null default 0,  "
            + "createTime INTEGER not null default 0 , "
            + "UNIQUE (accoundID,orderID) ON CONFLICT REPLACE  )";

    // 监控统计数据
    private final String createOssSql = "CREATE TABLE dataeye_oss "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "accoundID VARCHAR not null default '',  "
            + "monitorName VARCHAR  not null default '',  "
            + "callerDesc1 VARCHAR not null default '', "
            + "costTime LONG not null default 0,  "
            + "succTimes INTEGER not null default 0, "
            + "failTimes INTEGER not null default 0 ,  "
            + "createTime INTEGER not null default 0, "
            + "UNIQUE (accoundID,monitorName,callerDesc1) ON CONFLICT REPLACE )";

    // 用于 事件 上报
    private final String createEventSql = "CREATE TABLE dataeye_event "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "accoundID VARCHAR not null default '',  "
            + "eventID VARCHAR not null default '',  "
            + "duration LONG  not null default 0 ,  "
            + "keyValue VARCHAR not null default '',  "
            + "startTime INTEGER not null default 0 ,  "
            + "endTime INTEGER not null default 0 , "
            + "  type VARCHAR not null default '', "
            + "createTime INTEGER not null default 0,  "
            + "onlineDuration LONG not null default 0,  "
            + "tag VARCHAR not null default '', "
            + "UNIQUE (accoundID,eventID, type) ON CONFLICT REPLACE )";

    /**
     * Has no UNIQUE key, so every insert adds a new row.
     */
    private final String createErrorReportSql = "CREATE TABLE dataeye_error_report "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "errorTime INTEGER not null default 0,  "
            + "title varchar not null default '', "
            + "content varchar not null default '' )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each helper drops before creating, so running this on a database that already has these
        // tables replaces them and discards their rows.
        recreateDeviceTable(db);
        recreateUserTable(db);
        recreateOnlineTable(db);
        recreatePaymentTable(db);
        recreateOssTable(db);
        recreateEventTable(db);
        recreateErrorReportTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops and recreates the error report table, so any stored error reports are lost. A
        // database older than 4 also goes through the step below, in order.
        if (oldVersion < 4) {
            recreateErrorReportTable(db);
        }

        // SQLite's ADD COLUMN with NOT NULL needs a default, and each statement gives one, so
        // existing rows get '' or 0.
        if (oldVersion < 5) {
            // 新增 user 字段 tag/totalOnline/lastOnline，以及 event 的 tag 字段
            addUserColumns(db);
            addEventTag(db);
        }

    }

    private void addUserColumns(SQLiteDatabase db) {

        db.execSQL(" ALTER TABLE dataeye_user ADD COLUMN  tag VARCHAR not null default ''");
        db.execSQL(" ALTER TABLE dataeye_user ADD COLUMN  totalOnline LONG not null default 0  ");
        db.execSQL(" ALTER TABLE dataeye_user ADD COLUMN  lastOnline LONG not null default 0 ");
    }

    private void addEventTag(SQLiteDatabase db) {

        db.execSQL(" ALTER TABLE dataeye_event ADD COLUMN  tag VARCHAR not null default ''");
    }

    /**
     * Each recreate helper runs its DROP IF EXISTS before its CREATE, because a plain CREATE TABLE
     * fails when the table already exists.
     */
    private void recreateDeviceTable(SQLiteDatabase db) {
        db.execSQL(dropDeviceSql);
        db.execSQL(createDeviceSql);
    }

    private void recreateUserTable(SQLiteDatabase db) {
        db.execSQL(dropUserSql);
        db.execSQL(createUserSql);
    }

    private void recreateOnlineTable(SQLiteDatabase db) {
        db.execSQL(dropOnlineSql);
        db.execSQL(createOnlineSql);
    }

    private void recreatePaymentTable(SQLiteDatabase db) {
        db.execSQL(dropPaymentSql);
        db.execSQL(createPaymentSql);
    }

    private void recreateOssTable(SQLiteDatabase db) {
        db.execSQL(dropOssSql);
        db.execSQL(createOssSql);
    }

    private void recreateEventTable(SQLiteDatabase db) {
        db.execSQL(dropEventSql);
        db.execSQL(createEventSql);
    }

    private void recreateErrorReportTable(SQLiteDatabase db) {
        db.execSQL(dropErrorReportSql);
        db.execSQL(createErrorReportSql);
    }
}
