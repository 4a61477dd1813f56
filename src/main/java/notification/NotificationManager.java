package notification;

import android.app.Service;

/**
 * The player process's notification side: the application's listener, and the player service it
 * is attached to. Attaching tells the listener the service is there.
 */
public class NotificationManager {
    private static final NotificationManager INSTANCE = new NotificationManager();

    private volatile PlayerNotificationListener listener;
    private volatile Service service;

    public static NotificationManager getInstance() {
        return INSTANCE;
    }

    public void setListener(PlayerNotificationListener listener) {
        this.listener = listener;
    }

    public void attachService(Service service) {
        this.service = service;
        PlayerNotificationListener l = listener;
        if (l != null) {
            l.onServiceCreated(service);
        }
    }
}
