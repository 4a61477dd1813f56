package com.tencent.qqmusic.splib.workpool;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the thread pool builders: a subclass makes the pool in {@link #create()}, and
 * {@link #builder()} names its threads after {@link #poolName(String)} when one is given.
 */
public abstract class BasePoolBuilder<T> {
    private String mPoolName;

    protected abstract T create();

    public abstract BasePoolType getType();

    public BasePoolBuilder<T> poolName(String poolName) {
        mPoolName = poolName;
        return this;
    }

    public T builder() {
        T pool = create();
        final String poolName = mPoolName;
        if (poolName != null && pool instanceof ThreadPoolExecutor) {
            final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
            final AtomicInteger threadNumber = new AtomicInteger(1);
            ((ThreadPoolExecutor) pool).setThreadFactory(r -> {
                Thread thread = defaultFactory.newThread(r);
                thread.setName(poolName + "-" + threadNumber.getAndIncrement());
                return thread;
            });
        }
        return pool;
    }
}
