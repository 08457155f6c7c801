/*
 * Runs one SQL statement on the worker's database, with bind arguments when given, then calls
 * nextTask, if set, with the same database, which DbTask closes only after execute returns.
 */
package com.dataeye.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * 操作 Execute Sql 语句类，继承DBTask 类。执行 sql 语句，
 * 若设置了 nextTask，则在执行之后以当前数据库回调它。
 *
 */
class ExecSqlTask extends DbTask {

    private String sql;
    private Object[] bindArgs;

    private DbCallback nextTask;

    public ExecSqlTask(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    @Override
    public Object execute(SQLiteDatabase db) {

        if (bindArgs == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, bindArgs);
        }

        if (nextTask != null) {
            nextTask.onExecuted(db);
        }

        return null;
    }

}
