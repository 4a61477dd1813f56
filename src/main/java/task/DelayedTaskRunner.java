package task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread, after the code that posted them has returned.
 */
public class DelayedTaskRunner {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Nothing to set up: the tasks run on the main thread's looper, which always exists. */
    public static void init(Context context) {
    }

    public static void post(Runnable task) {
        sHandler.post(task);
    }
}
