/*
 * Builds a full XML request body from the caller's XML fragment and the common parameters, merged
 * with any per-request values. Every overload ends in pack(String, Map). That method asks
 * CommonParamPacker.get().packParams for the merged map and passes it, with the fragment, to
 * XmlParamPacker.
 */
package com.tencent.qqmusicplayerprocess.network.param;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class RequestParamPacker {
    private static final String TAG = "RequestParamPacker";

    /**
     * Passes no extra values, so only the common parameters are written.
     */
    public static String pack(String str) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[226] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 57812);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return pack(str, null);
    }

    /**
     * Wraps one key and value in a map. An empty or null str3 removes that key from this request's
     * parameters instead of adding it. A null str2 would appear as an element named "null".
     */
    public static String pack(String str, String str2, String str3) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[226] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, str3}, null, 57813);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        HashMap hashMap = new HashMap();
        hashMap.put(str2, str3);
        return pack(str, hashMap);
    }

    public static String pack(String str, @Nullable Map<String, String> map) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[226] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, map}, null, 57814);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        return XmlParamPacker.pack(str, CommonParamPacker.get().packParams(map));
    }
}
