package data;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the handlers of the screens that loaded data is posted to; release() drops them all.
 */
public class DataLoader {

    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<>();

    public void addHandler(Handler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void release() {
        handlers.clear();
    }
}
