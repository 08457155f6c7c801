/*
 * Runs database and callback tasks one at a time on a single background HandlerThread, which is
 * created and started on first use. Each enqueue method first reserves a slot in pendingCount, and
 * DbTask's run releases it in its finally block. Once 25 slots are held, new work is dropped
 * without any error reaching the caller. getHandler builds one Handler on the worker's looper and
 * reuses it for every post.
 */
package com.dataeye.storage;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {

    private static HandlerThread handlerThread = null;
    private static Handler handler = null;

    static AtomicInteger pendingCount = new AtomicInteger(0);
    private static int MAX_PENDING_COUNT = 25;

    // 创建分线处理任务队列worker
    public static synchronized HandlerThread getWorkerThread() {
        try {
            if (handlerThread == null)
                handlerThread = new HandlerThread("handler");

            // isAlive is false before the first start. Any exception here is printed, and null is
            // returned.
            if (handlerThread != null && !handlerThread.isAlive())
                handlerThread.start();
            return handlerThread;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    public static synchronized Handler getHandler()
    {
        if(handler==null){
            // Binding to the worker's looper makes every posted task run on that thread, in the
            // order it was posted.
            handler = new Handler(getWorkerThread().getLooper());
        }
        return handler;
    }


    /*
     +GLOBAL METHOD=isQueueFull
     +MEMBER NAME=
     +INPUT PARAM=
     +RETURN=队列满时返回true表示数据库操作队列已满,不允许再添加操作,返回false表示数据库操作队列未满,允许继续添加操作
     +Description=判断数据库操作队列是否已满
   */
    private static boolean isQueueFull() {
        // A false result has already incremented pendingCount, so every caller that gets false
        // must post a task that decrements it, or the slot is never released.
        if (pendingCount.intValue()>=MAX_PENDING_COUNT) {
            Logger.logDebug("[DCAgent.HadlerQueue],limited");
            return true;
        } else {
            pendingCount.incrementAndGet();
            return false;
        }
    }

    public static void enqueueQuery(String table, String[] columns,
                                    String selection, String[] selectionArgs, String groupBy,
                                    String having, String orderBy, String limit, RowCallback listener) {

        if(isQueueFull()){
            return;
        }
        getHandler().post(
                new QueryTask(table, columns, selection, selectionArgs,
                        groupBy, having, orderBy, limit, listener));
    }


    public static void enqueueSql(String sql, Object[] bindArgs) {

        if(isQueueFull()){
            return;
        }

        getHandler().post(new ExecSqlTask(sql, bindArgs));
    }


    public static void enqueueTask(RowCallback listener) {

        if(isQueueFull()){
            return;
        }

        getHandler().post(new CallbackTask(listener));
    }
}
