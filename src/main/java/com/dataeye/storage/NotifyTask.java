package com.dataeye.storage;

/**
 * The periodic tick: reports a TimeTrick, then runs again after DataUploader.uploadIntervalMs
 * while NotifyLooper keeps it scheduled.
 */
class NotifyTask implements Runnable {
    @Override
    public void run() {
        SessionTrigger.report(EventType.TimeTrick);
        if (NotifyLooper.scheduled) {
            NotifyLooper.handler.postDelayed(this, DataUploader.uploadIntervalMs);
        }
    }
}
