/*
 * Handles the server's reply to the request that unbinds the wid. An error code is only logged,
 * and any successful reply clears the helper's stored register state. Each callback first offers
 * the call to SwordProxy and runs its own body only when the proxy does not take it.
 */
package com.tencent.qqmusiccar.business.push;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Response listener for unbinding the wid.
 */
class WnsWidUnbindResponseListener extends OnResponseListener {
    /**
     * onSuccess calls saveRegisterState on this without a null check, so it has to be set before a
     * reply arrives.
     */
    WnsPushRegisterHelper helper;

    @Override
    public void onError(int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[780] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39846).isSupported) {
            MLog.e("WnsPushRegisterHelper", "unbindWnsWidFromServer Error:" + i);
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        byte[] switches = SwordSwitches.switches4;
        // The body runs when the switch array is missing, the bit is clear, or the proxy reports
        // the call as unsupported.
        if (switches == null || ((switches[780] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(data, this, 39845).isSupported) {
            MLog.d("WnsPushRegisterHelper", "unbindWnsWidFromServer response:" + new String(data));
            // Clears the flag on any reply, without checking the result code.
            helper.saveRegisterState(false);
        }
    }
}
