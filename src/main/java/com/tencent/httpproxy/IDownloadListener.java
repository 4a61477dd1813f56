package com.tencent.httpproxy;

import pi.IArray;

/**
 * Told about offline downloads, each by its record id, and about batched operations by the
 * records done and those that failed.
 */
public interface IDownloadListener {
    void onDownloadAdded(String recordId);

    void onDownloadError(String recordId);

    void onDownloadFinish(String recordId);

    void onDownloadProgress(String recordId);

    void onDownloadFailedToAdd(String recordId);

    void onDownloadRemoved(String recordId);

    void onDownloadFailedToRemove(String recordId);

    void onDownloadStoped(String recordId);

    void onDownloadFailedToStop(String recordId);

    void onDownloadStarted(String recordId);

    void onDownloadFailedToStart(String recordId);

    void onDownloadStateChanged(String recordId);

    void onDownloadBatchedRemoved(IArray done, IArray failed);

    void onDownloadBatchedStarted(IArray done, IArray failed);

    void onDownloadBatchedStopped(IArray done, IArray failed);
}
