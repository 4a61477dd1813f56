// Stand-in for the TVK video player SDK's manager behind the wrapper (wrapper.SdkMgr): the one start-up bridge.
package com.tencent.qqlive.mediaplayer.wrapper;

import com.tencent.qqlive.mediaplayer.api.TVK_ISDKInitBridge;

public class SdkMgr implements TVK_ISDKInitBridge {
    private static final SdkMgr instance = new SdkMgr();

    public static SdkMgr getInstance() {
        return instance;
    }
}
