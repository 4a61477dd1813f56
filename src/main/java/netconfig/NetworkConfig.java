package netconfig;

import android.content.Context;

/**
 * Settings the main process's network service starts with: the application context it works in.
 */
public class NetworkConfig {
    public final Context context;

    private NetworkConfig(Context context) {
        this.context = context;
    }

    public static NetworkConfig create(Context context) {
        return new NetworkConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
