// Stand-in for the TVK video player SDK's start-up bridge (api.TVK_ISDKInitBridge), the type of the SDK manager the wrapper's factory hands out.
package com.tencent.qqlive.mediaplayer.api;

public interface TVK_ISDKInitBridge {
}
