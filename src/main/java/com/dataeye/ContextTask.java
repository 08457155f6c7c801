/*
 * Runnable that calls Config.init with the Context captured at construction, whenever a thread
 * runs it.
 */
package com.dataeye;

import android.content.Context;

import com.dataeye.storage.Config;

/**
 * 内部线程任务
 */
class ContextTask implements Runnable
{
    private final Context context;

    ContextTask(Context context)
    {
        this.context = context;
    }

    @Override
    public void run() {
        Config.init(this.context);
    }
}
