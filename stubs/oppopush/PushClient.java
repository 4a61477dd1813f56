// Stand-in for the OPPO (HeyTap) push SDK (package oppopush): the client of the ColorOS push
// service. The service is only reached through the OPPO SDK, which isn't on this machine, so no
// device supports it here and nothing is registered.
package oppopush;

import android.content.Context;

import oppocallback.PushCallback;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    private String registerId;

    public static PushClient getInstance() {
        return INSTANCE;
    }

    /** Whether the ColorOS push service can be used on this device. */
    public static boolean isSupportPush(Context context) {
        return false;
    }

    /** Registers the app; the callback gets the register id once the service gave one. */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }

    public void requestNotificationPermission() {
    }

    /** Withdraws the registration; fails when there is no register id. */
    public void unregister() {
        if (registerId == null) {
            throw new IllegalArgumentException("no register id");
        }
        registerId = null;
    }
}
