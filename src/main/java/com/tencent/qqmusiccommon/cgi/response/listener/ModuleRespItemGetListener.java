/*
 * Supplies item listeners with a default onError that logs the code under the
 * "ModuleRespItemGetListener" tag, so subclasses only implement onParsed. When the switch bit is
 * set and SwordProxy supports the call, the log is skipped.
 */
package com.tencent.qqmusiccommon.cgi.response.listener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.CycloneLog;

public abstract class ModuleRespItemGetListener<K> extends ModuleRespItemListener<K> {
    @Override
    public void onError(int errCode) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[159] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(errCode), this, 57278).isSupported) {
            CycloneLog.logger.error("ModuleRespItemGetListener", "[onError] errorCode " + errCode);
        }
    }
}
