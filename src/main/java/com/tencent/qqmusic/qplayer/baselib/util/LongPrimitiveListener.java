/*
 * Tells the caller whether a JSON primitive is numeric and converts it to a Long. Each method
 * first offers the call to SwordProxy and falls back to the plain Gson check or conversion when
 * its switch bit is off or the proxy declines.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import androidx.annotation.NonNull;

import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Accepts any numeric primitive; fractional values are truncated by getAsLong.
 */
class LongPrimitiveListener implements GsonHelper.IGetPrimitiveListener<Long> {
    @Override
    public boolean matches(@NonNull JsonPrimitive jp) {
        byte[] switches5 = SwordSwitches.switches5;
        // The proxy's answer counts only when it reports the call supported; otherwise isNumber
        // decides, so a string primitive such as "12" is rejected.
        if (switches5 != null && (switches5[726] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50611);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jp.isNumber();
    }

    @NonNull
    @Override
    public Long convert(@NonNull JsonPrimitive jp) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[726] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50613);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Example: a primitive holding 7.8 yields 7.
        return jp.getAsLong();
    }
}
