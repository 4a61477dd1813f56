// Stand-in for the video proxy SDK (com.tencent.qqmusic.proxy): the local caching proxy that video
// players fetch through. No proxy server runs here: urls are handed back unchanged, nothing is
// cached or preloaded, and the listeners and m3u8 texts the app registers are only kept.
package com.tencent.qqmusic.proxy;

import com.tencent.qqmusic.cache.ICacheMode;
import com.tencent.qqmusic.report.IPreloadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoProxy {
    public interface CacheReadListener {
    }

    public interface HttpErrorListener {
    }

    private final Map<String, CacheReadListener> cacheReadListeners = new ConcurrentHashMap<>();
    private final Map<String, HttpErrorListener> httpErrorListeners = new ConcurrentHashMap<>();
    private final Map<String, HttpErrorListener> uuidErrorListeners = new ConcurrentHashMap<>();
    private final Map<String, HttpRetryLogic> httpRetryLogics = new ConcurrentHashMap<>();
    private final Map<String, String> m3u8Cache = new ConcurrentHashMap<>();
    private final VideoRequestManager videoRequestManager = new VideoRequestManager();
    private volatile HttpErrorListener httpErrorListener;
    private volatile ICacheMode cacheMode;
    private volatile ITcDataSourceUtils dataSourceBuilder;
    private volatile IUrlConverterListener urlConverter;
    private volatile ITsUrlConverterListener tsUrlConverter;
    private volatile boolean autoSaveM3u8;
    private volatile boolean preloadTsWhenPlayHls;

    public void autoSaveM3u8ToCache(boolean enable) {
        autoSaveM3u8 = enable;
    }

    public boolean cleanDirtyCache(String mid, long maxNumber) {
        return false;
    }

    public int getCleanDirtyCacheNumber() {
        return 0;
    }

    public void addCacheReadListener(String url, CacheReadListener listener) {
        cacheReadListeners.put(url, listener);
    }

    public void removeCacheReadListener(String url) {
        cacheReadListeners.remove(url);
    }

    public void addHttpErrorListener(String url, HttpErrorListener listener) {
        httpErrorListeners.put(url, listener);
    }

    public void removeHttpErrorListener() {
        httpErrorListener = null;
    }

    public void removeHttpErrorListener(String key) {
        httpErrorListeners.remove(key);
    }

    public void setHttpErrorListener(HttpErrorListener listener) {
        httpErrorListener = listener;
    }

    public void addUuidErrorListener(String uuid, HttpErrorListener listener) {
        uuidErrorListeners.put(uuid, listener);
    }

    public void removeUuidErrorListener(String uuid) {
        uuidErrorListeners.remove(uuid);
    }

    public void addHttpRetryLogic(String url, HttpRetryLogic logic) {
        httpRetryLogics.put(url, logic);
    }

    public void removeHttpRetryLogic(String key) {
        httpRetryLogics.remove(key);
    }

    public void removeHttpRetryLogic(HttpRetryLogic logic) {
        httpRetryLogics.values().remove(logic);
    }

    public void addM3u8Cache(String mid, String m3u8) {
        m3u8Cache.put(mid, m3u8);
    }

    public void removeM3u8Cache(String mid) {
        m3u8Cache.remove(mid);
    }

    public String getM3u8FromCache(String mid) {
        return mid == null ? null : m3u8Cache.get(mid);
    }

    public void cancelAllAsync() {
    }

    public void cancelAllPreloadAsync(boolean interrupt) {
    }

    public void cancelAsync(String url, boolean interrupt) {
    }

    public void clearCache() {
        m3u8Cache.clear();
    }

    public void clearCacheByUrl(String url) {
    }

    // Bytes freed; nothing is cached.
    public long cleanCache(float cacheSizeInMB) {
        return 0L;
    }

    public long cleanCache(long cacheSizeInMB) {
        return 0L;
    }

    public long getCachedBytesFromEnd(String url) {
        return 0L;
    }

    public long getCachedBytesFromStart(String url) {
        return 0L;
    }

    public long getCachedSize() {
        return 0L;
    }

    public double getCachedSizeRate(String url) {
        return 0d;
    }

    public long getUnCachedSize(String url) {
        return 0L;
    }

    public String getUrl(String url) {
        return url;
    }

    /** The source url behind a url that getUrl gave; with no proxy running, the url itself. */
    public static String getSourceUrl(String url) {
        return url;
    }

    public String getUrl(String key, String url) {
        return url;
    }

    public String getUrl(String url, boolean isHls, boolean preload) {
        return url;
    }

    public List<String> getUrl(List<String> urls) {
        return urls == null ? null : new ArrayList<>(urls);
    }

    public VideoRequestManager getVideoRequestManager() {
        return videoRequestManager;
    }

    public boolean isCached(String url) {
        return false;
    }

    public void preloadAsync(String url, long start, long length, int speed, boolean head, boolean tail,
            IPreloadCallback callback) {
    }

    public void preloadHLSAsync(String url, boolean justOneSegment) {
    }

    public void preloadHLSAsync(String url, boolean justOneSegment, IPreloadCallback callback) {
    }

    public void preloadTsWhenPlayhLS(boolean preloadTs) {
        preloadTsWhenPlayHls = preloadTs;
    }

    public void setCacheMode(ICacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setDataSourceBuilder(ITcDataSourceUtils builder) {
        dataSourceBuilder = builder;
    }

    public void setTsUrlConverterListener(ITsUrlConverterListener listener) {
        tsUrlConverter = listener;
    }

    public void setUrlConverter(IUrlConverterListener listener) {
        urlConverter = listener;
    }

    public void suppressVideoStream(String key, boolean suppress) {
    }
}
