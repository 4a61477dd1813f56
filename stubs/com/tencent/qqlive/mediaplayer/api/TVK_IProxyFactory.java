// Stand-in for the TVK video player SDK's factory interface (api.TVK_IProxyFactory): here its DLNA manager, as the UI controller asks for it.
package com.tencent.qqlive.mediaplayer.api;

public interface TVK_IProxyFactory {
    TVK_IDlnaMgr getDlnaInstance();
}
