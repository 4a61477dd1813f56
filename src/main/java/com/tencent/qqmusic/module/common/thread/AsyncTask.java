/*
 * Runs a one-shot background computation and delivers its outcome through a handler on the main
 * looper. executeOnExecutor moves the task from PENDING to RUNNING, calls onPreExecute, stores the
 * params in the worker and queues the FutureTask at LOW priority. On a pool thread the worker
 * marks the task invoked, runs doInBackground and posts the result as message 1. InternalHandler
 * then calls finish, which picks onCancelledResult or onPostExecute and marks the task FINISHED.
 * If the future completes without the worker having started, done posts the result, or null on
 * cancellation, so the handler still hears of the task.
 */
package com.tencent.qqmusic.module.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.thread.internel.ArrayDeque;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * Shared by every task: SerialExecutor passes its queued runnables to threadPoolExecutor,
     * which the static block builds from threadFactory and workQueue.
     */
    private static final ThreadFactory threadFactory;
    private static final BlockingQueue<Runnable> workQueue;
    private static final Executor threadPoolExecutor;

    /**
     * Built lazily by getDefaultPool with double-checked locking; volatile so a thread that sees
     * the reference also sees a fully constructed pool.
     */
    @Nullable
    private static volatile PriorityThreadPool defaultPool;

    /**
     * Read by isCancelled, which finish uses to choose onCancelledResult over onPostExecute.
     */
    private final AtomicBoolean cancelled;
    /**
     * Set by the worker before doInBackground runs. done then posts only when the worker never
     * started, for example when the future was cancelled while still queued, so the handler never
     * gets two results for one task.
     */
    private final AtomicBoolean taskInvoked;
    /**
     * Written on the calling thread in executeOnExecutor and on the handler thread in finish, so
     * it is volatile for cross-thread reads through getStatus.
     */
    private volatile Status status;

    private final WorkerRunnable<Params, Result> worker;
    private final FutureTask<Result> future;

    /**
     * Runs on the handler thread when message 1 arrives.
     */
    private void finish(Result result) {
        // As in each method here other than the constructors, a set bit in SwordSwitches.switches7
        // hands the call to SwordProxy first, and a result that reports supported replaces the
        // method's own body.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1056] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(result, this, 75654).isSupported) {
            return;
        }
        if (isCancelled()) {
            onCancelledResult(result);
        } else {
            onPostExecute(result);
        }
        // Set only after the callback returns, so getStatus still reports RUNNING inside
        // onPostExecute or onCancelledResult.
        status = Status.FINISHED;
    }

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /**
     * Dispatches on msg.what: 2 passes the whole data array to onProgressUpdate, 1 passes data[0]
     * to finish, and any other code is ignored.
     */
    private static class InternalHandler extends Handler {
        InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1053] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 75629).isSupported) {
                return;
            }
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case 2:
                    result.task.onProgressUpdate(result.data);
                    break;
                case 1:
                    result.task.finish(result.data[0]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs submitted runnables one at a time, in submission order, on threadPoolExecutor. execute
     * and scheduleNext share the instance lock because scheduleNext is also called from pool
     * threads.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque();
        Runnable active;

        /**
         * Polls the next wrapper into active. When the queue is empty, active becomes null, so the
         * next execute call starts the chain again.
         */
        synchronized void scheduleNext() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1053] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 75632).isSupported) {
                return;
            }
            if ((this.active = this.tasks.poll()) != null) {
                threadPoolExecutor.execute(this.active);
            }

        }

        @Override
        public synchronized void execute(@NonNull final Runnable command) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1053] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(command, this, 75631).isSupported) {
                return;
            }
            this.tasks.offer(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[1053] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 75630).isSupported) {
                        return;
                    }
                    try {
                        command.run();
                    } finally {
                        // The finally block ensures that a command that throws still moves the
                        // queue on. Without it, every later task would stay queued.
                        SerialExecutor.this.scheduleNext();
                    }

                }
            });
            // Starts a run only when idle. For example, if A and B are submitted back to back, A
            // starts because active is null; B waits because active is A's wrapper; and A's
            // finally then polls B.
            if (this.active == null) {
                this.scheduleNext();
            }

        }
    }

    /**
     * Pairs a task with the payload of a handler message. postResult passes a single result, so
     * data is a one-element array that the handler reads as data[0].
     */
    private static class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        @SafeVarargs
        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * The params are assigned by executeOnExecutor before the future is queued, so call sees them
     * when it runs.
     */
    private abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * The default pool wraps a SerialExecutor, so tasks started with execute run one after another
     * rather than in parallel.
     */
    @NonNull
    public static PriorityThreadPool getDefaultPool() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1056] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 75649);
            if (result.isSupported) {
                return (PriorityThreadPool) result.result;
            }
        }

        if (defaultPool == null) {
            synchronized (AsyncTask.class) {
                if (defaultPool == null) {
                    defaultPool = new PriorityThreadPool(new AsyncTask.SerialExecutor());
                }
            }
        }

        return defaultPool;
    }

    /**
     * Sends message 1 to the main-looper handler and returns the same result, so call also yields
     * it as the future's value.
     */
    private Result postResult(Result result) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1054] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, this, 75637);
            if (proxyResult.isSupported) {
                return (Result) proxyResult.result;
            }
        }
        Message message = HandlerHolder.handler.obtainMessage(1, new AsyncTaskResult(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Only posts when the worker never ran; if it did run, postResult has already sent message 1.
     */
    private void postResultIfNotInvoked(Result result) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1054] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(result, this, 75636).isSupported) {
            return;
        }
        if (!this.taskInvoked.get()) {
            this.postResult(result);
        }

    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1055] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(params, this, 75648);
            if (result.isSupported) {
                return (AsyncTask) result.result;
            }
        }
        // Uses the shared serial default pool.
        return this.executeOnExecutor(getDefaultPool(), params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(PriorityThreadPool pool, Params... params) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1056] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pool, params}, this, 75652);
            if (result.isSupported) {
                return (AsyncTask) result.result;
            }
        }
        // A task is single-use: a second call throws IllegalStateException, whether the first run
        // is still going or finished.
        if (this.status != AsyncTask.Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        this.status = AsyncTask.Status.RUNNING;
        // onPreExecute runs synchronously on the caller's thread, before any background work is
        // queued.
        this.onPreExecute();
        // Assigned before the future reaches the pool, so the worker cannot start without its
        // params.
        this.worker.params = params;
        pool.executeWithPriority(this.future, PriorityThreadPool.Priority.LOW);
        return this;
    }

    public final Status getStatus() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1054] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75638);
            if (result.isSupported) {
                return (Status) result.result;
            }
        }
        return this.status;
    }

    /**
     * Runs on a pool thread; its return value is posted to the handler and becomes the future's
     * value.
     */
    public abstract Result doInBackground(Params... params);

    public final boolean isCancelled() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1055] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75644);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.cancelled.get();
    }

    public void onCancelled() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1055] >> 2 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 75643);
        }
    }

    /**
     * By default the result is dropped and onCancelled is called.
     */
    public void onCancelledResult(Result result) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1055] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(result, this, 75642).isSupported) {
            return;
        }
        this.onCancelled();
    }

    public void onPostExecute(Result result) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1054] >> 7 & 1) > 0) {
            SwordProxy.proxyOneArg(result, this, 75640);
        }
    }

    public void onPreExecute() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1054] >> 6 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 75639);
        }
    }

    /**
     * Final, so subclasses cannot override it; it is reached through message 2 on the handler.
     */
    @SafeVarargs
    public final void onProgressUpdate(Progress... values) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1055] & 1) > 0) {
            SwordProxy.proxyOneArg(values, this, 75641);
        }
    }

    static {
        // Names the threads QQMusicAsyncTask_1, QQMusicAsyncTask_2 and so on; the counter starts
        // at 1 and is atomic because several threads may be created at the same time.
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1053] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(runnable, this, 75626);
                    if (result.isSupported) {
                        return (Thread) result.result;
                    }
                }
                String name = "QQMusicAsyncTask_" + this.threadNumber.getAndIncrement();
                return new Thread(runnable, name);
            }
        };
        workQueue = new LinkedBlockingQueue(10);
        // Following ThreadPoolExecutor rules, the pool keeps one core thread and queues up to 10
        // runnables, then adds threads up to 128 and rejects anything past that; threads above the
        // core exit after 1 second idle.
        threadPoolExecutor = new ThreadPoolExecutor(1, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
        defaultPool = null;
    }

    /**
     * The handler is created when HandlerHolder is first touched, on the first postResult. It uses
     * the main looper, or the current thread's looper if there is no main looper.
     */
    static final class HandlerHolder {
        static final InternalHandler handler = new InternalHandler(Looper.getMainLooper() != null ? Looper.getMainLooper() : Looper.myLooper());
    }

    public AsyncTask() {
        this.cancelled = new AtomicBoolean();
        this.taskInvoked = new AtomicBoolean();
        this.status = Status.PENDING;
        this.worker = new WorkerRunnable<Params, Result>() {
            @Override
            public Result call() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1053] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75627);
                    if (result.isSupported) {
                        return (Result) result.result;
                    }
                }

                // Set first so that done, which runs after call returns, does not post a second
                // result.
                AsyncTask.this.taskInvoked.set(true);
                // 10 is Android's THREAD_PRIORITY_BACKGROUND, applied to the pool thread while
                // this task runs.
                Process.setThreadPriority(10);
                return AsyncTask.this.postResult(AsyncTask.this.doInBackground(this.params));

            }
        };
        this.future = new FutureTask<Result>(this.worker) {
            @Override
            public void done() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1053] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 75628).isSupported) {
                    return;
                }
                try {
                    // After a normal run taskInvoked is already true, so this posts nothing
                    // further.
                    AsyncTask.this.postResultIfNotInvoked(this.get());
                } catch (InterruptedException e) {
                    Log.w("QQMusicAsyncTask", e);
                } catch (ExecutionException e) {
                    // Rethrows the exception from doInBackground, as the cause, on the thread that
                    // completed the future.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // A future cancelled before its worker started still posts null, so finish
                    // runs and the status reaches FINISHED.
                    AsyncTask.this.postResultIfNotInvoked(null);
                }

            }
        };
    }
}
