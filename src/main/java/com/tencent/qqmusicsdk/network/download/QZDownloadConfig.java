/*
 * Provides the downloader's configuration: identity values, a User-Agent string, an executor and a
 * platform name. The User-Agent is built by getUserAgent from getVersionCode and getMobileOS, and
 * getUserAgentHeader hands that same string to the downloader. getMobileOS lazily fills a static
 * cache from the Android release string. Each method first tests a bit of SwordSwitches.switches6
 * and lets SwordProxy supply the value when that bit is set and the proxy reports support.
 */
package com.tencent.qqmusicsdk.network.download;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadConfig;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

import java.util.concurrent.Executor;

public class QZDownloadConfig implements IDownloadConfig {
    /**
     * Static cache for the OS string, shared by all instances; it stays null until the first
     * unproxied getMobileOS call. It is unsynchronized, so concurrent first calls may each build
     * it, and both arrive at the same value.
     */
    private static String mobileOS = null;

    public static int getVersionCode() {
        byte[] bArr = SwordSwitches.switches6;
        // The test is inverted here: a null array or a clear bit returns the default at once,
        // skipping the proxy.
        if (bArr == null || ((bArr[950] >> 4) & 1) <= 0) {
            return 8080001;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63605);
        if (proxyOneArg.isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        // The same default also applies when the proxy declines.
        return 8080001;
    }

    public static String getMobileOS() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[950] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63606);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // TextUtils.isEmpty treats both null and "" as unset, so the string is built on first use
        // and then served from the cache.
        if (TextUtils.isEmpty(mobileOS)) {
            // Built in a local set before the try, so a failure reading the release still leaves
            // "android" as the result, and the cache is published only once complete.
            String os = "android";
            try {
                String str = Build.VERSION.RELEASE;
                if (str != null && str.length() > 0) {
                    // Normalize full-width parentheses to ASCII ones
                    String release = str.replace("\uff08", "(").replace("\uff09", ")");
                    // For example, a release of "12" gives "android 12", while a null or empty
                    // release leaves just "android".
                    os = os + " " + release;
                }
            } catch (Throwable th) {
                MethodCallLogger.logException(th, "com/tencent/qqmusicsdk/network/download/QZDownloadConfig", "getMobileOS");
                SDKLog.exception("DownloadConfig", th);
            }
            mobileOS = os;
        }
        return mobileOS;
    }

    public static String getUserAgent() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[949] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63599);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // With no proxies and release "12", this yields "QQMusic 8080001(android 12)".
        return "QQMusic " + getVersionCode() + "(" + getMobileOS() + ")";
    }

    @Override
    public long getUserId() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[948] >> 5) & 1) <= 0) {
            // Without a proxy answer the user id is 0.
            return 0;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63590);
        if (proxyOneArg.isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        return 0;
    }

    @Override
    public int getAppId() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[948] >> 6) & 1) <= 0) {
            // The app id also defaults to 0.
            return 0;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63591);
        if (proxyOneArg.isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        return 0;
    }

    @Override
    public String getUserAgentHeader() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[949] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63598);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Delegates to the static builder, so the header matches getUserAgent unless either proxy
        // intercepts.
        return getUserAgent();
    }

    @Override
    public String getCookie() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[948] >> 7) & 1) <= 0) {
            // No cookie is sent by default.
            return null;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63592);
        if (proxyOneArg.isSupported) {
            return (String) proxyOneArg.result;
        }
        return null;
    }

    @Override
    @Nullable
    public Executor getExecutor() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[949] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63596);
            if (proxyOneArg.isSupported) {
                return (Executor) proxyOneArg.result;
            }
        }
        // Each Runnable passed to the returned Executor's execute is handed to
        // PlayerScope.doOnBackground, so downloads run wherever that scope schedules background
        // work.
        return PlayerScope::doOnBackground;
    }

    @Override
    public String getPlatformName() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[949] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63595);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Default platform identifier when the proxy does not supply one.
        return "QQMUSICSDK";
    }
}
