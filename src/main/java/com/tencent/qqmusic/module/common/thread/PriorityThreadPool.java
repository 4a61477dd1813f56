/*
 * Runs jobs on an executor and attaches a priority to each submission. The constructors either
 * wrap a given executor or build a fixed-size ThreadPoolExecutor over a PriorityBlockingQueue,
 * using PriorityThreadFactory threads. Every submission path ends in submitWithListener, which
 * wraps the job, its priority and an optional listener in a Worker, hands it to the executor and
 * returns it as the Future. Plain Runnables are first adapted into Jobs and wrapped in
 * DelegatedXJob.
 */
package com.tencent.qqmusic.module.common.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.thread.internel.DelegatedXJob;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool {
    /**
     * A context whose isCancelled returns false unless the proxy says otherwise, and whose
     * setCancelListener stores nothing.
     */
    public static final PriorityThreadPool.JobContext defaultJobContext = new PriorityThreadPool.JobContext() {
        @Override
        public void setCancelListener(CancelListener listener) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1057] >> 1 & 1) > 0) {
                SwordProxy.proxyOneArg(listener, this, 75658);
            }
        }

        @Override
        public boolean isCancelled() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1057] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75657);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }
    };
    private final Executor executor;

    /**
     * Four fixed instances, with levels 0 for URGENT through 3 for BACKGROUND; only BACKGROUND is
     * marked not interruptible. The constructor is package-private, so callers pick one of these.
     */
    public static final class Priority {

        public static final PriorityThreadPool.Priority URGENT = new PriorityThreadPool.Priority(0,
                true);

        public static final PriorityThreadPool.Priority NORMAL = new PriorityThreadPool.Priority(1,
                true);

        public static final PriorityThreadPool.Priority LOW = new PriorityThreadPool.Priority(2,
                true);

        public static final PriorityThreadPool.Priority BACKGROUND = new PriorityThreadPool.Priority(
                3, false);

        final int level;

        final boolean interruptible;

        Priority(int level, boolean interruptible) {
            this.level = level;
            this.interruptible = interruptible;
        }
    }

    public interface Job<T> {

        /**
         * Receives a JobContext through which the job can check for cancellation and register a
         * cancel listener.
         */
        T run(PriorityThreadPool.JobContext jobContext);
    }

    public interface CancelListener {

        void onCancel();
    }

    public interface JobContext {

        void setCancelListener(PriorityThreadPool.CancelListener listener);

        boolean isCancelled();
    }

    public PriorityThreadPool(String name, int maximumPoolSize) {
        // Defaults are a thread priority of 10, core threads allowed to time out, and no
        // uncaught-exception handler.
        this(name, maximumPoolSize, 10);
    }

    public PriorityThreadPool(String name, int maximumPoolSize, int priority) {
        this(name, maximumPoolSize, priority, true);
    }

    public PriorityThreadPool(String name, int maximumPoolSize, int priority,
            boolean allowCoreThreadTimeout) {
        this(name, maximumPoolSize, priority, allowCoreThreadTimeout, null);
    }

    public PriorityThreadPool(String name, int maximumPoolSize, int priority,
            boolean allowCoreThreadTimeout, Thread.UncaughtExceptionHandler exceptionHandler) {
        this(createExecutor(name, maximumPoolSize, priority, allowCoreThreadTimeout,
                exceptionHandler));
    }

    /**
     * AsyncTask uses this constructor to wrap its SerialExecutor.
     */
    public PriorityThreadPool(Executor executor) {
        this.executor = executor;
    }

    private static Executor createExecutor(String name, int maximumPoolSize, int priority,
            boolean allowCoreThreadTimeout, Thread.UncaughtExceptionHandler exceptionHandler) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1057] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{name, maximumPoolSize, priority,
                    allowCoreThreadTimeout, exceptionHandler}, null, 75660);
            if (proxyResult.isSupported) {
                return (Executor) proxyResult.result;
            }
        }
        ThreadPoolExecutor result;
        // Core and maximum size are equal because the PriorityBlockingQueue is unbounded, so
        // ThreadPoolExecutor never starts threads beyond the core size. A maximumPoolSize of 0 or
        // less makes the constructor throw IllegalArgumentException.
        result = new ThreadPoolExecutor(maximumPoolSize, maximumPoolSize, 20L, TimeUnit.SECONDS,
                new PriorityBlockingQueue(),
                new PriorityThreadFactory(name, priority, exceptionHandler));

        // When true, even core threads end after 20 idle seconds, so an idle pool can shrink to no
        // threads.
        result.allowCoreThreadTimeOut(allowCoreThreadTimeout);

        return result;
    }

    public void execute(@NonNull Runnable runnable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1058] & 1) > 0
                && SwordProxy.proxyOneArg(runnable, this, 75665).isSupported) {
            return;
        }
        // Plain runnables default to NORMAL priority.
        executeWithPriority(runnable, PriorityThreadPool.Priority.NORMAL);
    }

    /**
     * Adapts the Runnable into a Job that returns null. The resulting Future is not returned, so
     * the caller cannot wait on the task or cancel it.
     */
    public void executeWithPriority(@NonNull final Runnable task,
            @NonNull PriorityThreadPool.Priority priority) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1057] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{task, priority}, this, 75664).isSupported) {
            return;
        }
        PriorityThreadPool.Job<Object> job = new PriorityThreadPool.Job<Object>() {
            @Override
            public Object run(JobContext jc) {
                byte[] switches71 = SwordSwitches.switches7;
                if (switches71 != null && (switches71[1057] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 75659);
                    if (result.isSupported) {
                        return result.result;
                    }
                }
                task.run();
                return null;
            }
        };
        this.<Object>submitWithPriority(new DelegatedXJob<>(job), priority);
    }

    public <T> Future<T> submit(@NonNull PriorityThreadPool.Job<T> job) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1057] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(job, this, 75663);
            if (result.isSupported) {
                return (Future) result.result;
            }
        }
        // Defaults to NORMAL priority.
        return submitWithPriority(job, PriorityThreadPool.Priority.NORMAL);
    }

    public <T> Future<T> submitWithPriority(@NonNull PriorityThreadPool.Job<T> job,
            @NonNull PriorityThreadPool.Priority priority) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1057] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{job, priority}, this, 75662);
            if (result.isSupported) {
                return (Future) result.result;
            }
        }
        // Submits with no listener.
        return submitWithListener(job, priority, null);
    }

    public <T> Future<T> submitWithListener(@NonNull PriorityThreadPool.Job<T> job,
            @NonNull PriorityThreadPool.Priority priority,
            @Nullable FutureListener<T> listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1057] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{job, priority, listener}, this, 75661);
            if (result.isSupported) {
                return (Future) result.result;
            }
        }
        // The Worker is both what the executor runs and the Future returned to the caller;
        // listener may be null.
        Worker<T> w = new Worker<>(job, priority, listener);
        executor.execute(w);
        return w;
    }

}
