/*
 * Puts this package's Job, Future and Priority types in front of the module's priority thread pool
 * and hands out three lazily created shared pools. submit wraps the caller's job so that, when the
 * module pool runs it, the job receives a ContextAdapter over the module's job context. It returns
 * a Future that forwards every call to the module's future. Each Priority constant carries the
 * matching module priority, which submit passes on.
 */
package com.tencent.qqmusic.innovation.common.util.thread;

import android.os.Process;

/**
 * Shared pools that run {@link ThreadPool.Job}s by priority: a default pool, an io pool for
 * blocking file and network work, and a single-thread background pool. The work is done by
 * {@link com.tencent.qqmusic.module.common.thread.PriorityThreadPool}.
 */
public final class PriorityThreadPool {

    /** Order in which queued jobs start: URGENT first, BACKGROUND last. */
    public static final class Priority {
        /**
         * Each constant wraps the module pool's priority of the same name, and submit hands that
         * wrapped value to the module pool.
         */
        public static final Priority URGENT =
                new Priority(com.tencent.qqmusic.module.common.thread.PriorityThreadPool.Priority.URGENT);
        public static final Priority NORMAL =
                new Priority(com.tencent.qqmusic.module.common.thread.PriorityThreadPool.Priority.NORMAL);
        public static final Priority LOW =
                new Priority(com.tencent.qqmusic.module.common.thread.PriorityThreadPool.Priority.LOW);
        public static final Priority BACKGROUND =
                new Priority(com.tencent.qqmusic.module.common.thread.PriorityThreadPool.Priority.BACKGROUND);

        /**
         * It is package-private so submit can read it; callers only see the constants.
         */
        final com.tencent.qqmusic.module.common.thread.PriorityThreadPool.Priority value;

        private Priority(com.tencent.qqmusic.module.common.thread.PriorityThreadPool.Priority value) {
            this.value = value;
        }
    }

    /**
     * The value is never below 2, so with 1 reported core the default and io pools get sizes 3 and
     * 4, and with 8 cores they get 9 and 16.
     */
    private static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    /**
     * Each shared pool is built at most once by double-checked locking; volatile makes a pool
     * built on one thread fully visible to the others.
     */
    private static volatile PriorityThreadPool sDefault;
    private static volatile PriorityThreadPool sIo;
    private static volatile PriorityThreadPool sBackground;

    private final com.tencent.qqmusic.module.common.thread.PriorityThreadPool pool;

    private PriorityThreadPool(String name, int size, int threadPriority) {
        pool = new com.tencent.qqmusic.module.common.thread.PriorityThreadPool(name, size, threadPriority);
    }

    public static PriorityThreadPool getDefault() {
        if (sDefault == null) {
            synchronized (PriorityThreadPool.class) {
                if (sDefault == null) {
                    sDefault = new PriorityThreadPool("priority-default", CPU_COUNT + 1,
                            Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
        }
        return sDefault;
    }

    public static PriorityThreadPool getInstance() {
        return getDefault();
    }

    public static PriorityThreadPool getIoInstance() {
        if (sIo == null) {
            synchronized (PriorityThreadPool.class) {
                if (sIo == null) {
                    sIo = new PriorityThreadPool("priority-io", CPU_COUNT * 2,
                            Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
        }
        return sIo;
    }

    public static PriorityThreadPool getBackgroundInstance() {
        if (sBackground == null) {
            synchronized (PriorityThreadPool.class) {
                if (sBackground == null) {
                    // This is the only pool created with size 1, and the only one with the lowest
                    // thread priority.
                    sBackground = new PriorityThreadPool("priority-background", 1,
                            Process.THREAD_PRIORITY_LOWEST);
                }
            }
        }
        return sBackground;
    }

    public <T> Future<T> submit(ThreadPool.Job<T> job) {
        return submit(job, Priority.NORMAL);
    }

    public <T> Future<T> submit(final ThreadPool.Job<T> job, Priority priority) {
        // The module pool calls the lambda with its own job context, which ContextAdapter turns
        // into this package's JobContext before the caller's job runs; a null priority becomes
        // NORMAL.
        final com.tencent.qqmusic.module.common.thread.Future<T> future = pool.submitWithPriority(
                jc -> job.run(new ContextAdapter(jc)), priority == null ? Priority.NORMAL.value : priority.value);
        // Every method forwards to the module future, so cancelling, state checks and waiting
        // behave as the module pool defines them.
        return new Future<T>() {
            @Override
            public void cancel() {
                future.cancel();
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public T get() {
                return future.get();
            }

            @Override
            public void waitDone() {
                future.waitDone();
            }
        };
    }

    /**
     * It lets jobs check cancellation and register a cancel listener through this package's
     * interface while the module context does the work.
     */
    private static final class ContextAdapter implements ThreadPool.JobContext {
        private final com.tencent.qqmusic.module.common.thread.PriorityThreadPool.JobContext context;

        ContextAdapter(com.tencent.qqmusic.module.common.thread.PriorityThreadPool.JobContext context) {
            this.context = context;
        }

        @Override
        public boolean isCancelled() {
            return context.isCancelled();
        }

        @Override
        public void setCancelListener(final ThreadPool.CancelListener listener) {
            // listener::onCancel converts the listener to the module's listener type; a null
            // listener is passed through as null instead of being wrapped.
            context.setCancelListener(listener == null ? null : listener::onCancel);
        }
    }
}
