/*
 * Callback for a uid bind request over the WNS IPC layer. When binding finishes, it logs the
 * result and the client's wid, then records its uid as WnsManager's current uid.
 */
package com.tencent.qqmusic.innovation.network.wns;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

class WnsBindUidCallback extends RemoteCallback.BindUidCallback {
    String uid;
    WnsManager outer;

    @Override
    public void onBindUidFinished(RemoteData.BindArgs bindArgs, RemoteData.BindResult bindResult) {
        try{

            MLog.i("WnsManager","bindUid onBindFinished wnswid:" + bindResult + " : " + outer.wnsClient.getWid());
            if (bindResult != null) {
                MLog.i("WnsManager","bindUid : onBindFinished :" +bindResult.getWnsCode());
            } else {
                MLog.i("WnsManager","bindUid : onBindFinished is null");
            }
            // Runs whatever the result is, even null. It is skipped only if something above
            // throws, such as outer being null.
            WnsManager.setCurrentUid(uid);
        } catch (Throwable e) {
            MLog.e("WnsManager", "onBindUidFinished", e);
        }
    }
}
