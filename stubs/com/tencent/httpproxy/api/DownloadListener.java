// Stand-in for the video player's the proxy's download listener (httpproxy.api.DownloadListener).
package com.tencent.httpproxy.api;

public interface DownloadListener {
    /** A file the proxy was asked to preload is downloaded, at realFilePath. */
    void onDownloadFinished(String fileID, String realFilePath);
}
