/*
 * Describes one download: a normalized primary URL, a list of alternative URLs, a listener,
 * optional headers and an extra string, plus public tuning fields such as retry, resume, timeouts,
 * offset and mode. The constructor fixes the URL, the URL list, the listener and resumability;
 * headers and extra are added afterwards. cancel only flips a flag that isCancelled reports, so
 * the code running the download has to poll it. Each method except the constructor first checks a
 * SwordSwitches bit, and when that bit is set and the proxy reports support, it returns the
 * proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.qzdownloader.downloader;

import android.os.Bundle;

import com.tencent.qqmusic.module.common.connect.RetryStrategy;
import com.tencent.qqmusic.module.common.freeflow.FreeFlowProxyReqType;
import com.tencent.qqmusic.qzdownloader.downloader.common.Utils;
import com.tencent.qqmusic.qzdownloader.utils.AssertUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 封装下载数据源，
 * 包括url, httpheader,等下载器设置的一些参数
 *
 */
public class DownloadRequest {

    public String requestTag;
    public OutputStream outputStream;
    private final String url;

    /**
     * Alternative URLs handed back as given by getUrls; getFirstUrl reads its first element, not
     * the url field.
     */
    private final String[] urls;

    private final Downloader.DownloadListener listener;

    /**
     * Stays null until addHeader or addHeaders accepts an entry. getHeaders returns this same map,
     * so callers can see it and change it.
     */
    private Map<String, String> headers;

    private String extra;

    public boolean allowRetry = true;

    public boolean allowResume = true;

    public boolean forceMainNetwork = false;

    public boolean sameSiteOnly = false;

    public long delayMillis = 0;

    public boolean useMultiThread = false;

    public boolean isSilent = false;

    public int connectTimeout = -1;

    public int readTimeout = -1;

    public boolean isBackground = false;

    public long offset = 0;

    public Bundle extras = null;
    /**
     * 设置请求的ff
     */
    @FreeFlowProxyReqType
    public int freeFlowReqType = 2;

    public RetryStrategy retryStrategy = RetryStrategy.DEFAULT;

    public Downloader.DownloadMode downloadMode = Downloader.DownloadMode.FastMode;

    /**
     * Set by cancel and never cleared in this class.
     */
    private boolean cancelled = false;

    /**
     * Fixed by the constructor and reported by isResumable; it is separate from the public
     * allowResume flag, which isResumable does not consult.
     */
    private boolean resumable = false;

    public boolean needAuth = false;

    /**
     * url must not be null, because startsWith is called on it before any check.
     */
    public DownloadRequest(String url, String[] urls, boolean resumable, Downloader.DownloadListener listener) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        AssertUtil.assertTrue(Utils.isValidUrl(url) && urls != null);
        this.url = url;
        this.urls = urls;
        this.listener = listener;
        this.resumable = resumable;
    }

    /**
     * Two nulls count as equal and a null left side against a non-null right side does not;
     * otherwise the left side's equals decides.
     */
    private static boolean equalsNullSafe(Object lhs, Object rhs) {
        boolean equal = false;
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[995] & 1) > 0)) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{lhs, rhs}, null, 52761);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (lhs == null) {
            if (rhs == null) {
                equal = true;
            }
            return equal;
        }

        return lhs.equals(rhs);
    }

    /**
     * Null hashes to 0, which fits equalsNullSafe treating two nulls as equal.
     */
    private static int hashNullSafe(Object lhs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[995] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(lhs, null, 52762);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return lhs == null ? 0 : lhs.hashCode();
    }

    public void addHeader(String key, String value) {
        byte[] switches5 = SwordSwitches.switches5;
        // A null key or value is ignored. The map is created on the first accepted header, and
        // adding the same key again replaces its earlier value.
        if ((switches5 == null || ((switches5[995] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 52763).isSupported) && key != null && value != null) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(key, value);
        }
    }

    public void addHeaders(Map<String, String> headersMap) {
        byte[] switches5 = SwordSwitches.switches5;
        // A null or empty map leaves the headers untouched, and they stay null if nothing was
        // added before. Incoming entries overwrite keys that are already present.
        if ((switches5 == null || ((switches5[995] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(headersMap, this, 52765).isSupported) && headersMap != null && !headersMap.isEmpty()) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.putAll(headersMap);
        }
    }

    public void cancel() {
        byte[] switches5 = SwordSwitches.switches5;
        // Only sets the flag; nothing here stops a transfer that is already running.
        if (switches5 == null || ((switches5[996] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 52770).isSupported) {
            cancelled = true;
        }
    }

    /**
     * 下载过程中的回调接口
     *
     * @return
     */
    public Downloader.DownloadListener getListener() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[996] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52775);
            if (proxyOneArg.isSupported) {
                return (Downloader.DownloadListener) proxyOneArg.result;
            }
        }
        return this.listener;
    }

    /**
     * 判断两个对象是否equals
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[996] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(o, this, 52776);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Only the URL, compared case-insensitively, and the listener decide equality. Two
        // requests for the same URL and listener are equal even if their URL lists, headers or
        // flags differ.
        if (this == o) {
            return true;
        }
        if (o != null && (o instanceof DownloadRequest)) {
            DownloadRequest request = (DownloadRequest) o;

            return url.equalsIgnoreCase(request.url) && equalsNullSafe(listener, request.listener);
        }
        return false;
    }

    /**
     * 下载的不同自定义header
     *
     * @return
     */
    public Map<String, String> getHeaders() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[995] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52768);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        return headers;
    }

    /**
     * 返回第一个url
     *
     * @return
     */
    public String getFirstUrl() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[996] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52773);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // An empty array also yields null rather than an exception.
        if (urls == null || urls.length <= 0) {
            return null;
        } else {
            return urls[0];
        }
    }

    /**
     * 获取 IP 列表
     *
     * @return
     */
    public String[] getUrls() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[996] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52774);
            if (proxyOneArg.isSupported) {
                return (String[]) proxyOneArg.result;
            }
        }
        return urls;
    }

    /**
     * hashcode的实现方式
     */
    @Override
    public int hashCode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[997] & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52777);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Starts from 17, so the first step is 17 * 31 = 527 plus the lowercased URL's hash, and
        // that total times 31 plus the listener's hash. Lowercasing with Locale.ROOT makes URLs
        // that differ only in ASCII letter case hash alike, as equals requires.
        int result = 17;
        int ri = 31 * result + url.toLowerCase(Locale.ROOT).hashCode();
        return 31 * ri + hashNullSafe(listener);
    }

    /**
     * 获取下载中额外请求参数
     *
     * @return
     */
    public String getExtra() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[995] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52766);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return extra;
    }

    public void setExtra(String str) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || ((switches5[995] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 52767).isSupported) {
            // Replaces any earlier value, and null is accepted.
            this.extra = str;
        }
    }

    /**
     * 获取请求的url
     *
     * @return
     */
    public String getUrl() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[996] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52772);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return url;
    }

    /**
     * 下载操作是否已取消
     *
     * @return
     */
    public boolean isCancelled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[996] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52771);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Read by whoever runs the download to notice a cancel call made on this request.
        return cancelled;
    }

    /**
     * 下载是否支持断点续传
     *
     * @return
     */
    public boolean isResumable() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[996] & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52769);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return resumable;
    }
}
