package xg;

/**
 * A piece of background work for {@link TaskExecutor}: the Callback runs on a pool thread and is
 * handed the task's Params.
 */
public final class Task {

    private Task() {
    }

    /** What a running task is handed; carries nothing yet. */
    public static final class Params {
    }

    public interface Callback<T> {
        T execute(Params params);
    }
}
