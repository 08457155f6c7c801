/*
 * Forwards every broadcast it receives to SessionTrigger.reportNetworkChange with the receiving
 * context, and keeps no state of its own.
 */
package com.dataeye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dataeye.storage.SessionTrigger;

/**
 * Registered by DCAgent between onResume and onPause.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SessionTrigger.reportNetworkChange(context);
    }
}
