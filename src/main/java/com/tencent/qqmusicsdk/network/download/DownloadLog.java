/*
 * Adapts the downloader's Log interface to SDKLog. Every method first tests one bit of
 * SwordSwitches.switches6; only when the array exists and that bit is set is SwordProxy asked to
 * handle the call. If the proxy reports isSupported, its answer is returned, or for the logging
 * methods the call ends there. Otherwise the level checks all report true and each log call goes
 * straight to the matching SDKLog method.
 */
package com.tencent.qqmusicsdk.network.download;

import com.tencent.qqmusic.qzdownloader.module.base.inter.Log;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class DownloadLog implements Log {

    @Override
    public boolean isVerboseEnabled() {
        byte[] bArr = SwordSwitches.switches6;
        // A null switch array or a clear bit 7 of byte 945 skips the proxy entirely and falls
        // through to the default.
        if (bArr != null && ((bArr[945] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63568);
            if (proxyOneArg.isSupported) {
                // The proxy's result is unboxed as a Boolean, so when it claims support it must
                // return a non-null Boolean or this cast throws.
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Without a proxy answer, verbose logging is always reported as enabled.
        return true;
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[946] >> 7) & 1) > 0) {
            // When the proxy handles the call, the SDKLog write below is skipped, so the message
            // is logged exactly once either way.
            if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg, tr}, this, 63576).isSupported) {
                return;
            }
        }
        // Only tag and msg are forwarded; tr does not reach SDKLog at debug level.
        SDKLog.debug(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[947] >> 2) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg, tr}, this, 63579).isSupported) {
                return;
            }
        }
        // Error is the only level whose SDKLog call also receives the Throwable.
        SDKLog.error(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && (bArr[947] & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg, tr}, this, 63577).isSupported) {
                return;
            }
        }
        // As with debug, the Throwable argument is not passed on.
        SDKLog.info(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[946] >> 4) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg, tr}, this, 63573).isSupported) {
                return;
            }
        }
        SDKLog.verbose(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[947] >> 1) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg, tr}, this, 63578).isSupported) {
                return;
            }
        }
        // Warnings likewise forward only tag and msg.
        SDKLog.warn(tag, msg);
    }

    @Override
    public boolean isDebugEnabled() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && (bArr[946] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63569);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Debug level defaults to enabled when no proxy answer is given.
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[946] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63572);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Error level also defaults to enabled, so no level is filtered out here by default.
        return true;
    }

    @Override
    public boolean isInfoEnabled() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[946] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63570);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[946] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63571);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return true;
    }
}
