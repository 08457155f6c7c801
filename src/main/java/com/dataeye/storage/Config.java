package com.dataeye.storage;

import android.content.Context;

/**
 * Upload settings: the report address, the upload intervals and retries, and the block that
 * DataUploader.MAX_BACK_UP_ERROR_COUNT upload errors put on uploads until the network changes.
 */
public class Config {
    private static int uploadErrors = 0;

    public static void init(Context context) {
        uploadErrors = 0;
    }

    /**
     * The login time recorded for a session that started at sessionSeconds.
     */
    public static int toLoginTime(int sessionSeconds) {
        return sessionSeconds;
    }

    public static String getUploadUrl() {
        return "http://cf.analytics.example:8001/stat/report";
    }

    public static void onUploadError() {
        uploadErrors++;
    }

    public static void onNetworkChanged() {
        uploadErrors = 0;
    }

    public static boolean isUploadBlocked() {
        return uploadErrors >= DataUploader.MAX_BACK_UP_ERROR_COUNT;
    }

    // milliseconds, in the first 180 s online
    public static long getHighFrequencyInterval() {
        return 10 * 1000;
    }

    // milliseconds
    public static long getLowFrequencyInterval() {
        return DataUploader.uploadIntervalMs;
    }

    public static int getMaxRetries() {
        return 3;
    }
}
