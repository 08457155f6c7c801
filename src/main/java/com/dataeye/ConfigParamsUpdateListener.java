package com.dataeye;

/**
 * Called once new config params from the server are stored.
 */
public interface ConfigParamsUpdateListener {
    void callback();
}
