// Stand-in for the video player SDK (com.tencent.thumbplayer): the download proxy service that
// caches and preloads media data.
package com.tencent.thumbplayer.core.downloadproxy.api;

public interface ITPDownloadProxy {
    /**
     * Sets one proxy setting (e.g. "proxy_config", "http_proxy_host", "http_proxy_port").
     */
    void setUserData(String key, Object value);

    /**
     * Starts preloading the file and returns the task id.
     */
    int startPreload(String fileId, TPDownloadParam param, ITPPreLoadListener listener);
}
