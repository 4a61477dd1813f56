package task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks later on the main thread, after the code that posted them has returned, or after a
 * delay on the main thread or a background thread.
 */
public class DelayedTaskRunner {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService sBackground = Executors.newSingleThreadScheduledExecutor();

    /** Nothing to set up: the tasks run on the main thread's looper, which always exists. */
    public static void init(Context context) {
    }

    public static void post(Runnable task) {
        sHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        sHandler.postDelayed(task, delayMillis);
    }

    public static void postMain(Runnable task, long delayMillis) {
        sHandler.postDelayed(task, delayMillis);
    }

    public static void postBackground(Runnable task, long delayMillis) {
        sBackground.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
