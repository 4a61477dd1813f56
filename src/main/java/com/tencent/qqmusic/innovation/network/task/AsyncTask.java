package com.tencent.qqmusic.innovation.network.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The network tasks' AsyncTask: {@link #doInBackground} runs on the executor given to
 * {@link #executeOnExecutor}, while {@link #onPreExecute} runs on the caller and progress, result
 * and cancellation are delivered on the main thread, as with android.os.AsyncTask. The work handed
 * to the executor is Comparable by the task's priority (higher first, equal ones in the order they
 * were started), so a pool over a PriorityBlockingQueue (ThreadPoolManager) runs the more urgent
 * requests first. A task runs once.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        /** Not started yet. */
        PENDING,
        /** Started (queued or running). */
        RUNNING,
        /** onPostExecute or onCancelled has been called. */
        FINISHED
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();

    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    private volatile int priority = 0;

    private volatile Params[] params;

    private final PriorityFuture<Result> future;

    public AsyncTask() {
        future = new PriorityFuture<Result>(this, new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                taskInvoked.set(true);
                Result result = null;
                try {
                    result = doInBackground(params);
                } catch (Throwable t) {
                    cancelled.set(true);
                    throw t;
                } finally {
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    // The result is still delivered by the worker.
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    /** Runs on a pool thread with the parameters given to executeOnExecutor. */
    protected abstract Result doInBackground(Params... params);

    /** Runs on the calling thread just before the task is handed to the executor. */
    protected void onPreExecute() {
    }

    /** Runs on the main thread with the result, unless the task was cancelled. */
    protected void onPostExecute(Result result) {
    }

    /** Runs on the main thread for each {@link #publishProgress} call. */
    protected void onProgressUpdate(Progress... values) {
    }

    /** Runs on the main thread in place of onPostExecute when the task was cancelled. */
    protected void onCancelled() {
    }

    /** Sends progress to {@link #onProgressUpdate} on the main thread; ignored once cancelled. */
    protected final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    /** Priority in the executor's queue: higher runs first; 0 unless set. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Cancels the task: a queued task never runs, a running one is interrupted when
     * mayInterruptIfRunning; onCancelled is called instead of onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Starts the task on the executor.
     *
     * @throws IllegalStateException when the task was already started
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException(status == Status.RUNNING
                    ? "Cannot execute task: the task is already running."
                    : "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }
        status = Status.RUNNING;
        onPreExecute();
        this.params = params;
        future.sequence = SEQUENCE.getAndIncrement();
        executor.execute(future);
        return this;
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private void postResult(final Result result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    /** The task's work as the executor sees it, ordered by the task's priority. */
    private static class PriorityFuture<R> extends FutureTask<R> implements Comparable<PriorityFuture<?>> {

        private final AsyncTask<?, ?, ?> task;

        volatile long sequence;

        PriorityFuture(AsyncTask<?, ?, ?> task, Callable<R> callable) {
            super(callable);
            this.task = task;
        }

        @Override
        public int compareTo(PriorityFuture<?> other) {
            if (task.priority != other.task.priority) {
                return task.priority > other.task.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
