package com.dataeye.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network the app runs on, read at init.
 */
public class AppEnvironment {
    public static boolean isWifi = false;
    // when the environment was read (ms); sent as the batch timestamp
    public static long initTime = 0;

    public static void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        isWifi = active != null && active.getType() == ConnectivityManager.TYPE_WIFI;
        initTime = System.currentTimeMillis();
    }
}
