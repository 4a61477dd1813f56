// Stand-in for the video player SDK (com.tencent.thumbplayer): progress of a preload task of the
// download proxy.
package com.tencent.thumbplayer.core.downloadproxy.api;

public interface ITPPreLoadListener {
    void onPrepareOK();

    void onPrepareError(int moduleId, int errorCode, String extInfo);

    void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs,
                                         long currentDownloadSizeByte, long totalFileSizeByte,
                                         String extInfo);
}
