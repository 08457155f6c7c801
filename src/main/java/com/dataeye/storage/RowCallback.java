package com.dataeye.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * Receives a DbTask's result on the worker thread, with the task's open database.
 */
interface RowCallback {
    void handle(Object result, SQLiteDatabase database);
}
