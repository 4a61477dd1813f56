/*
 * Prepares image download requests by turning https URLs into http, choosing a download pool by
 * host, and adding a user cookie for photo hosts. Each method first tests its own bit of the same
 * byte in SwordSwitches.switches5. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned and the local logic is skipped.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.qzdownloader.module.base.Config;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DefaultImageDownloadStrategy implements DownloadPreprocessStrategy {
    @Override
    public String toHttpUrl(String originUrl) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1114] >> 5) & 1) > 0) {
            SwordProxyResult monitor = SwordProxy.proxyOneArg(originUrl, this, 53718);
            if (monitor.isSupported) {
                return (String) monitor.result;
            }
        }
        if (originUrl == null || !originUrl.startsWith("https")) {
            return originUrl;
        }
        return originUrl.replaceFirst("https", "http");
    }

    @Override
    public DownloadPreprocessStrategy.DownloadPool getDownloadPool(String originUrl, String rUrl) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1114] >> 3) & 1) > 0) {
            SwordProxyResult monitor = SwordProxy.proxyMoreArgs(new Object[]{originUrl, rUrl}, this, 53716);
            if (monitor.isSupported) {
                return (DownloadPreprocessStrategy.DownloadPool) monitor.result;
            }
        }
        // rUrl is compared as a whole string against exact host names, ignoring case. Only a bare
        // host such as "A2.qpic.cn" selects SPECIFIC1, while full URLs and null fall through to
        // COMMON.
        if (isImageHost(rUrl)) {
            return DownloadPreprocessStrategy.DownloadPool.SPECIFIC1;
        }
        return DownloadPreprocessStrategy.DownloadPool.COMMON;
    }

    @Override
    public void applyCookie(String originUrl, String rUrl, HttpConnectionBuilder httpConnectionBuilder) {
        byte[] switches = SwordSwitches.switches5;
        // The cookie is written only when the proxy path is off or declines, the builder and rUrl
        // are non-null, and rUrl ends with a photo-host suffix. A user id of 123 yields
        // "uin=o123;".
        if ((switches == null || ((switches[1114] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{originUrl, rUrl, httpConnectionBuilder}, this, 53717).isSupported) && httpConnectionBuilder != null && rUrl != null && isPhotoHost(rUrl)) {
            httpConnectionBuilder.headers.set("Cookie", "uin=o" + Config.getUserId() + ";");
        }
    }

    private static boolean isImageHost(String host) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1114] >> 6) & 1) > 0) {
            SwordProxyResult monitor = SwordProxy.proxyOneArg(host, null, 53719);
            if (monitor.isSupported) {
                return ((Boolean) monitor.result).booleanValue();
            }
        }
        // Any exception raised while matching is treated as a non-image host.
        try {
            if ("m.qpic.cn".equalsIgnoreCase(host) || "a1.qpic.cn".equalsIgnoreCase(host) || "a2.qpic.cn".equalsIgnoreCase(host) || "a3.qpic.cn".equalsIgnoreCase(host)) {
                return true;
            }
            if ("a4.qpic.cn".equalsIgnoreCase(host)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isPhotoHost(String host) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1114] >> 7) & 1) > 0) {
            SwordProxyResult monitor = SwordProxy.proxyOneArg(host, null, 53720);
            if (monitor.isSupported) {
                return ((Boolean) monitor.result).booleanValue();
            }
        }
        // A null or empty host is never a photo host. The suffix test accepts any string ending in
        // either domain, such as "m.qpic.cn" or a full URL whose last part is that host.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.endsWith("photo.store.qq.com") || host.endsWith("qpic.cn");
    }
}
