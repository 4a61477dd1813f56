// Stand-in for the TVK video player's background executor (utils.TaskExecutor): one daemon worker thread that runs its tasks in order; post runs a task on the main thread (view work), getLooper gives a worker looper for handlers.
package com.tencent.qqlive.mediaplayer.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TVK-TaskExecutor");
        t.setDaemon(true);
        return t;
    });

    private static HandlerThread looperThread;

    /** Runs the task on the worker thread. */
    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A looper of a worker thread, started on first use. */
    public static synchronized Looper getLooper() {
        if (looperThread == null) {
            looperThread = new HandlerThread("TVK-TaskLooper");
            looperThread.start();
        }
        return looperThread.getLooper();
    }
}
