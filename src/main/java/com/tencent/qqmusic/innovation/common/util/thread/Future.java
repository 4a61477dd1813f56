package com.tencent.qqmusic.innovation.common.util.thread;

/**
 * The pending result of a job submitted to a {@link PriorityThreadPool}.
 */
public interface Future<T> {

    /** Asks the job to stop; a job that has not started yet will not run. */
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits for the job to finish and returns its result (null if it was cancelled). */
    T get();

    /** Waits for the job to finish. */
    void waitDone();
}
