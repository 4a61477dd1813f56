/*
 * Two small helpers: an MD5 digest of a byte array, and a close that reports success instead of
 * throwing. Each first tests a bit of SwordSwitches.switches8 and returns the SwordProxy result
 * when the proxy supports the call.
 */
package com.lordaren.statistic.internal.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数据处理相关的工具箱
 */
public class DataUtils {
    /**
     * Returns the md5 for the given byte array.
     */
    public static byte[] md5(byte[] input) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[7] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(input, null, 78464);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // On success the digest is 16 bytes; an empty array signals that MD5 is unavailable, so
        // callers can check the length instead of catching.
        byte[] resultByteArray;
        MessageDigest instMD5;
        try {
            // Get a new MD5 instance
            instMD5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaException) {
            return new byte[] {};
        }

        if (null != instMD5) {
            resultByteArray = instMD5.digest(input);
            if (null == resultByteArray) {
                resultByteArray = new byte[] {};
            }
        } else {
            resultByteArray = new byte[] {};
        }

        return resultByteArray;
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     */
    public static boolean closeQuietly(Closeable closeable) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[8] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(closeable, null, 78469);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false both for null and for a close that throws IOException; only a completed
        // close gives true, and unchecked exceptions still propagate.
        if (closeable == null) {
            return false;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
