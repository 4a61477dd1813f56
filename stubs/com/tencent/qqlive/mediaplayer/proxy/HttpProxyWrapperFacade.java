// Stand-in for the TVK video player's HTTP proxy wrapper facade (proxy.HttpProxyWrapperFacade): the proxy library it wraps is not in this build, so a url request fails.
package com.tencent.qqlive.mediaplayer.proxy;

import com.tencent.httpproxy.api.PlayCallback;
import com.tencent.httpproxy.api.ProxyFacade;

import java.util.Map;

public class HttpProxyWrapperFacade implements ProxyFacade {
    private PlayCallback callback;

    @Override
    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public int startDownload(int type, String cid, String vid, String definition, boolean needCharge, boolean drm,
                             String upc, int clipNo, Map<String, String> extraParams) {
        throw new IllegalStateException("no video proxy library in this build");
    }
}
