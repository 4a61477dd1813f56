package vm;

/**
 * Told when data it watches changed; isError is set when the change is a failed load.
 */
public interface DataListener {
    void onDataChanged(boolean isError);
}
