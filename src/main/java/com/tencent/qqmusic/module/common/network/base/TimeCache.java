package com.tencent.qqmusic.module.common.network.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Items kept in the order they were added; items whose time is older than the maximum age are
 * dropped when a new item is added. Thread-safe.
 */
public class TimeCache<T extends TimeCache.ITimeData> {

    /**
     * An item with the time it is kept by.
     */
    public interface ITimeData {
        long getTime();

        void refresh();
    }

    private final List<T> items = new ArrayList<>();
    private long maxAge = Long.MAX_VALUE;

    public synchronized void setMaxAge(long maxAgeMs) {
        this.maxAge = maxAgeMs;
    }

    public synchronized void add(T item) {
        long now = System.currentTimeMillis();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (now - items.get(i).getTime() > maxAge) {
                items.remove(i);
            }
        }
        items.add(item);
    }

    /**
     * The item added last, or null when there is none.
     */
    public synchronized T getLatest() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
