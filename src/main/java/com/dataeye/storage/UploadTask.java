package com.dataeye.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * The queued upload: builds a batch and reports the current account's rows through the queue's
 * database.
 */
class UploadTask implements RowCallback {
    @Override
    public void handle(Object result, SQLiteDatabase database) {
        DataUploader.prepareReport(DataUploader.buildReportData(), Account.getAccountId(), database);
    }
}
