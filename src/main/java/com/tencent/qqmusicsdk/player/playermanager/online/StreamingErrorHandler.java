/*
 * Decides whether a failed streaming read is retried. One retry after 1000 ms is allowed per URI,
 * and only when the IOException's cause is an HttpReadException or a TPDownloadProxyPlayException.
 * The count lasts until setLastUri receives a different URI. For example, two failures on one URI
 * return 1000 and then -1; after a switch to a new URI, the next failure returns 1000 again.
 */
package com.tencent.qqmusicsdk.player.playermanager.online;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.HttpReadException;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.TPDownloadProxyPlayException;

import java.io.IOException;

public class StreamingErrorHandler {
    @Nullable
    private Uri lastUri;
    /**
     * Retries granted since the last URI change; getRetryDelay grants one only while this is below
     * 1.
     */
    private int retryCount;

    // Returns the delay in ms before a retry, or -1 if no retry should happen
    public long getRetryDelay(IOException e) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[122] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(e, this, 68180);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // Only the cause is inspected, so an IOException without one of these two causes is never
        // retried.
        if ((e.getCause() instanceof HttpReadException) || (e.getCause() instanceof TPDownloadProxyPlayException)) {
            int i = this.retryCount;
            if (i < 1) {
                this.retryCount = i + 1;
                return 1000L;
            }
            return -1L;
        }
        return -1L;
    }

    public void setLastUri(Uri uri) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[122] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(uri, this, 68181).isSupported) {
            return;
        }
        // lastUri starts null, so the first call always resets the count; setting the same URI
        // again keeps the count, so a repeated set does not renew the retry.
        if (!uri.equals(this.lastUri)) {
            this.retryCount = 0;
        }
        this.lastUri = uri;
    }
}
