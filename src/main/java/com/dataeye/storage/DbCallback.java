package com.dataeye.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs after an ExecSqlTask's statement, on the same open database.
 */
interface DbCallback {
    void onExecuted(SQLiteDatabase db);
}
