/*
 * Converts objects to and from UTF-8 JSON text with a single Gson instance, using the stored Type
 * to choose what to build when reading. Failures are logged rather than thrown: deserialize then
 * returns null, and serialize returns an empty array.
 */
package com.tencent.qqmusiccar.v2.utils.file.transform;

import com.google.gson.Gson;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;

public class GsonTransform<T> implements ITransform<T> {

    private final Gson gson = new Gson();

    /**
     * Target type for fromJson; a Type rather than a Class keeps generic arguments, such as the
     * element type of a list.
     */
    private final Type type;

    public GsonTransform(Type type) {
        this.type = type;
    }

    @Override
    public T deserialize(byte[] bytes) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, this, 36995);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        try {
            // Malformed JSON or a decoding error lands in the catch and yields null.
            return gson.fromJson(new String(bytes, "utf-8"), type);
        } catch (Exception e) {
            MLog.e("GsonTransform", "deserialize", e);
            return null;
        }
    }

    @Override
    public byte[] serialize(T value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 36994);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // A null value maps to zero bytes, which FileCache stores as an empty file.
        if (value == null) {
            return new byte[0];
        }

        try {
            return gson.toJson(value).getBytes("utf-8");
        } catch (Exception e) {
            MLog.e("GsonTransform", "serialize", e);
            return new byte[0];
        }
    }

}
