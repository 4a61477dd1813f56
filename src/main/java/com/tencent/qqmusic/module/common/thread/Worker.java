package com.tencent.qqmusic.module.common.thread;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs one job on a pool thread. It is the Runnable handed to the executor, the Future handed to
 * the caller and the JobContext handed to the job. Workers are ordered by priority level, then
 * by submission order, for the pool's priority queue.
 */
class Worker<T> implements Runnable, Future<T>, PriorityThreadPool.JobContext, Comparable<Worker<?>> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final PriorityThreadPool.Job<T> job;

    private final PriorityThreadPool.Priority priority;

    private final FutureListener<T> listener;

    private final long sequence = SEQUENCE.getAndIncrement();

    private PriorityThreadPool.CancelListener cancelListener;

    private volatile boolean cancelled;

    private boolean done;

    private T result;

    private Thread runner;

    Worker(PriorityThreadPool.Job<T> job, PriorityThreadPool.Priority priority, FutureListener<T> listener) {
        this.job = job;
        this.priority = priority;
        this.listener = listener;
    }

    @Override
    public void run() {
        T value = null;
        if (!cancelled) {
            synchronized (this) {
                runner = Thread.currentThread();
            }
            try {
                value = job.run(this);
            } catch (Throwable t) {
                // A job that throws completes with a null result.
                value = null;
            } finally {
                synchronized (this) {
                    runner = null;
                    // Clears an interrupt that cancel() may have set, so the pool thread goes on.
                    Thread.interrupted();
                }
            }
        }
        synchronized (this) {
            result = value;
            done = true;
            notifyAll();
        }
        if (listener != null) {
            if (cancelled) {
                listener.onFutureCancelled(this);
            } else {
                listener.onFutureDone(this);
            }
        }
    }

    @Override
    public void cancel() {
        PriorityThreadPool.CancelListener toNotify;
        synchronized (this) {
            if (cancelled || done) {
                return;
            }
            cancelled = true;
            toNotify = cancelListener;
            if (runner != null && priority.interruptible) {
                runner.interrupt();
            }
        }
        if (toNotify != null) {
            toNotify.onCancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized T get() {
        waitDone();
        return result;
    }

    @Override
    public synchronized void waitDone() {
        while (!done) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public synchronized void setCancelListener(PriorityThreadPool.CancelListener listener) {
        cancelListener = listener;
        if (cancelled && listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public int compareTo(Worker<?> other) {
        if (priority.level != other.priority.level) {
            return priority.level < other.priority.level ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
