package upgrade;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusiccar.business.upgrade.UpdateManager;

/**
 * Checks for a newer version through the app's UpdateManager, which asks the server and tells
 * the handlers added its update type as the message (0 no update, else the kind of update; -1001
 * when the check failed). Kept in slot 33 of the AppContainer.
 */
public class UpgradeManager implements com.tencent.qqmusicpad.business.update.UpdateConfig,
        com.tencent.qqmusicpad.business.upgrade.UpdateConfig, com.tencent.qqmusicpad.business.upgrade.UpgradeInfo {
    private boolean triggerByUser;

    public static void programStart(Context context) {
        AppContainer.setInstance(new UpgradeManager(), 33);
    }

    public void addHandler(Handler handler) {
        UpdateManager.getInstance().addHandler(handler);
    }

    public void removeHandler(Handler handler) {
        UpdateManager.getInstance().removeHandler(handler);
    }

    /** Checks for an update; byUser tells whether the user asked (then the result is shown). */
    public void requestUpgrade(boolean byUser) {
        triggerByUser = byUser;
        UpdateManager.getInstance().checkUpdate();
    }

    public boolean isTriggerByUser() {
        return triggerByUser;
    }

    /** Whether the update found is a gray (trial) release: the server's answer names none. */
    public boolean isGray() {
        return false;
    }

    /** The description of the update found. */
    public String getUpgradeInfo() {
        return UpdateManager.getInstance().getDesc();
    }

    /** Where the update found is downloaded from. */
    public String getUpgradeUrl() {
        return UpdateManager.getInstance().getUrl();
    }

    public String getUpdateUrl() {
        return getUpgradeUrl();
    }

    public String getDownloadUrl() {
        return getUpgradeUrl();
    }

    /** The kind of update found (0 none, 2 forced), from the server's answer. */
    public int getUpgradeType() {
        return UpdateManager.getInstance().getUpdateType();
    }

    /** Nothing to let go at exit: the handlers stand in UpdateManager, and each screen removes its own. */
    public void onExit() {
    }
}
