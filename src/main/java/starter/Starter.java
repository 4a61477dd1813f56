package starter;

/**
 * The main process's start: marks that it has begun, once.
 */
public class Starter {
    public static final Starter INSTANCE = new Starter();

    private boolean started;

    private Starter() {
    }

    public synchronized void start() {
        started = true;
    }
}
