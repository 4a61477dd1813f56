/*
 * Maps strings to and from UTF-8 bytes; on error, deserialize falls back to an empty string and
 * serialize to an empty array.
 */
package com.tencent.qqmusiccar.v2.utils.file.transform;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StringTransform implements ITransform<String> {

    @Override
    public String deserialize(byte[] bytes) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, this, 36997);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // An empty array, which FileCache passes for a missing file, decodes to an empty
            // string.
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            MLog.e("StringTransform", "deserialize", e);
            return "";
        }
    }

    @Override
    public byte[] serialize(String value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 36996);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        try {
            // A null value throws inside the try, so it too is logged and becomes an empty array.
            return value.getBytes("utf-8");
        } catch (Exception e) {
            MLog.e("StringTransform", "serialize", e);
            return new byte[0];
        }
    }

}
