// Stand-in for the video proxy's url facade (httpproxy.api.ProxyFacade): asks the proxy for a video's play urls and reports them to its callback.
package com.tencent.httpproxy.api;

import java.util.Map;

public interface ProxyFacade {
    void setCallback(PlayCallback callback);

    /** Starts the url request of a video; returns its format index. */
    int startDownload(int type, String cid, String vid, String definition, boolean needCharge, boolean drm,
                      String upc, int clipNo, Map<String, String> extraParams);
}
