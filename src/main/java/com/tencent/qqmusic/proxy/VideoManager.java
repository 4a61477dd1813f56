/*
 * Provides one process-wide entry point to a single VideoProxy for video playback: it rewrites
 * URLs, answers cache queries, cleans the cache, preloads media, registers listeners and retry
 * logic, and caches HLS playlists. init must run before getInstance, which throws until init has
 * created the instance; hasInit reports whether init has run. Every method first tests one bit in
 * SwordSwitches.switches8. When the array exists and that bit is set, the call and its arguments
 * go to SwordProxy under a fixed id, and a result marked supported is used in place of the local
 * work. Otherwise the call falls through to the proxy, or in a few methods to PlayerUtils or
 * PlayerConfig. The preload methods add their own decisions, querying cached byte counts through
 * this class before starting asynchronous work.
 */
package com.tencent.qqmusic.proxy;

import android.content.Context;

import com.tencent.qqmusic.PlayerConfig;
import com.tencent.qqmusic.cacheinfo.CacheInfo;
import com.tencent.qqmusic.cache.ICacheMode;
import com.tencent.qqmusic.report.IPreloadCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.util.PlayerUtils;
import com.tencent.qqmusic.util.QLog;

import java.util.Iterator;
import java.util.List;

public class VideoManager {
    private static final String TAG = "VideoManager";
    public static volatile int sElapsedMs = 0;
    public static volatile long sEstimateBitrate = 0;
    /**
     * Set once by init while holding the class lock, and read elsewhere without locking. Because
     * it is volatile, other threads that pass the null check in getInstance or hasInit see the
     * fully constructed object.
     */
    private static volatile VideoManager instance;
    /**
     * The single delegate that receives almost every call. It is created together with the
     * manager, and no method in this class reassigns it, so every caller of the singleton shares
     * its state.
     */
    private VideoProxy proxy = new VideoProxy();

    /**
     * Private, so the only way to get a manager is through init and then getInstance.
     */
    private VideoManager() {
    }

    public static VideoManager getInstance() throws IllegalStateException {
        // When switches8 exists and the tested bit is set, SwordProxy answers first. A supported
        // result is returned as the manager, and the initialization check below is skipped.
        byte[] bArr = SwordSwitches.switches8;
        if (bArr != null && ((bArr[339] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 81120);
            if (proxyOneArg.isSupported) {
                return (VideoManager) proxyOneArg.result;
            }
        }
        // Without a prior init the singleton is null. Throwing here makes a missing init fail at
        // the caller, with a clear message, instead of as a later NullPointerException inside a
        // delegate call.
        if (instance == null) {
            throw new IllegalStateException("Video SDK has not been initialized! Call init() first!");
        }
        return instance;
    }

    public static boolean hasInit() {
        byte[] bArr = SwordSwitches.switches8;
        boolean z = false;
        // Same gate pattern as getInstance, but with its own bit and id. A proxied result must be
        // a Boolean, because it is unboxed directly.
        if (bArr != null && ((bArr[340] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 81122);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Unlike getInstance, a null instance gives false here rather than an exception, so
        // callers can test this first.
        if (instance != null) {
            z = true;
        }
        return z;
    }

    /**
     * 初始化，使用 Context
     *
     * @param context Context
     */
    public static void init(Context context) {
        byte[] bArr = SwordSwitches.switches8;
        // The condition is true, and local initialization runs, when the switch array is absent,
        // the bit is clear, or SwordProxy reports the call unsupported. Only a supported proxied
        // call skips the whole body.
        if (bArr == null || (bArr[340] & 1) <= 0 || !SwordProxy.proxyOneArg(context, null, 81121).isSupported) {
            // Double-checked locking. The unlocked check avoids the class lock once the manager
            // exists, and the second check inside the lock keeps two racing threads from both
            // creating a manager.
            if (instance == null) {
                synchronized (VideoManager.class) {
                    // PlayerConfig is set up from the Context before the volatile instance is
                    // written. So any thread that later sees a non-null instance also sees the
                    // effects of this call.
                    PlayerConfig.init(context);
                    if (instance == null) {
                        instance = new VideoManager();
                    }
                }
            }
        }
    }

    public void autoSaveM3u8ToCache(boolean enable) {
        byte[] bArr = SwordSwitches.switches8;
        // Void methods use one combined condition. The proxy is called unless SwordProxy accepted
        // the call, so a supported proxied call replaces the local work rather than running
        // alongside it.
        if (bArr == null || ((bArr[346] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(enable), this, 81170).isSupported) {
            proxy.autoSaveM3u8ToCache(enable);
        }
    }

    public boolean cleanDirtyCache(String mid, long maxNumber) {
        byte[] bArr = SwordSwitches.switches8;
        // Value-returning methods test the bit first and go straight to the proxy when it is
        // clear. When it is set, they try SwordProxy and fall back to the same proxy call if the
        // result is not marked supported.
        if (bArr == null || ((bArr[346] >> 4) & 1) <= 0) {
            return proxy.cleanDirtyCache(mid, maxNumber);
        }
        // Both arguments travel in an Object array, with maxNumber boxed as a Long. A supported
        // result must be a Boolean.
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{mid, Long.valueOf(maxNumber)}, this, 81173);
        if (proxyMoreArgs.isSupported) {
            return ((Boolean) proxyMoreArgs.result).booleanValue();
        }
        return proxy.cleanDirtyCache(mid, maxNumber);
    }

    public int getCleanDirtyCacheNumber() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[346] >> 3) & 1) <= 0) {
            return proxy.getCleanDirtyCacheNumber();
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 81172);
        if (proxyOneArg.isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        return proxy.getCleanDirtyCacheNumber();
    }

    /**
     * 添加缓存读取监听
     */
    public void addCacheReadListener(String url, VideoProxy.CacheReadListener listener) {
        byte[] bArr = SwordSwitches.switches8;
        // The url and listener are handed to SwordProxy together. The listener is registered on
        // the proxy only when that call is not supported.
        if (bArr == null || ((bArr[341] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, listener}, this, 81131).isSupported) {
            proxy.addCacheReadListener(url, listener);
        }
    }

    public void addHttpErrorListener(String url, VideoProxy.HttpErrorListener listener) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[341] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, listener}, this, 81133).isSupported) {
            proxy.addHttpErrorListener(url, listener);
        }
    }

    public void addHttpRetryLogic(String url, HttpRetryLogic logic) {
        byte[] bArr = SwordSwitches.switches8;
        // The HttpRetryLogic object registered here can later be removed either by the same key or
        // by the same instance, through the two removeHttpRetryLogic overloads.
        if (bArr == null || ((bArr[344] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, logic}, this, 81159).isSupported) {
            proxy.addHttpRetryLogic(url, logic);
        }
    }

    public void addM3u8Cache(String mid, String m3u8) {
        byte[] bArr = SwordSwitches.switches8;
        // The mid given here is the key that getM3u8FromCache and removeM3u8Cache take to reach
        // the same entry; all three calls go to the proxy.
        if (bArr == null || (bArr[346] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{mid, m3u8}, this, 81169).isSupported) {
            proxy.addM3u8Cache(mid, m3u8);
        }
    }

    public void addUuidErrorListener(String uuid, VideoProxy.HttpErrorListener listener) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || (bArr[342] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{uuid, listener}, this, 81137).isSupported) {
            proxy.addUuidErrorListener(uuid, listener);
        }
    }

    public void cancelAllAsync() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || (bArr[344] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 81153).isSupported) {
            proxy.cancelAllAsync();
        }
    }

    public void cancelAllPreloadAsync() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[343] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 81151).isSupported) {
            // The proxy is always given true here, so callers of this method cannot choose another
            // value for that flag.
            proxy.cancelAllPreloadAsync(true);
        }
    }

    public void cancelAsync(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[343] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(url, this, 81152).isSupported) {
            // Routes through the private overload with interrupt set to true. The cancellation
            // therefore passes a second switch gate, with its own bit and id, before it reaches
            // the proxy.
            cancelAsync(url, true);
        }
    }

    /**
     * Private, and its only caller in this class passes true, so interrupt is true on every call
     * made here.
     */
    private void cancelAsync(String url, boolean interrupt) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[340] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, Boolean.valueOf(interrupt)}, this, 81123).isSupported) {
            proxy.cancelAsync(url, interrupt);
        }
    }

    public void clearCache() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[342] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 81140).isSupported) {
            // Exceptions from the proxy are caught and logged at priority 6, not rethrown. A
            // failed wipe therefore shows up only in the log, and callers get no signal.
            try {
                proxy.clearCache();
            } catch (Exception e) {
                PlayerUtils.log(6, TAG, "failed clear cache. msg=" + e.getMessage());
            }
        }
    }

    public void clearCacheByInfo(CacheInfo cacheInfo) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[342] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(cacheInfo, this, 81144).isSupported) {
            if (cacheInfo != null) {
                cacheInfo.isValid();
                throw null;
            }
        }
    }

    public void clearCacheByUrl(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[342] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(url, this, 81141).isSupported) {
            try {
                // As with clearCache, any exception is logged together with the url and its
                // message, and is not rethrown.
                proxy.clearCacheByUrl(url);
            } catch (Exception e) {
                PlayerUtils.log(6, TAG, "failed clear cache by url. url=" + url + " msg=" + e.getMessage());
            }
        }
    }

    public long cleanCache(float cacheSizeInMB) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[342] >> 5) & 1) <= 0) {
            // The float and long overloads have separate bits and ids. Java picks the long
            // overload for an int argument, because long widens to float and is therefore more
            // specific: cleanCache(100) lands in the long version. Unlike the clear methods,
            // exceptions here are not caught.
            return proxy.cleanCache(cacheSizeInMB);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Float.valueOf(cacheSizeInMB), this, 81142);
        if (proxyOneArg.isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        return proxy.cleanCache(cacheSizeInMB);
    }

    public long cleanCache(long cacheSizeInMB) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[342] >> 6) & 1) <= 0) {
            return proxy.cleanCache(cacheSizeInMB);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(cacheSizeInMB), this, 81143);
        if (proxyOneArg.isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        return proxy.cleanCache(cacheSizeInMB);
    }

    public long getCachedBytesFromEnd(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[344] >> 5) & 1) <= 0) {
            // preload calls this and getCachedBytesFromStart on the manager itself, not on the
            // proxy. Their switch gates therefore also apply inside the preload decision.
            return proxy.getCachedBytesFromEnd(url);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 81158);
        if (proxyOneArg.isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        return proxy.getCachedBytesFromEnd(url);
    }

    public long getCachedBytesFromStart(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[344] >> 4) & 1) <= 0) {
            return proxy.getCachedBytesFromStart(url);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 81157);
        if (proxyOneArg.isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        return proxy.getCachedBytesFromStart(url);
    }

    public long getCachedSize() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || (bArr[343] & 1) <= 0) {
            return proxy.getCachedSize();
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 81145);
        if (proxyOneArg.isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        return proxy.getCachedSize();
    }

    public double getCachedSizeRate(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[344] >> 3) & 1) <= 0) {
            // A supported proxied result must be a Double, because it is unboxed directly.
            return proxy.getCachedSizeRate(url);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 81156);
        if (proxyOneArg.isSupported) {
            return ((Double) proxyOneArg.result).doubleValue();
        }
        return proxy.getCachedSizeRate(url);
    }

    public String getM3u8FromCache(String mid) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[346] >> 2) & 1) <= 0) {
            return proxy.getM3u8FromCache(mid);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(mid, this, 81171);
        if (proxyOneArg.isSupported) {
            return (String) proxyOneArg.result;
        }
        return proxy.getM3u8FromCache(mid);
    }

    public long getUnCachedSize(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[344] >> 7) & 1) <= 0) {
            return proxy.getUnCachedSize(url);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 81160);
        if (proxyOneArg.isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        return proxy.getUnCachedSize(url);
    }

    public String getUrl(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[340] >> 6) & 1) <= 0) {
            // Each of the four getUrl overloads has its own bit and id. This one hands only the
            // url to the proxy.
            return proxy.getUrl(url);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 81127);
        if (proxyOneArg.isSupported) {
            return (String) proxyOneArg.result;
        }
        return proxy.getUrl(url);
    }

    public String getUrl(String key, String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[341] >> 1) & 1) <= 0) {
            return proxy.getUrl(key, url);
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{key, url}, this, 81130);
        if (proxyMoreArgs.isSupported) {
            return (String) proxyMoreArgs.result;
        }
        return proxy.getUrl(key, url);
    }

    public String getUrl(String key, boolean preload) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[340] >> 7) & 1) <= 0) {
            // Forwards to the same three-argument proxy method that getUrl(url, isHls, preload)
            // uses, with the constant false as its last argument.
            return proxy.getUrl(key, preload, false);
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{key, Boolean.valueOf(preload)}, this, 81128);
        if (proxyMoreArgs.isSupported) {
            return (String) proxyMoreArgs.result;
        }
        return proxy.getUrl(key, preload, false);
    }

    public String getUrl(String url, boolean isHls, boolean preload) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || (bArr[341] & 1) <= 0) {
            return proxy.getUrl(url, isHls, preload);
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{url, Boolean.valueOf(isHls), Boolean.valueOf(preload)}, this, 81129);
        if (proxyMoreArgs.isSupported) {
            return (String) proxyMoreArgs.result;
        }
        return proxy.getUrl(url, isHls, preload);
    }

    public List<String> getUrl(List<String> urls) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[345] >> 4) & 1) <= 0) {
            return proxy.getUrl(urls);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(urls, this, 81165);
        if (proxyOneArg.isSupported) {
            // A supported result is cast to a raw List, so the element types are not checked here.
            return (List) proxyOneArg.result;
        }
        return proxy.getUrl(urls);
    }

    public String getVideoKey(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[345] >> 3) & 1) <= 0) {
            // Needs nothing from the proxy: on both the direct and the fallback path, the key is
            // parsed from the url by PlayerUtils.
            return PlayerUtils.parseVideoKey(url);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 81164);
        if (proxyOneArg.isSupported) {
            return (String) proxyOneArg.result;
        }
        return PlayerUtils.parseVideoKey(url);
    }

    public VideoRequestManager getVideoRequestManager() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[345] >> 5) & 1) <= 0) {
            return proxy.getVideoRequestManager();
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 81166);
        if (proxyOneArg.isSupported) {
            return (VideoRequestManager) proxyOneArg.result;
        }
        return proxy.getVideoRequestManager();
    }

    public boolean isCached(CacheInfo.CacheSegments segments) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[344] >> 2) & 1) <= 0) {
            // A null or invalid segment set counts as not cached. Otherwise every segment url must
            // be cached, and the first miss returns false without checking the rest. Example: with
            // three segments where the second is missing, two urls are checked and the result is
            // false. A valid set with no segments reaches the final return and gives true.
            if (segments != null && segments.isValid()) {
                Iterator<CacheInfo.CacheSegment> it = segments.segments.iterator();
                while (it.hasNext()) {
                    if (!proxy.isCached(it.next().url)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(segments, this, 81155);
        if (proxyOneArg.isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        // The fallback after an unsupported SwordProxy call repeats the same all-segments check.
        if (segments != null && segments.isValid()) {
            Iterator<CacheInfo.CacheSegment> it2 = segments.segments.iterator();
            while (it2.hasNext()) {
                if (!proxy.isCached(it2.next().url)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isCached(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[344] >> 1) & 1) <= 0) {
            return proxy.isCached(url);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 81154);
        if (proxyOneArg.isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        return proxy.isCached(url);
    }

    public boolean preload(String url, long start, long length, int speed) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[343] >> 2) & 1) <= 0) {
            // Delegates to the callback overload with a null callback. That overload makes the
            // cache checks and the HLS decision.
            return preload(url, start, length, speed, null);
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{url, Long.valueOf(start), Long.valueOf(length), Integer.valueOf(speed)}, this, 81147);
        if (proxyMoreArgs.isSupported) {
            return ((Boolean) proxyMoreArgs.result).booleanValue();
        }
        return preload(url, start, length, speed, null);
    }

    public boolean preload(String url, long start, long length, int speed, IPreloadCallback callback) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[343] >> 3) & 1) <= 0) {
            // Work is needed when fewer than start bytes are cached from the beginning, or when
            // nothing is cached from the end. Example: with start=1024, 2048 bytes cached from the
            // start and 500 from the end, both flags are false, so the call is skipped and returns
            // false. With only 512 cached from the start, the first flag becomes true and work
            // begins.
            boolean z = getCachedBytesFromStart(url) < start;
            boolean z2 = getCachedBytesFromEnd(url) <= 0;
            if (!z && !z2) {
                PlayerUtils.log(4, TAG, "preloadSync skipped: url=" + url);
                return false;
            } else if (PlayerUtils.isHLSStream(url)) {
                PlayerUtils.log(4, TAG, "preload  m3u8  url=" + url);
                proxy.preloadHLSAsync(url, false);
            } else {
                try {
                    // Both flags are forwarded to preloadAsync along with the range. If it throws,
                    // the exception is logged and true is still returned, so true means an attempt
                    // was made, not that it succeeded.
                    proxy.preloadAsync(url, start, length, speed, z, z2, callback);
                } catch (Exception e) {
                    PlayerUtils.log(6, TAG, "preloadSync error: url=" + url + " msg=" + e.getMessage());
                }
            }
            return true;
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{url, Long.valueOf(start), Long.valueOf(length), Integer.valueOf(speed), callback}, this, 81148);
        if (proxyMoreArgs.isSupported) {
            return ((Boolean) proxyMoreArgs.result).booleanValue();
        }
        // The fallback path makes the same two checks and has the same three outcomes as the
        // direct path above.
        boolean z3 = getCachedBytesFromStart(url) < start;
        boolean z4 = getCachedBytesFromEnd(url) <= 0;
        if (!z3 && !z4) {
            PlayerUtils.log(4, TAG, "preloadSync skipped: url=" + url);
            return false;
        } else if (PlayerUtils.isHLSStream(url)) {
            PlayerUtils.log(4, TAG, "preload  m3u8  url=" + url);
            proxy.preloadHLSAsync(url, false);
        } else {
            try {
                proxy.preloadAsync(url, start, length, speed, z3, z4, callback);
            } catch (Exception e2) {
                PlayerUtils.log(6, TAG, "preloadSync error: url=" + url + " msg=" + e2.getMessage());
            }
        }
        return true;
    }

    public boolean preloadHLS(String url, boolean justOneSegment) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[343] >> 4) & 1) <= 0) {
            // Forwards with a null callback to the three-argument overload.
            return preloadHLS(url, justOneSegment, null);
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{url, Boolean.valueOf(justOneSegment)}, this, 81149);
        if (proxyMoreArgs.isSupported) {
            return ((Boolean) proxyMoreArgs.result).booleanValue();
        }
        return preloadHLS(url, justOneSegment, null);
    }

    public boolean preloadHLS(String url, boolean justOneSegment, IPreloadCallback callback) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[343] >> 5) & 1) <= 0) {
            // For a url that PlayerUtils does not treat as HLS, nothing is queued and true is
            // still returned. Unlike preload, this method never returns false on the local path.
            if (PlayerUtils.isHLSStream(url)) {
                PlayerUtils.log(4, TAG, "preloadHLS  m3u8  url=" + url + ",preloadOneTs = " + justOneSegment);
                proxy.preloadHLSAsync(url, justOneSegment, callback);
            }
            return true;
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{url, Boolean.valueOf(justOneSegment), callback}, this, 81150);
        if (proxyMoreArgs.isSupported) {
            return ((Boolean) proxyMoreArgs.result).booleanValue();
        }
        if (PlayerUtils.isHLSStream(url)) {
            PlayerUtils.log(4, TAG, "preloadHLS  m3u8  url=" + url + ",preloadOneTs = " + justOneSegment);
            proxy.preloadHLSAsync(url, justOneSegment, callback);
        }
        return true;
    }

    public boolean preloadHead(String url, long headSize, long interval, int speed, IPreloadCallback callback) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[343] >> 1) & 1) <= 0) {
            // The HLS check comes before any cache query. HLS urls therefore start a playlist
            // preload, with false and no callback, and return true whatever is already cached.
            if (PlayerUtils.isHLSStream(url)) {
                PlayerUtils.log(4, TAG, "preloadHead  m3u8  url=" + url);
                proxy.preloadHLSAsync(url, false);
                return true;
            }
            long cachedBytesFromStart = getCachedBytesFromStart(url);
            // Only the head matters here: work starts when fewer than headSize bytes are cached
            // from the start. Example: with headSize 300000 and 300000 bytes cached, the test is
            // false and the call is skipped with false; with 120000 cached, it goes ahead.
            boolean z = cachedBytesFromStart < headSize;
            if (!z) {
                PlayerUtils.log(4, TAG, "preloadHead preloadSync skipped: url=" + url + ",cacheSize = " + cachedBytesFromStart);
                return false;
            }
            try {
                // headSize and interval take the start and length positions of preloadAsync. The
                // second flag is fixed to false, whereas preload computes it from the bytes cached
                // at the end.
                proxy.preloadAsync(url, headSize, interval, speed, z, false, callback);
                return true;
            } catch (Exception e) {
                // As in preload, an exception is logged and the method still returns true.
                PlayerUtils.log(6, TAG, "preloadHead preloadSync error: url=" + url + " msg=" + e.getMessage());
                return true;
            }
        }
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{url, Long.valueOf(headSize), Long.valueOf(interval), Integer.valueOf(speed), callback}, this, 81146);
        if (proxyMoreArgs.isSupported) {
            return ((Boolean) proxyMoreArgs.result).booleanValue();
        }
        // The fallback repeats the direct path exactly: HLS first, then the head-size test.
        if (PlayerUtils.isHLSStream(url)) {
            PlayerUtils.log(4, TAG, "preloadHead  m3u8  url=" + url);
            proxy.preloadHLSAsync(url, false);
            return true;
        }
        long cachedBytesFromStart2 = getCachedBytesFromStart(url);
        boolean z2 = cachedBytesFromStart2 < headSize;
        if (!z2) {
            PlayerUtils.log(4, TAG, "preloadHead preloadSync skipped: url=" + url + ",cacheSize = " + cachedBytesFromStart2);
            return false;
        }
        try {
            proxy.preloadAsync(url, headSize, interval, speed, z2, false, callback);
            return true;
        } catch (Exception e2) {
            PlayerUtils.log(6, TAG, "preloadHead preloadSync error: url=" + url + " msg=" + e2.getMessage());
            return true;
        }
    }

    public void preloadTsWhenPlayhLS(boolean preloadTs) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[345] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(preloadTs), this, 81168).isSupported) {
            // The flag is set on the single shared proxy, so it applies to every caller of the
            // singleton, not only to this one.
            proxy.preloadTsWhenPlayhLS(preloadTs);
        }
    }

    public void removeCacheReadListener(String url) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[341] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(url, this, 81132).isSupported) {
            proxy.removeCacheReadListener(url);
        }
    }

    public void removeHttpErrorListener() {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[341] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 81135).isSupported) {
            // This overload takes no key, while the next one removes by key. They reach different
            // proxy methods behind different switch bits.
            proxy.removeHttpErrorListener();
        }
    }

    public void removeHttpErrorListener(String key) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[341] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(key, this, 81136).isSupported) {
            proxy.removeHttpErrorListener(key);
        }
    }

    public void removeHttpRetryLogic(String key) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[345] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(key, this, 81162).isSupported) {
            proxy.removeHttpRetryLogic(key);
        }
    }

    public void removeHttpRetryLogic(HttpRetryLogic logic) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[345] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(logic, this, 81163).isSupported) {
            // Removes by the HttpRetryLogic instance itself, while the String overload above
            // removes by key.
            proxy.removeHttpRetryLogic(logic);
        }
    }

    public void removeM3u8Cache(String mid) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[346] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(mid, this, 81174).isSupported) {
            proxy.removeM3u8Cache(mid);
        }
    }

    public void removeUuidErrorListener(String uuid) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[342] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(uuid, this, 81138).isSupported) {
            // Takes the same uuid string that was given to addUuidErrorListener.
            proxy.removeUuidErrorListener(uuid);
        }
    }

    public void setCacheMode(ICacheMode cacheMode) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[342] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(cacheMode, this, 81139).isSupported) {
            proxy.setCacheMode(cacheMode);
        }
    }

    public void setDataSourceBuilder(ITcDataSourceUtils builder) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || (bArr[345] & 1) <= 0 || !SwordProxy.proxyOneArg(builder, this, 81161).isSupported) {
            proxy.setDataSourceBuilder(builder);
        }
    }

    public void setHttpErrorListener(VideoProxy.HttpErrorListener listener) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[341] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, this, 81134).isSupported) {
            proxy.setHttpErrorListener(listener);
        }
    }

    /**
     * 设置日志
     */
    public void setLogger(QLog logger) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[340] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(logger, this, 81126).isSupported) {
            // The logger is stored on the PlayerConfig object returned by g(), not on the proxy.
            // This is an instance method, so the manager exists here, which means init has already
            // run PlayerConfig.init.
            PlayerConfig.g().setLogger(logger);
        }
    }

    public void setTsUrlConverterListener(ITsUrlConverterListener listener) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[340] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, this, 81125).isSupported) {
            // The converter for ts urls is set on its own. setUrlConverter below sets a separate
            // listener type on the same proxy.
            proxy.setTsUrlConverterListener(listener);
        }
    }

    /**
     * url 转换监听
     */
    public void setUrlConverter(IUrlConverterListener listener) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[340] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, this, 81124).isSupported) {
            proxy.setUrlConverter(listener);
        }
    }

    public void suppressVideoStream(String key, boolean suppress) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr == null || ((bArr[345] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{key, Boolean.valueOf(suppress)}, this, 81167).isSupported) {
            // The key and the boxed flag go to SwordProxy in an Object array. The proxy receives
            // them unboxed only when that call is not supported.
            proxy.suppressVideoStream(key, suppress);
        }
    }
}
