/*
 * Checks a network response as a whole and only then passes its ModuleResp to the subclass's
 * onSuccess. onGetData sends a missing module response or a nonzero top-level code to
 * deliverError. It then offers each item's retCode to processCode and returns early if processCode
 * returns true. The nested ModuleRespGetListener adds a default onError that only logs the code.
 */
package com.tencent.qqmusiccommon.cgi.response.listener;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.lordaren.cyclone.CycloneLog;

import java.util.Map;

public abstract class ModuleRespListener extends OnResponseListener {

    /**
     * Base for listeners that need no custom error handling; it logs the code under the
     * "ModuleRespListener" tag unless the proxy handles the call.
     */
    public static abstract class ModuleRespGetListener extends ModuleRespListener {
        @Override
        public void onError(int errCode) {
            byte[] switches = SwordSwitches.switches6;
            if (switches == null || ((switches[161] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(errCode), this, 57290).isSupported) {
                CycloneLog.logger.error("ModuleRespListener", "[onError] errorCode " + errCode);
            }
        }
    }

    public abstract void onSuccess(ModuleResp moduleResp);

    @Override
    public void onGetData(CommonResponse commonResponse) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[161] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(commonResponse, this, 57292).isSupported) {
            ModuleResp moduleResp = commonResponse.mModuleResp;
            if (moduleResp == null) {
                deliverError(commonResponse, 1200001);
                return;
            }
            // Extras are copied onto the module response before the code check, so they are
            // present even when the error path is taken.
            moduleResp.extras = commonResponse.getExtra();
            int i = moduleResp.code;
            if (i != 0) {
                deliverError(commonResponse, i);
                return;
            }
            // A nonzero item code does not by itself block onSuccess here; only a true result from
            // processCode for some item does.
            for (Map.Entry<String, ModuleResp.ModuleItemResp> entry : moduleResp.getItems().entrySet()) {
                if (processCode(entry.getValue().retCode)) {
                    return;
                }
            }
            onSuccess(moduleResp);
        }
    }

    @Override
    public final void onSuccess(byte[] bytes) {
        byte[] switches = SwordSwitches.switches6;
        if (!(switches == null || ((switches[161] >> 6) & 1) <= 0)) {
            SwordProxy.proxyOneArg(bytes, this, 57295);
        }
    }
}
