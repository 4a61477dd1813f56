package com.tencent.qqmusic.innovation.common.util.thread;

/**
 * The job types run by {@link PriorityThreadPool}.
 */
public final class ThreadPool {

    private ThreadPool() {
    }

    /** A unit of work; it may check the context to stop early when cancelled. */
    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface CancelListener {
        void onCancel();
    }

    /** What a running job can ask about its own run. */
    public interface JobContext {
        boolean isCancelled();

        void setCancelListener(CancelListener listener);
    }
}
