/*
 * Carries one network request's result: the request id, HTTP status, transport error code and
 * message, an extra Bundle, headers, raw body bytes, a return code, retry info, and timing and
 * size metrics. Producers set the body, headers and codes through setters and call updateTime to
 * copy durations from a RequestTimeInfo; consumers such as CgiRequestCallback.onResult read the
 * body and extra. updateFeedbackState turns the response into a feedback code and stores it, and
 * toString builds a one-line summary for logs. Each accessor first asks SwordProxy when its bit in
 * SwordSwitches.switches6 is set, and returns the proxied value if the call is supported.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.NetworkConnectTest;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CommonResponse {
    @Nullable
    public ModuleResp mModuleResp;
    @Nullable
    private byte[] mResponseData;
    /**
     * Stays 0 until setRetCode is called; toString prints it as r:.
     */
    private int mRetCode = 0;
    @Nullable
    private Map<String, List<String>> mRetryInfo = null;
    public final int rid;
    public final int statusCode;
    public final int errorCode;
    public final String errorMessage;
    private final Bundle mExtra;
    private Map<String, String> mHeaders;
    public boolean deliverAsync = true;
    /**
     * Every duration defaults to -1 until updateTime fills it, so -1 means not measured;
     * serverTime is set only when mModuleResp is non-null.
     */
    public long requestTime = -1L; // time on request
    public long waitingTime = -1L; // time on wait
    public long totalTime = -1;
    public long serverTime = -1L;
    public long tcpTime = -1L;
    public long tlsTime = -1L;
    @NonNull
    public RequestTimeInfo timeInfo = RequestTimeInfo.DEFAULT;
    public boolean connectTest = true;
    public int retryCount = 0;
    /**
     * Holds the last value computed by updateFeedbackState, and is 0 before that runs.
     */
    public int feedbackState = 0;
    /**
     * Both lengths start at -1 until a producer sets them.
     */
    public int reqContentLength = -1;
    public int respContentLength = -1;
    public String protocol = "";

    /**
     * Shortest form: no headers, error code 0 and an empty message; every constructor ends in the
     * six-argument one.
     */
    public CommonResponse(int i, int i2, Bundle bundle) {
        this(i, i2, bundle, null);
    }

    public Bundle getExtra() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[187] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57499);
            if (proxyOneArg.isSupported) {
                return (Bundle) proxyOneArg.result;
            }
        }
        return this.mExtra;
    }

    /**
     * Returns null both when no header map was given and when the name is absent; the lookup is an
     * exact-key Map.get.
     */
    public String getHeaderFiled(String str) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[187] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 57503);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        Map<String, String> map = this.mHeaders;
        if (map != null) {
            return map.get(str);
        }
        return null;
    }

    /**
     * Returns the stored map itself, which is null when the response was built without headers.
     */
    public Map<String, String> getHeaders() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[187] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57504);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        return this.mHeaders;
    }

    /**
     * Null when setResponseData was never called; CgiRequestCallback treats that case as an error.
     */
    public byte[] getResponseData() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[187] & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57497);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        return this.mResponseData;
    }

    public int getRetCode() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[187] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57500);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.mRetCode;
    }

    @Nullable
    public Map<String, List<String>> getRetryInfo() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[188] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57506);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        return this.mRetryInfo;
    }

    public void setHeaders(HashMap<String, String> hashMap) {
        byte[] bArr = SwordSwitches.switches6;
        // The field is assigned unless the switch bit is set and SwordProxy reports the call
        // supported; every setter below uses the same guard.
        if ((bArr == null || ((bArr[187] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(hashMap, this, 57502).isSupported)) {
            this.mHeaders = hashMap;
        }
    }

    public void setResponseData(byte[] bArr) {
        byte[] bArr2 = SwordSwitches.switches6;
        if ((bArr2 == null || ((bArr2[187] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(bArr, this, 57498).isSupported)) {
            // Stored by reference, so getResponseData hands back the same array.
            this.mResponseData = bArr;
        }
    }

    public void setRetCode(int i) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr == null || ((bArr[187] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 57501).isSupported)) {
            this.mRetCode = i;
        }
    }

    public void setRetryInfo(@Nullable Map<String, List<String>> map) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr == null || (bArr[188] & 1) <= 0 || !SwordProxy.proxyOneArg(map, this, 57505).isSupported)) {
            this.mRetryInfo = map;
        }
    }

    @Override
    public String toString() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[188] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57507);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        Map<String, String> map = this.mHeaders;
        // Only the header count is logged, not the header contents, and the count is 0 when there
        // are no headers.
        int size = map != null ? map.size() : 0;
        StringBuilder sb = new StringBuilder();
        sb.append("CommonResponse{");
        sb.append("id=");
        sb.append(this.rid);
        sb.append(" code=[r:");
        sb.append(this.mRetCode);
        sb.append(",s:");
        sb.append(this.statusCode);
        sb.append(",e:");
        sb.append(this.errorCode);
        sb.append("]");
        // The message is appended only when non-empty; the constructors turn null into "", so a
        // plain success shows no eMsg.
        if (!TextUtils.isEmpty(this.errorMessage)) {
            sb.append(" eMsg=");
            sb.append(this.errorMessage);
        }
        sb.append(" length=[req:");
        sb.append(this.reqContentLength);
        sb.append(",resp:");
        sb.append(this.respContentLength);
        sb.append("]");
        sb.append(" time:[total:");
        sb.append(this.totalTime);
        sb.append(",wait:");
        sb.append(this.waitingTime);
        sb.append(",req:");
        sb.append(this.requestTime);
        sb.append(",tcp:");
        sb.append(this.tcpTime);
        sb.append(",tls:");
        sb.append(this.tlsTime);
        // svr and the module start and end times appear only when a ModuleResp is attached,
        // because serverTime is derived from it.
        if (this.mModuleResp != null) {
            sb.append(",svr:");
            sb.append(this.serverTime);
        }
        sb.append("]");
        if (this.mModuleResp != null) {
            sb.append(" module:[sts=");
            sb.append(this.mModuleResp.startTime);
            sb.append(" ets=");
            sb.append(this.mModuleResp.serverTime);
            sb.append("]");
        }
        sb.append(" header=");
        sb.append(size);
        sb.append("}");
        return sb.toString();
    }

    public int updateFeedbackState() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[188] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57510);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // NetworkCodeHelper maps this response to a feedback code. When
        // ConditionUtils.containsVarargs matches that code against 2 or 3,
        // NetworkConnectTest.resetAll runs before the code is stored and returned.
        int formatToFeedback = NetworkCodeHelper.formatToFeedback(this);
        if (ConditionUtils.containsVarargs(formatToFeedback, new int[]{2, 3})) {
            NetworkConnectTest.resetAll();
        }
        this.feedbackState = formatToFeedback;
        return formatToFeedback;
    }

    public void updateTime(@NonNull RequestTimeInfo requestTimeInfo) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr == null || ((bArr[188] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(requestTimeInfo, this, 57511).isSupported)) {
            // Copies every duration from the time info together, so a later toString reflects this
            // call; calling again overwrites all of them.
            this.timeInfo = requestTimeInfo;
            this.totalTime = requestTimeInfo.totalDuration();
            this.waitingTime = requestTimeInfo.waitDuration();
            this.requestTime = requestTimeInfo.reqDuration();
            this.tcpTime = requestTimeInfo.tcpDuration();
            this.tlsTime = requestTimeInfo.tlsDuration();
            if (this.mModuleResp != null) {
                // Server-side duration from the module's own timestamps; for example, serverTime
                // 1500 minus startTime 1200 gives 300. The field is left unchanged when no
                // ModuleResp is attached.
                this.serverTime = this.mModuleResp.serverTime - this.mModuleResp.startTime;
            }
        }
    }

    public CommonResponse(int i, int i2, Bundle bundle, Map<String, String> map) {
        // The error code defaults to 0 and the message to an empty string.
        this(i, i2, 0, "", bundle, map);
    }

    public CommonResponse(int i, int i2, int i3, String str, Bundle bundle) {
        this(i, i2, i3, str, bundle, null);
    }

    public CommonResponse(int i, int i2, int i3, String str, Bundle bundle, Map<String, String> map) {
        this.rid = i;
        this.statusCode = i2;
        this.errorCode = i3;
        // Null or empty messages become "", so errorMessage is never null.
        if (!TextUtils.isEmpty(str)) {
            this.errorMessage = str;
        } else {
            this.errorMessage = "";
        }
        this.mExtra = bundle;
        this.mHeaders = map;
    }
}
