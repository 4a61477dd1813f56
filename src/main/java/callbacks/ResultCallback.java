package callbacks;

/**
 * Receives the result of an asynchronous step (an address list, a domain's best address, a
 * listener to notify); the result may be null when the step failed.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
