package scheduler;

import android.os.HandlerThread;

/**
 * The main process's background thread for scheduled tasks: started with the application and
 * stopped when it exits.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private HandlerThread thread;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("TaskScheduler");
            thread.start();
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }
}
