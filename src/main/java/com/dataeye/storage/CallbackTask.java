package com.dataeye.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands the queue's open database to the listener; the task itself reads nothing.
 */
class CallbackTask extends DbTask {

    CallbackTask(RowCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return null;
    }
}
