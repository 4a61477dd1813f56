/*
 * Holds one process-wide IDownloadConfig and exposes its settings through static getters.
 * setDownloadConfig installs the config, and each getter delegates to it when one is set.
 * Otherwise each getter returns a fixed default, so calls made before installation, or after null
 * is set, get those defaults.
 */
package com.tencent.qqmusic.qzdownloader.module.base;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Executor;

public class Config {
    /**
     * Each getter copies this into a local first, so a concurrent setDownloadConfig(null) between
     * the null check and the call cannot cause a null dereference.
     */
    private static IDownloadConfig downloadConfig;

    /**
     * Returns null when no config is set, so callers must handle a missing executor.
     */
    @Nullable
    public static Executor getCallbackExecutor() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1156] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54056);
            if (proxyOneArg.isSupported) {
                return (Executor) proxyOneArg.result;
            }
        }
        IDownloadConfig iDownloadConfig = downloadConfig;
        if (iDownloadConfig != null) {
            return iDownloadConfig.getExecutor();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no config is set, so the result can be
     * concatenated directly.
     */
    public static String getAppVersion() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1155] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54048);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        IDownloadConfig iDownloadConfig = downloadConfig;
        if (iDownloadConfig != null) {
            return iDownloadConfig.getAppVersion();
        }
        return "";
    }

    /**
     * Returns 0 retries when no config is set.
     */
    public static int getRetryCount() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1156] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54053);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        IDownloadConfig iDownloadConfig = downloadConfig;
        if (iDownloadConfig != null) {
            return iDownloadConfig.getRetryCount();
        }
        return 0;
    }

    /**
     * Returns a timeout of 0 when no config is set.
     */
    public static long getTimeout() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1156] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54049);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        IDownloadConfig iDownloadConfig = downloadConfig;
        if (iDownloadConfig != null) {
            return iDownloadConfig.getTimeout();
        }
        return 0;
    }

    public static long getUserId() {
        IDownloadConfig iDownloadConfig = downloadConfig;
        if (iDownloadConfig != null) {
            return iDownloadConfig.getUserId();
        }
        // With no config, 0 is returned, the id of no signed-in user.
        return 0;
    }

    /**
     * Delegates to the config's user agent header value, and returns an empty string when no
     * config is set.
     */
    public static String getUserAgent() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1156] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54055);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        IDownloadConfig iDownloadConfig = downloadConfig;
        if (iDownloadConfig != null) {
            return iDownloadConfig.getUserAgentHeader();
        }
        return "";
    }

    /**
     * Replaces any earlier config. Passing null returns every getter to its default.
     */
    public static void setDownloadConfig(IDownloadConfig iDownloadConfig) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1155] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(iDownloadConfig, null, 54043).isSupported) {
            downloadConfig = iDownloadConfig;
        }
    }

    /**
     * Falls back to the fixed name "android-tencent" rather than an empty string, unlike the
     * version and user agent getters.
     */
    public static String getPlatform() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1155] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54047);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        IDownloadConfig iDownloadConfig = downloadConfig;
        if (iDownloadConfig != null) {
            return iDownloadConfig.getPlatformName();
        }
        return "android-tencent";
    }
}
