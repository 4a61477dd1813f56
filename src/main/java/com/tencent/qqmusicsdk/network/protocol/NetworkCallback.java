package com.tencent.qqmusicsdk.network.protocol;

/**
 * Progress and result callbacks of a NetworkInterface download.
 */
public interface NetworkCallback {

    void onError(NetworkRequest request, int errorType, int errorCode, int bufferSize);

    void onProgress(NetworkRequest request, long progress, long total);

    void onSuccess(NetworkRequest request);

    void onCancel(NetworkRequest request);

    /**
     * Called by NetWorkListener when WiFi or mobile network comes back after a disconnect.
     */
    void onNetworkRestore();
}
