/*
 * Serializable base for parsed responses. It holds a result code starting at 100, a typed data
 * payload that starts as null, an optional Bundle, and three hooks that subclasses override.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class ResponseBase<T> implements Serializable {
    public int code = 100;
    public T data = null;
    @Nullable
    public Bundle extra;

    /**
     * 自定义错误信息
     */
    public String getMessage() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[200] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57601);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns an empty string unless a subclass overrides it.
        return "";
    }

    /**
     * 反序列化后
     */
    public void afterDeserialized() throws ResponseInvalidException {
        // The base version does nothing beyond the guard and ignores the proxied result. The
        // declared exception lets overrides reject content after deserialization.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[200] >> 1 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 57602);
        }
    }

    /**
     * 是否需要data
     */
    public boolean needData() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[200] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57603);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Returns false unless a subclass overrides it.
        return false;
    }
}
