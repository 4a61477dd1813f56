// Stand-in for the TP2P download engine (com.tencent.libtp2p): callbacks of one download task.
package com.tencent.libtp2p.qmdl_wrapper;

public interface IDownloadEvent {
    long GetCurrentPosition();

    long GetPlayerBufferLength();

    void OnDownloadError(int region, int errorCode);

    void OnDownloadFinish();

    void OnDownloadProgressUpdate(int region, long currentPos, long totalSize);
}
