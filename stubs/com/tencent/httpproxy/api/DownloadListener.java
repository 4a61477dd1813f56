// Stand-in for the video proxy's download listener (httpproxy.api.DownloadListener): told when a download finishes.
package com.tencent.httpproxy.api;

public interface DownloadListener {
    /** A download of the proxy finished: its file id and where the file is. */
    void onDownloadFinished(String fileId, String realFilePath);
}
