package upgrade;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusicpad.AppContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks for a newer version and tells the handlers added the result as a message: 0 no update,
 * 1 an optional update, 2 a forced one, 3 check again. This build has no upgrade server to ask,
 * so every check ends in 0 and there is never upgrade information. Kept in slot 33 of the
 * AppContainer.
 */
public class UpgradeManager {
    private final List<Handler> handlers = new ArrayList<>();
    private boolean triggerByUser;

    public static void programStart(Context context) {
        AppContainer.setInstance(new UpgradeManager(), 33);
    }

    public synchronized void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /** Checks for an update; byUser tells whether the user asked (then the result is shown). */
    public synchronized void requestUpgrade(boolean byUser) {
        triggerByUser = byUser;
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(0);
        }
    }

    public boolean isTriggerByUser() {
        return triggerByUser;
    }

    /** Whether the update found is a gray (trial) release: there is none. */
    public boolean isGray() {
        return false;
    }

    /** The description of the update found: none. */
    public String getUpgradeInfo() {
        return null;
    }

    /** Where the update found is downloaded from: nowhere. */
    public String getUpgradeUrl() {
        return null;
    }

    public synchronized void onExit() {
        handlers.clear();
    }
}
