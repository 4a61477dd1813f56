/*
 * Implements CompressInterface with a private scheme: compress hands the bytes to
 * MusicPrivateEncodeUtils.compressData, and decompress inflates them with java.util.zip.Inflater.
 * Both fall back to returning the input unchanged when their step yields null. getEncodingName
 * reports an empty string. Each method first checks a bit of SwordSwitches.switches6 entry 254 and
 * returns SwordProxy's result when it reports the call supported.
 */
package com.tencent.qqmusiccommon.cgi.zipper

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.util.encoding.MusicPrivateEncodeUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.Inflater

/**
 * music compress method impl.
 */
object DeflateCompressImpl : CompressInterface {

    /**
     * Decompress data.
     *
     * @param data      the data to decompress
     * @return          decompressed data with a new byte array
     */
    private fun inflate(data: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[254].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 58040)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }
        data ?: return null

        val inflater = Inflater()
        inflater.reset()
        inflater.setInput(data)
        // The input size is only a starting capacity; the stream grows when the inflated data is
        // larger.
        val _out = ByteArrayOutputStream(data.size)

        var output: ByteArray? = null
        try {
            val buf = ByteArray(1024)
            // Reads in 1024-byte chunks until the stream ends. A zero count, meaning more input or
            // a dictionary is needed, also stops the loop, so truncated input returns whatever was
            // inflated up to that point.
            while (!inflater.finished()) {
                val count = inflater.inflate(buf)
                if (count > 0) {
                    _out.write(buf, 0, count)
                } else {
                    break
                }
            }
            output = _out.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                _out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Releases the Inflater's native resources. If an exception was caught above, output stays
        // null, and decompress then hands back the original bytes.
        inflater.end()
        return output
    }

    override fun getEncodingName(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[254].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 58038)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }

    override fun compress(data: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[254].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 58036)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }
        return MusicPrivateEncodeUtils.compressData(data) ?: data
    }

    override fun decompress(data: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[254].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 58037)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }
        return inflate(data) ?: data
    }
}
