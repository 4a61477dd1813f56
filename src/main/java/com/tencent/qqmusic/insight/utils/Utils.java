/*
 * Compresses and decompresses byte arrays in gzip format, held wholly in memory. zipData and
 * unzipData are the lenient entry points: null input comes back as null, and any Throwable from
 * gzip or gunzip is logged and also turned into null. gzip and gunzip instead let their exceptions
 * reach the caller. Each method can return a SwordProxy result instead when its bit in switches6
 * is set.
 */
package com.tencent.qqmusic.insight.utils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Utils {

    public static byte[] unzipData(byte[] rawData) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[494] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rawData, null,
                    59957);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // Null comes back without logging, so a null result does not tell the caller whether the
        // input was missing or decompression failed.
        if (rawData == null) {
            return rawData;
        }
        MLog.d("Utils", "[unzipData] Unzip " + rawData.length);
        try {
            return gunzip(rawData);
        } catch (Throwable e) {
            MLog.e("Utils", "[zipData] err=", e);
        }
        return null;
    }

    /**
     * Throws on input that is not gzip or is truncated. Once constructed, the gzip stream is
     * closed in a finally after the read loop.
     */
    public static byte[] gunzip(byte[] compressed) throws Exception {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[495] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(compressed, null,
                    59964);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
        // GZIPInputStream reads and checks the header in its constructor, so input without a gzip
        // header throws here, before the try.
        GZIPInputStream gzipIn = new GZIPInputStream(bis);
        byte[] buffer = new byte[1024];
        int n = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A read may return fewer than 1024 bytes, so a 3000-byte payload takes at least three
            // reads, and each pass copies only n bytes.
            while ((n = gzipIn.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            gzipIn.close();
        }
        // The byte array streams hold no system resources, so flushing and closing them after the
        // copy changes nothing already taken.
        byte[] unzipped = out.toByteArray();
        out.flush();
        out.close();
        bis.close();
        return unzipped;
    }

    public static byte[] zipData(byte[] rawData) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[494] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rawData, null,
                    59956);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        if (rawData == null) {
            return rawData;
        }
        MLog.d("Utils", "[zipData] Zip " + rawData.length);
        try {
            return gzip(rawData);
        } catch (Throwable e) {
            MLog.e("Utils", "[zipData] err=", e);
        }
        return null;
    }

    /**
     * Even an empty input produces a non-empty result, because the gzip header and trailer are
     * always written.
     */
    public static byte[] gzip(byte[] rawData) throws Exception {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[494] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rawData, null,
                    59959);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bo);
        gzip.write(rawData);
        // finish writes the remaining deflated data and the CRC and length trailer; reading bo
        // before this point would give a truncated stream.
        gzip.finish();
        gzip.close();
        byte[] zippedData = bo.toByteArray();
        bo.close();
        return zippedData;
    }
}
