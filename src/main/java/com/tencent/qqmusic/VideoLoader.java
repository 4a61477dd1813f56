package com.tencent.qqmusic;

import com.tencent.qqmusic.cacheinfo.CacheInfo;
import com.tencent.qqmusic.proxy.HttpRetryLogic;
import com.tencent.qqmusic.proxy.VideoProxy;

/**
 * Registrations are keyed by string. An error listener added under a key is removed by passing
 * that same string to removeHttpErrorListener.
 */
public interface VideoLoader {

    /**
     * add retry logic of http for video
     */
    public void addHttpRetryLogic(String url, HttpRetryLogic retryLogic);

    /**
     * remove retry logic
     */
    public void removeHttpRetryLogic(String url);

    /**
     * get local url of video
     */
    public String getUrl(String url);

    /**
     * add listener to resolving error of http
     */
    public void addHttpErrorListener(String key, VideoProxy.HttpErrorListener listener);

    /**
     * remove listener to resolving error of http
     */
    public void removeHttpErrorListener(String url);

    /**
     * clear cache of video by {@link CacheInfo}
     */
    public void clearCacheByInfo(CacheInfo info);

    /**
     * The scale of the rate, and the value for an unknown url, are left to the implementation.
     */
    public double getCachedSizeRate(String url);
}
