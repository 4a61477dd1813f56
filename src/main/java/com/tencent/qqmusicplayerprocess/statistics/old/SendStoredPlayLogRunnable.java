/*
 * Runs one stored play-log send on the StatisticsManager it was given and leaves needSend as it
 * is. Whether stored lines go out then depends on logPosition and the current needSend.
 */
package com.tencent.qqmusicplayerprocess.statistics.old;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class SendStoredPlayLogRunnable implements Runnable {
    SendStoredPlayLogRunnable(StatisticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[943] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 41150).isSupported) {
            return;
        }
        StatisticsManager.requestSendStoredPlayLog(manager);

    }

    StatisticsManager manager;
}
