/*
 * Base OnFrameListener whose onCancel does nothing beyond the proxy check, so a subclass needs to
 * implement only onStop. Callers that care about cancellation override onCancel.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class OnSimpleFrameListener implements OnFrameListener {
    @Override
    public void onCancel() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[505] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 60041).isSupported) {
            return;
        }
    }
}
