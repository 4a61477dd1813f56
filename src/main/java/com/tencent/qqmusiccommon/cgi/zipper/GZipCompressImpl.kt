/*
 * Implements CompressInterface with gzip: compress delegates to ZipUtils.gzipCompress and falls
 * back to the input when that returns null. decompress reads the bytes through GZIPInputStream
 * and, unlike compress, passes a null on to the caller for unreadable data. getEncodingName
 * returns "gzip". Each method first checks a bit of SwordSwitches.switches6 entry 255 and uses
 * SwordProxy's result when it reports the call supported.
 */
package com.tencent.qqmusiccommon.cgi.zipper

import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream

/**
 * GZip compress object
 * */
object GZipCompressImpl : CompressInterface {
    /**
     * gzip解压缩，在`response`中传输
     * */
    private fun gunzip(bs: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[255].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(bs, this, 58044)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }
        // Null and empty input are returned as they are, since an empty array has no gzip header
        // for GZIPInputStream to read.
        if (bs == null || bs.isEmpty()) {
            return bs
        }
        val out = ByteArrayOutputStream()
        val bis = ByteArrayInputStream(bs)
        var unzip: GZIPInputStream? = null

        try {
            unzip = GZIPInputStream(bis)
            val buf = ByteArray(1024)

            var num = unzip.read(buf)
            // read returns -1 only at the end of the stream, so each pass copies up to 1024 bytes
            // until then.
            while (num >= 0) {
                out.write(buf, 0, num)
                num = unzip.read(buf)
            }
            return out.toByteArray()
        } catch (e: IOException) {
            // A bad header or corrupt data returns null here, and the finally block still closes
            // all three streams.
            return null
        } finally {
            try {
                unzip?.close()
                bis.close()
                out.close()
            } catch (e: IOException) {
                // close failures are ignored
            }
        }
    }

    override fun getEncodingName(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[255].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 58042)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "gzip"
    }

    override fun compress(data: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[255].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 58041)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }
        return ZipUtils.gzipCompress(data) ?: data
    }

    override fun decompress(data: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[255].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 58043)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }
        // There is no fallback to the input here, so a null from gunzip reaches the caller as is.
        return gunzip(data)
    }
}
