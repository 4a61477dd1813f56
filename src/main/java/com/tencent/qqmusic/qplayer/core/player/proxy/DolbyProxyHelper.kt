/*
 * Handles Dolby setup and detection. configureDolby and isDolbySupported pass straight through to
 * DolbyUtil. isDolbyFile opens a local file through a data source chosen by the file's type and
 * hands it to isDolbyFormat, which adapts it for MediaExtractor and checks each track's MIME type
 * for the EAC3-JOC or AC-4 marker, depending on useEac3Joc. Failures in either detection path are
 * logged and reported as false instead of thrown, and each method first offers the call to
 * SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.annotation.TargetApi
import android.media.MediaDataSource
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import com.tencent.config.FileConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.util.DolbyUtil
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource
import com.tencent.qqmusicsdk.player.playermanager.ekey.FileStreamDataSource
import java.io.File
import kotlin.jvm.JvmStatic

object DolbyProxyHelper {

    @JvmStatic
    fun configureDolby(enable: Boolean, useEac3Joc: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1246].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(enable, useEac3Joc), null, 54772)
            if (result.isSupported) {
                return
            }
        }
        DolbyUtil.init(enable, useEac3Joc)
    }

    /**
     * Requires API 23, where MediaExtractor accepts a MediaDataSource. The caller must open
     * dataSource beforehand, as isDolbyFile does, because this method neither opens nor closes it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @JvmStatic
    fun isDolbyFormat(dataSource: IDataSource?, useEac3Joc: Boolean): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1248].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(dataSource, useEac3Joc), null, 54786)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        var isDolby = false
        val extractor = MediaExtractor()

        try {
            // Adapts IDataSource to the MediaDataSource that the extractor reads from. close does
            // nothing here, so the underlying source stays open and its owner closes it.
            val mediaDataSource = object : MediaDataSource() {
                override fun close() {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[1246].toInt() shr 2 and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(null, this, 54771)
                        if (result.isSupported) {
                            return
                        }
                    }
                }

                override fun getSize(): Long {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[1246].toInt() and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(null, this, 54769)
                        if (result.isSupported) {
                            return result.result as Long
                        }
                    }
                    return dataSource!!.size
                }

                override fun readAt(
                    position: Long,
                    buffer: ByteArray,
                    offset: Int,
                    size: Int
                ): Int {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[1245].toInt() shr 7 and 1) > 0) {
                        val result = SwordProxy.proxyMoreArgs(
                            arrayOf(position, buffer, offset, size),
                            this,
                            54768
                        )
                        if (result.isSupported) {
                            return result.result as Int
                        }
                    }
                    // Passes the extractor's position, buffer, offset and size through unchanged
                    // and returns whatever byte count the source reports.
                    return dataSource!!.readAt(position, buffer, offset, size)
                }
            }

            // Parsing starts here and can throw for unreadable or unrecognized content; the catch
            // below turns that into a false result.
            extractor.setDataSource(mediaDataSource)

            val numTracks = extractor.trackCount
            for (i in 0 until numTracks) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)

                // Only one codec is looked for per call. With useEac3Joc true, a track whose MIME
                // contains audio/eac3-joc counts; otherwise only audio/ac4 counts, so an AC-4 file
                // checked with useEac3Joc true returns false.
                if (useEac3Joc) {
                    if (mime != null && mime.contains("audio/eac3-joc")) {
                        MLog.i("DolbyUtil", "[isDolbyFormat] eac3 support: $mime")
                        isDolby = true
                        // The first match ends the scan, and the remaining tracks are not
                        // inspected.
                        break
                    }
                } else {
                    if (mime != null && mime.contains("audio/ac4")) {
                        MLog.i("DolbyUtil", "[isDolbyFormat] ac4 support: $mime")
                        isDolby = true
                        break
                    }
                }
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/core/player/proxy/DolbyProxyHelper",
                "isDolbyFormat"
            )
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/core/player/proxy/DolbyProxyHelper",
                "isDolbyFormat"
            )
            MLog.e("", e)
        } finally {
            // Runs on success, after the break and after a caught exception, and frees the
            // extractor's native resources.
            extractor.release()
        }
        return isDolby
    }

    @TargetApi(Build.VERSION_CODES.M)
    @JvmStatic
    fun isDolbyFile(path: String?, useEac3Joc: Boolean): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1246].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(path, useEac3Joc), null, 54774)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null path is treated as not Dolby, and no file is opened.
        if (path == null) {
            return false
        }
        val isQmc = FileConfig.isQmcExtension(path)
        val isMgg = FileConfig.isMggFormat(path)
        // The QMC extension check wins over the MGG check, and a path matching neither is read as
        // a plain file stream.
        val dataSource = when {
            isQmc -> EncryptStreamDataSource(File(path))
            isMgg -> EKeyEncryptStreamDataSource(File(path))
            else -> FileStreamDataSource(File(path))
        }
        var isDolby = false
        // open is inside the try, so a missing or unreadable file yields false rather than an
        // exception.
        try {
            dataSource.open()
            isDolby = isDolbyFormat(dataSource, useEac3Joc)
        } catch (t: Throwable) {
            MethodCallLogger.logException(
                t,
                "com/tencent/qqmusic/qplayer/core/player/proxy/DolbyProxyHelper",
                "isDolbyFormat"
            )
            MLog.e("DolbyProxyHelper", "[isDolbyFormat] ex", t)
        } finally {
            // close is attempted even when open failed, and a failure there is only logged and
            // does not change the result already computed.
            try {
                dataSource.close()
            } catch (t: Throwable) {
                MethodCallLogger.logException(
                    t,
                    "com/tencent/qqmusic/qplayer/core/player/proxy/DolbyProxyHelper",
                    "isDolbyFormat"
                )
            }
        }
        return isDolby
    }

    fun isDolbySupported(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1253].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54826)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return DolbyUtil.isDolbySupported()
    }
}
