package com.tencent.qqmusicpad.update;

import android.os.Handler;

import com.tencent.qqmusicpad.AppContainer;

import upgrade.UpgradeManager;

/**
 * The update check as the more screen asks it (slot 46): the check of the UpgradeManager (slot 33),
 * whose result (its update type) goes to the handler set.
 */
public class NetworkDialogManager {

    private Handler handler;

    /** Replaces the handler told the checks' results; null stops telling. */
    public synchronized void setHandler(Handler handler) {
        UpgradeManager upgrade = (UpgradeManager) AppContainer.getInstance(33);
        if (upgrade != null) {
            if (this.handler != null) {
                upgrade.removeHandler(this.handler);
            }
            if (handler != null) {
                upgrade.addHandler(handler);
            }
        }
        this.handler = handler;
    }

    /** Checks for an update; byUser tells whether the user asked. */
    public void checkUpdate(boolean byUser) {
        UpgradeManager upgrade = (UpgradeManager) AppContainer.getInstance(33);
        if (upgrade != null) {
            upgrade.requestUpgrade(byUser);
        }
    }
}
