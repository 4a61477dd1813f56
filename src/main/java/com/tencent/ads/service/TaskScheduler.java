package com.tencent.ads.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small background tasks of the ad views (image loads) on a pool of two threads; stop()
 * drops the tasks not yet run, and the next addTask starts a new pool.
 */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return instance;
    }

    private ExecutorService executor;

    private TaskScheduler() {
    }

    public synchronized void addTask(Runnable task) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
        executor.execute(task);
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
