/*
 * Primitive listener for GsonHelper.getPrimitive that accepts only JSON string primitives and
 * returns their text. A number such as 5 is therefore rejected, and the caller's default is used
 * instead. Each method may instead be answered by SwordProxy when its bit in byte 166 of
 * SwordSwitches.switches6 is set.
 */
package com.tencent.qqmusiccommon.util.parser;

import androidx.annotation.NonNull;

import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class StringPrimitiveListener implements GsonHelper.IGetPrimitiveListener<String> {
    @Override
    public boolean isAvailable(@NonNull JsonPrimitive element) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[166] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57333);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // isString is false for numbers and booleans, even though getAsString could render them as
        // text.
        return element.isString();
    }

    @NonNull
    @Override
    public String extract(@NonNull JsonPrimitive element) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[166] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57334);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return element.getAsString();
    }
}
