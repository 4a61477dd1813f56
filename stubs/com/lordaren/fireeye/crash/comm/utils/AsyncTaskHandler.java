// Stand-in for the crash SDK's task runner (comm.utils.AsyncTaskHandler): one daemon thread with a looper runs the SDK's tasks, now or after a delay.
package com.lordaren.fireeye.crash.comm.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class AsyncTaskHandler {
    private static AsyncTaskHandler instance;
    private final Handler handler;

    private AsyncTaskHandler() {
        HandlerThread thread = new HandlerThread("FireEyeAsyncTask");
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized AsyncTaskHandler getInstance() {
        if (instance == null) {
            instance = new AsyncTaskHandler();
        }
        return instance;
    }

    public boolean postANomalTask(Runnable task) {
        return task != null && handler.post(task);
    }

    public boolean postANomalTaskDelay(Runnable task, long delayMillis) {
        return task != null && handler.postDelayed(task, delayMillis);
    }
}
