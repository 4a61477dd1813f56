package com.tencent.qqmusic.innovation.network.listener;

/**
 * Statistics of one network request that is also told when the request fails (with the request's
 * id and its URL).
 */
public interface NetworkListener extends NetworkStatistics {
    void onRequestError(int requestId, String url);
}
