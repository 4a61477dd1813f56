/*
 * Handles the reply to a wid bind request. Errors are only logged. A successful body is decoded to
 * a string and parsed for its code through the helper, and a code of 0 marks the wid as
 * registered.
 */
package com.tencent.qqmusiccar.business.push;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class WnsWidBindResponseListener extends OnResponseListener {
    /**
     * Must be set before a success arrives, because onSuccess calls through it.
     */
    WnsPushRegisterHelper helper;

    @Override
    public void onError(int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[781] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39850).isSupported) {
            MLog.e("WnsPushRegisterHelper", "bindWnsWidToServer Error:" + i);
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[781] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(data, this, 39849).isSupported) {
            // The body is decoded with the platform default charset, once for the log and once
            // again for parsing.
            MLog.d("WnsPushRegisterHelper", "bindWnsWidToServer response:" + new String(data));
            if (WnsPushRegisterHelper.readResultCode(helper, new String(data)) == 0) {
                helper.saveRegisterState(true);
            }
        }
    }
}
