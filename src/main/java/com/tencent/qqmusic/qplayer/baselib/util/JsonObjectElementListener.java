/*
 * Tells the caller whether a JSON element can be read as an object and, if so, hands it back as
 * one. convert relies on matches having accepted the element, since getAsJsonObject throws for
 * anything else. Each method first checks its own bit of the shared switch array.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Element listener accepting only JSON objects, so arrays, primitives and JsonNull fall back to
 * the default value.
 */
class JsonObjectElementListener implements GsonHelper.IGetElementListener<JsonObject> {
    @Override
    public boolean matches(@NonNull JsonElement jp) {
        byte[] switches5 = SwordSwitches.switches5;
        // When this bit is set and the proxy reports the call supported, the proxy's answer
        // replaces the default check; a null array or a cleared bit goes straight to isJsonObject.
        if (switches5 != null && (switches5[724] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50600);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jp.isJsonObject();
    }

    @NonNull
    @Override
    public JsonObject convert(@NonNull JsonElement jp) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[725] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50602);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        // The element is returned as the same object, not a copy, so changes to it show in the
        // parsed tree.
        return jp.getAsJsonObject();
    }
}
