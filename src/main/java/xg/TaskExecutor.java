package xg;

import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;

/**
 * Runs {@link Task.Callback}s off the main thread, on the app's default priority pool.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public <T> void submit(final Task.Callback<T> callback) {
        PriorityThreadPool.getDefault().submit(jobContext -> callback.execute(new Task.Params()));
    }
}
