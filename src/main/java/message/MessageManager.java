package message;

import android.content.Context;

import com.tencent.qqmusicpad.AppContainer;

/**
 * The user's messages, kept in container slot {@value #SLOT}. The pad edition asks no server for
 * messages, so a refresh only notes when it ran.
 */
public class MessageManager {
    public static final int SLOT = 63;

    private long lastRefreshTime;

    public static void programStart(Context context) {
        AppContainer.setInstance(new MessageManager(), SLOT);
    }

    public void refresh() {
        lastRefreshTime = System.currentTimeMillis();
    }
}
