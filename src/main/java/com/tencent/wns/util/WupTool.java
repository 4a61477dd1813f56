/*
 * Converts JCE structures to and from byte arrays and reads a named value out of a packed
 * attribute blob. All methods are static; the only shared state is lastError, which the encoder's
 * error listener writes and getLastError reads and clears, both while holding the WupTool class
 * lock.
 */
package com.tencent.wns.util;

import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.OnIllegalArgumentException;
import com.tencent.component.utils.LogUtil;
import com.tencent.wns.debug.WnsLog;

import java.nio.ByteBuffer;

public class WupTool {
    private static final String ENCODE_CODE = "UTF-8";
    private static String lastError;

    /**
     * Needs a no-argument constructor the caller can reach: null or empty data and failed
     * instantiation return null, but exceptions thrown while reading fields propagate.
     */
    public static <T extends JceStruct> T decodeWup(Class<T> cls, byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            T newInstance = cls.newInstance();
            JceInputStream jceInputStream = new JceInputStream(data);
            jceInputStream.C("UTF-8");
            newInstance.readFrom(jceInputStream);
            return newInstance;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        }
    }

    /**
     * A null struct returns null. Errors reported to the listener are logged and kept as the last
     * error rather than thrown, so callers should check getLastError after encoding.
     */
    public static byte[] encodeWup(JceStruct jceStruct) {
        if (jceStruct == null) {
            return null;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.d("UTF-8");
        jceOutputStream.c(new OnIllegalArgumentException() {
            @Override
            public void onException(IllegalArgumentException e, ByteBuffer bs, int oldLen, int newLen) {
                WnsLog.e("WUPTOOL", "IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = " + newLen, e);
                synchronized (WupTool.class) {
                    WupTool.lastError = " IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = " + newLen;
                }
            }
        });
        jceStruct.writeTo(jceOutputStream);
        return jceOutputStream.e();
    }

    /**
     * Returns the last recorded error once and clears it; with nothing recorded it returns a
     * single space instead of null.
     */
    public static String getLastError() {
        synchronized (WupTool.class) {
            String str = lastError;
            lastError = null;
            return str != null ? str : " ";
        }
    }
    /**
     * Returns null for null data, an empty name, or any exception while unpacking, which is logged
     * with its message.
     */
    public static final Object unpackAttribute(String str, byte[] data) {
        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        UniAttribute uniAttribute = new UniAttribute();
        uniAttribute.h("UTF-8");
        try {
            uniAttribute.b(data);
            return uniAttribute.i(str);
        } catch (Exception e) {
            LogUtil.e("WupTool", "unpackAttribute() " + e.getMessage());
            return null;
        }
    }
}
