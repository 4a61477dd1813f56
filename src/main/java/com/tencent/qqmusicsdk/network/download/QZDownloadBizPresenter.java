/*
 * Supplies the downloader with business hooks whose defaults are all inert: not enabled, not
 * forced, not blocked, paths and URLs returned unchanged, and progress, message and result
 * callbacks doing nothing. Each method tests its own bit of SwordSwitches.switches6 and consults
 * SwordProxy only when that bit is set; a supported proxy answer replaces the default. No state is
 * kept between calls.
 */
package com.tencent.qqmusicsdk.network.download;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadBizPresenter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QZDownloadBizPresenter implements IDownloadBizPresenter {

    @Override
    public boolean isEnabled() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[947] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63584);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // With no proxy answer the presenter reports itself disabled.
        return false;
    }

    @Override
    public void onProgress(boolean done, long current, long total) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && (bArr[948] & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(done), Long.valueOf(current), Long.valueOf(total)}, this, 63585).isSupported) {
                // The early return and the fall-through end the same way, since there is no
                // default progress handling.
                return;
            }
        }
    }

    @Override
    public void onMessage(String message) {
        byte[] bArr = SwordSwitches.switches6;
        // The if has an empty body: whether or not the proxy handles the message, nothing else
        // happens.
        if (bArr != null && ((bArr[948] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(message, this, 63588).isSupported) {
        }
    }

    @Override
    public boolean isForced() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[947] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63583);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Defaults to not forced.
        return false;
    }

    @Override
    @NonNull
    public String rewritePath(@NonNull String path) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[948] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(path, this, 63587);
            if (proxyOneArg.isSupported) {
                // The result is declared non-null, so a proxy claiming support must return a
                // non-null String.
                return (String) proxyOneArg.result;
            }
        }
        // Default leaves the path untouched, e.g. an input path comes back as the identical String
        // object.
        return path;
    }

    @Override
    @NonNull
    public String rewriteUrl(@NonNull String url) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[948] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 63586);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // URLs likewise pass through unchanged unless the proxy supplies a replacement.
        return url;
    }

    @Override
    public boolean isBlocked() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[947] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 63580);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // By default downloads are never reported as blocked.
        return false;
    }

    @Override
    public void onDownloadFailed(String url, DownloadResult downloadResult) {
        byte[] bArr = SwordSwitches.switches6;
        // Empty body: a failed download triggers no default action.
        if (bArr != null && ((bArr[947] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{url, downloadResult}, this, 63582).isSupported) {
        }
    }

    @Override
    public void onDownloadSucceed(String url, DownloadResult downloadResult) {
        byte[] bArr = SwordSwitches.switches6;
        // Success is handled the same way, ignored unless the proxy intercepts it.
        if (bArr != null && ((bArr[947] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{url, downloadResult}, this, 63581).isSupported) {
        }
    }
}
