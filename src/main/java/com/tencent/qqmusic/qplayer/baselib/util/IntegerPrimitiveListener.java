/*
 * Lets getPrimitive read an int field: matches accepts only JSON numbers, and convert returns the
 * value through getAsInt.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import androidx.annotation.NonNull;

import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class IntegerPrimitiveListener implements GsonHelper.IGetPrimitiveListener<Integer> {
    @Override
    public boolean matches(@NonNull JsonPrimitive jp) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[725] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50605);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A numeric string such as "5" fails isNumber, so the caller gets its default rather than
        // 5.
        return jp.isNumber();
    }

    @NonNull
    @Override
    public Integer convert(@NonNull JsonPrimitive jp) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[725] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50606);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // getAsInt narrows the number to an int, so 3.7 gives 3 instead of failing.
        return jp.getAsInt();
    }
}
