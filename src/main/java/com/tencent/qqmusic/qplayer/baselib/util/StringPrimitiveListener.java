/*
 * Lets the caller pick and read string values: matches accepts a primitive only when it holds a
 * JSON string, and convert returns its text. Both methods first hand the call to SwordProxy when
 * their bit of the switch array is set.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import androidx.annotation.NonNull;

import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Accepts only JSON string primitives; numbers and booleans are rejected even though getAsString
 * could render them.
 */
class StringPrimitiveListener implements GsonHelper.IGetPrimitiveListener<String> {
    @Override
    public boolean matches(@NonNull JsonPrimitive jp) {
        byte[] switches5 = SwordSwitches.switches5;
        // A null switch array or a cleared bit skips the proxy; an unsupported proxy result also
        // falls through to the default check.
        if (switches5 != null && (switches5[725] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50603);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jp.isString();
    }

    @NonNull
    @Override
    public String convert(@NonNull JsonPrimitive jp) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[725] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50604);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: the JSON value "42" comes back as the text 42, while the JSON number 42 is
        // refused by matches.
        return jp.getAsString();
    }
}
