/*
 * Base for radio lists that load songs on a given looper. loadIfNeeded runs the subclass's doLoad
 * only when canLoad allows it, unless a SwordSwitches bit plus SwordProxy takes the call.
 */
package com.tencent.qqmusiccommon.util.music;

import android.os.Looper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class AbstractRadioList extends AsyncLoadList {
    public int batchSize = 100;

    public abstract void doLoad(Looper looper);

    public abstract boolean canLoad();

    public void loadIfNeeded(Looper looper) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && (bArr[18] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(looper, this, 33745);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // When canLoad returns false the call does nothing, so canLoad is the only gate before
        // doLoad.
        if (canLoad()) {
            doLoad(looper);
        }
    }
}
