package ki;

import android.content.Context;

/**
 * Watches the device's network (through the common module's observer) and reports its type as a
 * code: 1000 none, 1020 mobile of unknown generation, 1021 2G, 1022 3G, 1023 4G, 1024/1025 5G,
 * 1030 WiFi. A debug state, when set, is reported in place of the real one.
 */
public class NetworkObserver {
    private final com.tencent.qqmusic.module.common.network.NetworkObserver observer =
            new com.tencent.qqmusic.module.common.network.NetworkObserver();

    private volatile Integer debugState = null;

    /** Binds the observer to the application context; call before start. */
    public void setup(Context context) {
        observer.setAppContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Starts listening to network changes. */
    public void start(Context context) {
        observer.registerReceiver(context);
    }

    /** Stops listening to network changes. */
    public void stop(Context context) {
        observer.unregisterReceiver(context);
    }

    public int getNetworkType() {
        Integer state = debugState;
        return state != null ? state : observer.getNetworkState();
    }

    public Integer getDebugState() {
        return debugState;
    }

    /** Forces the reported network type (null goes back to the real one). */
    public void setDebugState(Integer state) {
        debugState = state;
    }

    public void addListener(NetworkChangeListener listener) {
        observer.addNetworkChangeListener(listener);
    }

    public void removeListener(NetworkChangeListener listener) {
        observer.removeNetworkChangeListener(listener);
    }
}
