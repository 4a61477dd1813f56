/*
 * Holds the outcome of one connectivity probe: error code, HTTP status, response headers, cost
 * time and any exception. isSuccess counts the probe as a success only when errorCode is 0 and
 * NetworkCodeHelper accepts the HTTP status. A SwordSwitches bit plus SwordProxy can supply the
 * answer instead.
 */
package com.tencent.qqmusiccommon.util.model;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;

import java.util.List;
import java.util.Map;

public class ConnectTestResult {
    public final long costTime;
    public int errorCode;
    public int httpCode;
    @Nullable
    public final Map<String, List<String>> headers;
    @Nullable
    public Exception exception;

    public boolean isSuccess() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[165] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57326);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Both conditions must hold. A zero errorCode with a rejected status fails, and so does an
        // accepted status with a nonzero errorCode.
        return this.errorCode == 0 && NetworkCodeHelper.isSuccessStatus(this.httpCode);
    }

    public ConnectTestResult(int errorCode, int httpCode, @Nullable Map<String, List<String>> headers, long costTime, @Nullable Exception exception) {
        this.errorCode = errorCode;
        this.httpCode = httpCode;
        this.headers = headers;
        this.costTime = costTime;
        this.exception = exception;
    }
}
