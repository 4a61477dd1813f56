/*
 * Result listener that only writes each response to the log, together with its url field, unless
 * the switch-guarded SwordProxy call reports the event handled first.
 */
package com.tencent.qqmusiccommon.cgi.request;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.lordaren.cyclone.CycloneLog;

class NormalGetLogListener extends OnResultListener.Stub {
    String url;

    @Override
    public void onResult(CommonResponse commonResponse) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[152] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(commonResponse, this, 57221).isSupported) {
            return;
        }
        CycloneLog.logger.info("MusicRequest", "[normalGet] response is " + commonResponse + ", url is " + this.url);
    }
}
