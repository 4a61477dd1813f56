package com.tencent.qqmusic.innovation.network.listener;

/**
 * Statistics of one network request: the network layer adds its values by key as the request
 * runs.
 */
public interface NetworkStatistics {
    void reportStatistics(String key, String value);
}
