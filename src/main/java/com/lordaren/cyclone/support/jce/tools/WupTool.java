/*
 * Converts between JceStruct objects and byte arrays: decode builds a fresh instance of the
 * requested class and fills it from the bytes, while encode writes a struct into an output stream
 * and returns its bytes. Before either runs, a bit in SwordSwitches.switches7 is checked, and when
 * it is set and SwordProxy reports the call as supported, the proxy's result is returned instead.
 * IllegalArgumentExceptions reported to encode's listener are logged and kept in lastError.
 */
package com.lordaren.cyclone.support.jce.tools;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.OnIllegalArgumentException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.CycloneLog;

import java.nio.ByteBuffer;

public class WupTool {

    /**
     * Text of the latest IllegalArgumentException reported during encode; written only inside a
     * block synchronized on WupTool.class.
     */
    private static String lastError;

    public static <T extends JceStruct> T decode(Class<T> cls, byte[] bArr) {
        byte[] switches7 = SwordSwitches.switches7;
        // The proxy route applies only when the switch array exists and bit 7 of entry 974 is set;
        // an unsupported proxy result falls through to normal decoding.
        if (switches7 != null && (switches7[974] >> 7 & 1) > 0) {
            SwordProxyResult swordProxy = SwordProxy.proxyMoreArgs(new Object[]{cls, bArr}, null, 75000);
            if (swordProxy.isSupported) {
                return (T) ((JceStruct) swordProxy.result);
            }
        }
        // Null or empty input skips decoding and returns null.
        if (bArr != null && bArr.length > 0) {
            try {
                // cls needs an accessible no-argument constructor; reflection failures, like read
                // errors, are caught below, logged, and end in a null return.
                JceStruct cls2 = (JceStruct) cls.newInstance();
                JceInputStream jceInputStream = new JceInputStream(bArr);
                jceInputStream.C("UTF-8");
                cls2.readFrom(jceInputStream);
                return (T) cls2;
            } catch (Exception e) {
                CycloneLog.logger.error("WupTool", "decodeWup error, class[" + cls.getSimpleName() + "], err : " + e.getMessage());
            }
        }
        return null;
    }

    public static byte[] encode(JceStruct jceStruct) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[974] >> 6 & 1) > 0) {
            SwordProxyResult swordProxy = SwordProxy.proxyOneArg(jceStruct, null, 74999);
            if (swordProxy.isSupported) {
                return (byte[]) swordProxy.result;
            }
        }
        // The proxy check runs first, so it also sees null structs before this null return.
        if (jceStruct == null) {
            return null;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.d("UTF-8");
        jceOutputStream.c(new OnIllegalArgumentException() {
            @Override
            public void onException(IllegalArgumentException illegalArgumentException, ByteBuffer byteBuffer, int i, int i2) {
                byte[] switches7 = SwordSwitches.switches7;
                // The logging below runs unless the switch bit is set and the proxy claims the
                // call; i and i2 appear in the message as the old and new lengths.
                if (switches7 == null || (switches7[973] >> 5 & 1) <= 0
                        || !SwordProxy.proxyMoreArgs(new Object[]{illegalArgumentException, byteBuffer, Integer.valueOf(i), Integer.valueOf(i2)}, this, 74990).isSupported) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("IllegalArgumentException bs = ");
                    sb.append(byteBuffer);
                    sb.append(" oldLen = ");
                    sb.append(i);
                    sb.append(" newLen = ");
                    sb.append(i2);
                    CycloneLog.logger.errorWithCause("WupTool", sb.toString(), illegalArgumentException);
                    // Locking the class serializes writes to the shared static lastError across
                    // concurrent encodes.
                    synchronized (WupTool.class) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(" IllegalArgumentException bs = ");
                        sb2.append(byteBuffer);
                        sb2.append(" oldLen = ");
                        sb2.append(i);
                        sb2.append(" newLen = ");
                        sb2.append(i2);
                        lastError = sb2.toString();
                    }
                }
            }
        });
        jceStruct.writeTo(jceOutputStream);
        return jceOutputStream.e();
    }
}
