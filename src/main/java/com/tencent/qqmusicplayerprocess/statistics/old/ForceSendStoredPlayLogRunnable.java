/*
 * Runs one stored play-log send on the StatisticsManager it was given. needSend is set to true for
 * that call and set back to false afterwards.
 */
package com.tencent.qqmusicplayerprocess.statistics.old;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ForceSendStoredPlayLogRunnable implements Runnable {
    ForceSendStoredPlayLogRunnable(StatisticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[943] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41146).isSupported) {
            return;
        }
        StatisticsManager.setNeedSend(manager, true);
        StatisticsManager.requestSendStoredPlayLog(manager);
        // The reset runs only after requestSendStoredPlayLog returns, because shouldsend is read
        // inside that call.
        StatisticsManager.setNeedSend(manager, false);

    }

    StatisticsManager manager;
}
