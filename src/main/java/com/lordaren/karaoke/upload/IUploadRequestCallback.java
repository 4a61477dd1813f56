/*
 * Receives upload task events, each tagged with a task id: connection, progress, state changes,
 * control responses, success with its cost, failure details and cancellation.
 */
package com.lordaren.karaoke.upload;

/**
 * Upload request callback For Native upload
 *
 */
public interface IUploadRequestCallback
{
    void onCanceled(long taskId, int errorCode, int bizCode);

    void onConnected(long taskId, String serverIP);

    void onControlRsp(long taskId, long data);

    void onFailed(long taskId, int errCode, int otherErrCode, String otherMsg, int errType, int extra, String detailMsg, String traceId);

    void onProgress(long taskId, long sendSize, long totalSize);

    void onStateChanged(long taskId, int state);

    void onSucceed(long taskId, long taskCost);
}
