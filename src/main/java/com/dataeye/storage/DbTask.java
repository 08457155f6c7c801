package com.dataeye.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * DbTask是操作数据库的基础类。 在类中，实现了run()，并确保游标和数据库在使用完之后会被关闭。
 * 子类实现execute(SQLiteDatabase db)方法；若设置了listener，execute的结果会回调给它。
 *
 *          DataEye 数据库基础操作类，所有的数据库操作必须继承此类，实现execute 方法
 */
abstract class DbTask implements Runnable {

    protected SQLiteDatabase db;
    protected Cursor cursor;
    public RowCallback listener;

    @Override
    public void run() {

        try {

            DbHelper helper = StatsStore.getHelper();
            // The early return still passes through finally, so the queue slot is released even
            // when no helper exists.
            if(null == helper){
                return;
            }
            db = helper.getWritableDatabase();

            if (listener != null) {
                // The result is valid only inside handle. A Cursor result is closed in finally
                // right after the callback returns.
                listener.handle(execute(db), db);
            } else {
                execute(db);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            TaskQueue.pendingCount.decrementAndGet();
            closeResources(db, cursor);
        }
    }

    public abstract Object execute(SQLiteDatabase db);

    public void closeResources(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }
}
