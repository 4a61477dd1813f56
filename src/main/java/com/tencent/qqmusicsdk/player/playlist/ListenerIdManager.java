/*
 * Hands out integer listener ids from one process-wide counter. The shared manager's counter is
 * seeded at 100000, so the first nextId call returns 100001.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class ListenerIdManager {
    private final AtomicInteger idCounter;
    private static ListenerIdManager instance;

    private ListenerIdManager(int init) {
        idCounter = new AtomicInteger(init);
    }

    /**
     * Synchronized so two first callers cannot create two counters; the context argument is not
     * read.
     */
    public synchronized static ListenerIdManager getInstance(Context context) {
        if (instance == null)
            instance = new ListenerIdManager(100000);
        return instance;
    }

    public int nextId() {
        return idCounter.incrementAndGet();
    }

}
