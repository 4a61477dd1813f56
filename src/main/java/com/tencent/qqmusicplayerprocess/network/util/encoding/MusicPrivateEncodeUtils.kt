/*
 * Deflates byte arrays with java.util.zip and passes the output to
 * CompressInterface.addRandomPrefix. compress and compressMaybeNull run the same path and differ
 * only in which switch bit they test; both call compressData. Each method first lets SwordProxy
 * handle the call when its bit in SwordSwitches.switches6 is set and the proxy reports the call as
 * supported.
 */
package com.tencent.qqmusicplayerprocess.network.util.encoding

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.zipper.CompressInterface
import com.lordaren.cyclone.CycloneLog

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.DeflaterOutputStream

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.Nullable

object MusicPrivateEncodeUtils {
    private const val TAG: String = "MusicPrivateEncodeUtils"

    @JvmStatic
    @Nullable
    fun compress(bytes: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        // Tests a single bit: shift right by 7, then mask with 1. A byte of 0x80 passes and 0x7F
        // fails.
        if (switches6 != null && ((switches6[343].toInt() shr 7) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(bytes, null, 58752)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }

        // A null input returns null. If compressData fails, addRandomPrefix receives null.
        return bytes?.let {
            CompressInterface.addRandomPrefix(compressData(it))
        }
    }

    @JvmStatic
    @Nullable
    fun compressMaybeNull(bytes: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[344].toInt() and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(bytes, null, 58753)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }

        return bytes?.let {
            CompressInterface.addRandomPrefix(compressData(it))
        }
    }

    @Nullable
    fun compressData(@Nullable bytes: ByteArray?): ByteArray? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[344].toInt() shr 1) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(bytes, this, 58754)
            if (result.isSupported) {
                return result.result as ByteArray?
            }
        }

        if (bytes != null) {
            val baos = ByteArrayOutputStream(bytes.size)
            // Despite the variable name, a DeflaterOutputStream with its default Deflater writes
            // zlib-wrapped deflate data, not gzip.
            val gzipOutputStream = DeflaterOutputStream(baos)
            try {
                gzipOutputStream.write(bytes, 0, bytes.size)
                // finish writes the remaining compressed data and the trailer. Without it,
                // toByteArray would return an incomplete stream.
                gzipOutputStream.finish()
                gzipOutputStream.flush()
                // The array is copied before the finally block closes the streams, so closing
                // cannot change the result.
                return baos.toByteArray()
            } catch (e: IOException) {
                CycloneLog.logger.error(TAG, "compressData Ex: $e")
            } finally {
                try {
                    gzipOutputStream.close()
                    baos.close()
                } catch (e1: IOException) {
                    //do noting.
                }
            }
        }
        // Reached only on null input or after an IOException has been logged.
        return null
    }
}
