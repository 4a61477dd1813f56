package com.tencent.ads.offline;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the offline video downloads one after another on one thread; it counts as running while a
 * download is queued or in progress.
 */
class DownloadQueue {

    private static final DownloadQueue instance = new DownloadQueue();

    static DownloadQueue getInstance() {
        return instance;
    }

    private ThreadPoolExecutor executor;

    private DownloadQueue() {
    }

    /** Makes ready to take downloads. */
    synchronized void start() {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
    }

    synchronized void execute(DownloadTask task) {
        start();
        executor.execute(task);
    }

    synchronized boolean isRunning() {
        return executor != null && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty());
    }
}
