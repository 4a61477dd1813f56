/*
 * Callback for a WNS uid unbind. When it finishes, it logs the WNS code, or that the result is
 * null, and clears WnsManager's current uid.
 */
package com.tencent.qqmusic.innovation.network.wns;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

class WnsUnbindUidCallback extends RemoteCallback.BindUidCallback {


    @Override
    public void onBindUidFinished(RemoteData.BindArgs bindArgs, RemoteData.BindResult bindResult) {
        try{
            if (bindResult != null) {
                MLog.i("WnsManager","bindUid : onUnbindFinished :" +bindResult.getWnsCode());
            } else {
                MLog.i("WnsManager","bindUid : onUnbindFinished is null");
            }
            // Cleared whatever the result is, since the WNS code is never checked.
            WnsManager.setCurrentUid(null);
        } catch (Throwable e) {
            MLog.e("WnsManager", "onBindUidFinished", e);
        }
    }
}
