/*
 * Carries three int fields and, when run, passes them to StaticsXmlBuilder.reportVelocity with
 * clear set to false, unless a set SwordSwitches bit lets SwordProxy take the call; the boolean
 * result is ignored.
 */
package com.tencent.qqmusiccommon.statistics;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ReportVelocityRunnable implements Runnable {
    int cmd;
    int timestamp;
    int type;

    ReportVelocityRunnable() {
    }

    @Override // java.lang.Runnable
    public void run() {
        byte[] bArr = SwordSwitches.switches3;
        if ((bArr == null || ((bArr[1397] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 33582).isSupported) && StaticsXmlBuilder.reportVelocity(this.type, this.cmd, this.timestamp, false)) {
        }
    }
}
