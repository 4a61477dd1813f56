package com.tencent.ads.service;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The ad service's scheduler of periodic upkeep: once started, it flushes the app's ad frequency
 * state (new day, expired play times) every ten minutes. start() may be called again; it starts
 * the scheduler only once.
 */
public class AdTaskScheduler {

    private static final AdTaskScheduler instance = new AdTaskScheduler();

    public static AdTaskScheduler getInstance() {
        return instance;
    }

    private ScheduledExecutorService executor;

    private AdTaskScheduler() {
    }

    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                AppConfigController.getInstance().flushCache();
            }
        }, 10, 10, TimeUnit.MINUTES);
    }
}
