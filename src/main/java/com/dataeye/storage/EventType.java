package com.dataeye.storage;

/**
 * What happened, as handed to SessionTrigger to decide whether to upload.
 */
public enum EventType {
    Act, Reg, Login, Relogin, Logout, Resume, Pause, Account, Event, Monitor, VirtualCurrency,
    Crash, NetworkChange, TimeTrick
}
