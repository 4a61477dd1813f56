/*
 * Creates named threads that set their own Android scheduling priority when they start and can
 * carry an uncaught-exception handler. Names are the prefix, a dash and a counter that starts at
 * 0, and each creation is logged with the thread's id.
 */
package com.tencent.qqmusic.module.common.thread;

import android.os.Process;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriorityThreadFactory implements ThreadFactory {

    private final String namePrefix;
    private final int priority;
    /**
     * Atomic so that threads created concurrently get distinct numbers, for example "pool-0" then
     * "pool-1".
     */
    private final AtomicInteger threadNumber;
    private final Thread.UncaughtExceptionHandler exceptionHandler;

    public PriorityThreadFactory(String namePrefix, int priority) {
        this(namePrefix, priority, null);
    }

    public PriorityThreadFactory(String namePrefix, int priority,
            Thread.UncaughtExceptionHandler exceptionHandler) {
        this.threadNumber = new AtomicInteger();
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1056] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(runnable, this, 75656);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
        }
        String name = namePrefix + "-" + this.threadNumber.getAndIncrement();
        Thread result = new Thread(runnable, name) {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1056] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 75655).isSupported) {
                    return;
                }
                // Process.setThreadPriority acts on the calling thread, so the priority is applied
                // here inside the new thread rather than in newThread, which runs on the creator's
                // thread.
                Process.setThreadPriority(PriorityThreadFactory.this.priority);
                super.run();
            }
        };
        // When the handler is null, the thread keeps the default uncaught-exception handling.
        if (exceptionHandler != null) {
            result.setUncaughtExceptionHandler(exceptionHandler);
        }
        CMLog.logger.info("PriorityThreadFactory",
                "[newThread] " + name + " id is " + result.getId());
        return result;
    }

}
