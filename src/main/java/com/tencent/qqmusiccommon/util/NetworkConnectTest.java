/*
 * Checks whether the network, or a given URL, is reachable by making an HTTP GET, and caches the
 * latest result for each URL in a concurrent map. testDefault and testUrl build a request and pass
 * it to testWithCache. testWithCache returns a recent successful cached result, queues a
 * background check on the network pool (from the main thread or when request.useCache is set) and
 * returns what it already has, or otherwise runs the check on the calling thread. The check runs
 * testAndCache, then tryTest, then performConnectTest; tryTest turns any exception into a failure
 * result. A listener registered in the static initializer empties the cache on every network
 * change, and each method first lets the hot-patch proxy take over when its switch bit is set.
 */
package com.tencent.qqmusiccommon.util;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.network.NetworkChangeFullInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.model.ConnectTestRequest;
import com.tencent.qqmusiccommon.util.model.ConnectTestResult;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.CycloneLog;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkConnectTest {

    /**
     * Shared request used by testDefault; its url, timeout and flags come from
     * ConnectTestRequest's no-argument constructor, and its url is the cache key for default
     * checks.
     */
    public static final ConnectTestRequest DEFAULT_REQUEST = new ConnectTestRequest();
    /**
     * Error code 0, HTTP 200, no headers, time 0 and no exception. testWithCache returns it when
     * nothing is cached for the url, so a first check that runs in the background reports this
     * value instead of a measured one.
     */
    public static final ConnectTestResult DEFAULT_RESULT = new ConnectTestResult(0, 200, null, 0L, null);
    /**
     * Keyed by request.url and holding the newest result per URL, failures included. It is
     * concurrent because background checks write to it while callers on other threads read it;
     * entries are replaced by each test and removed only through resetCache.
     */
    private static final Map<String, ConnectTestResult> resultCache = new ConcurrentHashMap<String, ConnectTestResult>();

    static {
        // 当网络发生变化时，立刻重置缓存
        NetworkStatusManager.getInstance().register(new NetworkChangeFullInterface() {
            // All four callbacks do the same thing: clear the whole cache. This way a result
            // measured on the previous connection is never served after a change between mobile,
            // WiFi or no network.
            @Override
            public void onConnectMobile() {
                // 热补丁开关：被补丁接管时直接返回
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[162] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 57300).isSupported) {
                    return;
                }
                NetworkConnectTest.resetAll();
            }

            @Override
            public void onConnectWiFi() {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[162] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 57299).isSupported) {
                    return;
                }
                NetworkConnectTest.resetAll();
            }

            @Override
            public void onDisconnect() {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[162] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 57298).isSupported) {
                    return;
                }
                NetworkConnectTest.resetAll();
            }

            @Override
            public void onNetworkWillChange() {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[162] & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 57297).isSupported) {
                    return;
                }
                NetworkConnectTest.resetAll();
            }
        });
    }


    /**
     * 测试网络是否可用
     */
    @NonNull
    public static ConnectTestResult testDefault() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[162] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 57302);
            if (proxyResult.isSupported) {
                return (ConnectTestResult) proxyResult.result;
            }
        }
        // Goes through the cache, so on the main thread this can return a cached or default value
        // while a fresh check runs in the background.
        return testWithCache(DEFAULT_REQUEST);
    }

    /**
     * 测试url是否可以建立连接
     *
     * @param url HttpURLConnection过程中所需的完整的url路径
     */
    @NonNull
    public static ConnectTestResult testUrl(String url) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[162] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 57303);
            if (proxyResult.isSupported) {
                return (ConnectTestResult) proxyResult.result;
            }
        }
        // A new request object is built on each call, but the cache is keyed by url, so repeated
        // calls for one url share one entry.
        return testWithCache(new ConnectTestRequest(url));
    }


    /**
     * 请求测试结果，如有近期缓存则立刻返回
     */
    @NonNull
    public static ConnectTestResult testWithCache(ConnectTestRequest request) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[162] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 57304);
            if (proxyResult.isSupported) {
                return (ConnectTestResult) proxyResult.result;
            }
        }
        ConnectTestResult what = null;
        boolean useCache = false;
        // The lookup uses only the url, so requests with the same url but different headers or
        // timeouts share one cached result.
        final ConnectTestResult cachedResult = resultCache.get(request.url);
        if (cachedResult != null) {
            // 结果成功并在 5s 内，计作有效
            useCache = cachedResult.isSuccess() && (System.currentTimeMillis() - cachedResult.costTime < 5 * 1000L);
            what = cachedResult;
        }
        if (what == null) {
            what = DEFAULT_RESULT;
        }

        // Only a valid hit on a request that does not follow redirects returns at once; a
        // followRedirects request always triggers a new check, even when a fresh entry exists.
        if (!request.followRedirects && useCache) {
            return what;
        }

        // Blocking HTTP must not run on the UI thread, so the check is moved off it below.
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();

        // 在主线程，或设置了 useCache 时，在新线程中请求网络结果，并先返回已有结果
        if (isMainThread || request.useCache) {
            final ConnectTestRequest testRequest = request;
            // The background check only writes into resultCache, so its outcome reaches later
            // calls and not this caller. Each call that reaches this point queues another check,
            // with no deduplication.
            Cyclone.async.networkPool().execute(new Runnable() {
                @Override
                public void run() {
                    byte[] switches = SwordSwitches.switches6;
                    if (switches != null && (switches[162] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 57301).isSupported) {
                        return;
                    }
                    testAndCache(testRequest);
                }
            });

            // This may be a stale or failed cached result, or DEFAULT_RESULT.
            return what;
        } else { // 在当前线程里请求网络状态，更新缓存
            // Blocks the calling thread for the connect and the response, each limited by
            // request.timeout.
            return testAndCache(request);
        }
    }

    /**
     * 在当前线程中进行网络状态检查，并将结果存入缓存
     */
    @NonNull
    public static ConnectTestResult testAndCache(@NonNull ConnectTestRequest request) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[163] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 57305);
            if (proxyResult.isSupported) {
                return (ConnectTestResult) proxyResult.result;
            }
        }
        ConnectTestResult result = tryTest(request);
        // Every outcome is stored, including failures from tryTest, and it replaces the earlier
        // entry for that url.
        resultCache.put(request.url, result);

        return result;
    }

    /**
     * 在当前线程中检查该 request 所指定项目的网络状态
     */
    @NonNull
    public static ConnectTestResult tryTest(@NonNull ConnectTestRequest request) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[163] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 57306);
            if (proxyResult.isSupported) {
                return (ConnectTestResult) proxyResult.result;
            }
        }
        ConnectTestResult result;
        try {
            result = performConnectTest(request);
            CycloneLog.logger.info("NetworkConnectTest", "[tryTest] ec:" + result.errorCode + " sc:" + result.httpCode);
        } catch (Exception e) {
            // Any exception from building, connecting or reading becomes error code 1100014 with
            // HTTP code -1, time 0 and the exception attached, so callers of tryTest never see a
            // throw.
            result = new ConnectTestResult(1100014, -1, null, 0L, e);
            CycloneLog.logger.error("NetworkConnectTest", "[tryTest] ec:" + result.errorCode + " sc:" + result.httpCode + ", err: " + e.getMessage());
        }
        return result;
    }

    /**
     * 执行一次网络状态检查
     */
    @NonNull
    public static ConnectTestResult performConnectTest(@NonNull ConnectTestRequest request) throws Exception {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[163] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 57308);
            if (proxyResult.isSupported) {
                return (ConnectTestResult) proxyResult.result;
            }
        }
        ConnectTestResult result;

        String url = request.url;

        HttpConnectionBuilder builder = new HttpConnectionBuilder();
        builder.url = url;
        builder.method = "GET";
        // The same request.timeout value is used as both the connect and the read timeout.
        builder.timeout.connectTimeout = builder.timeout.readTimeout = request.timeout;
        // Each value in a header's list is added as its own builder entry; keys whose value list
        // is null are skipped.
        if (request.header != null) {
            Map<String, List<String>> headers = request.header.getHeaders();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                List<String> value = entry.getValue();
                if (value == null) {
                    continue;
                }

                for (String h : value) {
                    builder.headers.add(entry.getKey(), h);
                }
            }
        }
        HttpURLConnection connection = builder.connect();
        try {
            // The connect and the response-code read both go through UrlConnectionProxy rather
            // than through the connection directly.
            UrlConnectionProxy.connect(connection);
            int httpCode = UrlConnectionProxy.getResponseCode(connection);

            // 连接后的主机与请求的主机不一致
            int errCode = 0;
            // A mismatch between the requested host and the host of the connection's URL, for
            // example after a redirect to another host, sets error 1200009. httpCode still holds
            // the response code in that case.
            if (!UrlUtil.extractHost(url).equals(connection.getURL().getHost())) {
                errCode = 1200009;
            }

            // 包装结果为固定格式
            result = new ConnectTestResult(errCode, httpCode, connection.getHeaderFields(), System.currentTimeMillis(), null);

            return result;
        } finally {
            // Runs in finally, so the connection is released whether reading the response succeeds
            // or throws.
            connection.disconnect();
        }
    }


    /**
     * Empties every cache entry through resetCache(null); the network listener calls this on each
     * change.
     */
    public static void resetAll() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[163] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 57312).isSupported) {
            return;
        }
        resetCache(null);
    }

    /**
     * 清除缓存的网络连接状态
     *
     * @param url 要清除的url，空时重置所有缓存
     */
    public static void resetCache(@Nullable String url) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[164] & 1) > 0
                && SwordProxy.proxyOneArg(url, null, 57313).isSupported) {
            return;
        }
        CycloneLog.logger.info("NetworkConnectTest", "[reset] " + (url == null ? "all" : url));
        // A null url clears the whole map; any other value removes only that key.
        if (url == null) {
            resultCache.clear();
        } else {
            resultCache.remove(url);
        }
    }
}
