/*
 * Wraps a SQLiteDatabase.query call as a DbTask so TaskQueue can run it on its worker thread. The
 * constructor stores the query parts and the RowCallback, execute runs the query, and DbTask's run
 * passes the resulting Cursor to the callback. The cursor is also kept in the inherited cursor
 * field, so DbTask closes it once the callback returns.
 */
package com.dataeye.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 查询数据类，继承DBTask 类。查询得到的 Cursor 作为结果回调给 listener，
 * 并在任务结束时关闭。
 *
 */
class QueryTask extends DbTask {

    private String table;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;

    public QueryTask(String table, String[] columns, String selection,
                     String[] selectionArgs, String groupBy, String having, String orderBy,
                     String limit, RowCallback listener) {
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
        // A non-null listener makes DbTask's run deliver the cursor to it; with null the query
        // runs and its result is discarded.
        this.listener = listener;
        this. limit = limit;
    }

    /**
     * 执行查询操作
     *
     * @param db
     * @return Cursor
     */
    public Cursor runQuery(SQLiteDatabase db) {
        // A null limit selects the query overload without a limit. Both branches store the cursor
        // in the inherited field that DbTask closes.
        if (limit == null) {
            cursor = db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
        } else {
            cursor = db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
        }

        return cursor;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return runQuery(db);
    }

}
