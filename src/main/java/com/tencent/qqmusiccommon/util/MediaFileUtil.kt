/*
 * Converts an audio file to a PCM WAV file by decoding it with NativeDecoder and writing the
 * decoded bytes after a 44-byte RIFF header. decodeAudioToWavDefault builds the target path from
 * the source path and hands off to decodeAudioToWav. That method writes a provisional header from
 * the decoder's reported format and duration, streams decoded chunks after it, pads the data, and
 * rewrites the header when the real byte count differs. writeWaveFileHeader builds the header and
 * writes it at the file's current position, which is why the caller seeks to 0 before rewriting.
 * Each public method can be taken over by SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusiccommon.util

import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.FileNameUtil
import com.tencent.qqmusicsdk.player.playermanager.ekey.FileStreamDataSource
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

object MediaFileUtil {
    private const val TAG = "MediaFileUtil"

    fun decodeAudioToWavDefault(srcFilePath: String): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[998].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(srcFilePath, this, 52790)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // An empty path returns false at once, before any file or decoder work.
        if (srcFilePath.isEmpty()) {
            return false
        }
        // The target drops as many trailing characters as the extension string returned by
        // FileNameUtil, then gets ".wav" appended, so it stays in the source file's directory.
        val srcExt = FileNameUtil.getFileExt(srcFilePath)
        var dstFilePath = srcFilePath.substring(0, srcFilePath.length - srcExt.length)
        dstFilePath += ".wav"
        return decodeAudioToWav(srcFilePath, dstFilePath)
    }

    fun decodeAudioToWav(srcFilePath: String, dstFilePath: String): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[992].toInt() shr 7) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(srcFilePath, dstFilePath), this, 52744)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // Deleting an existing target first matters because opening with "rw" does not truncate;
        // old content past the new data would otherwise remain.
        val dstFile = File(dstFilePath)
        if (dstFile.exists()) {
            dstFile.delete()
        }
        // Decoding goes ahead only when init returns 0. Any other code releases the decoder and
        // returns false without creating the target file.
        val decoder = NativeDecoder()
        val ret = decoder.init(FileStreamDataSource(File(srcFilePath)))
        if (ret == 0) {
            // Despite its name, result is a failure flag: true means failed or skipped, and the
            // method returns its negation. It starts true, so when audioInformation is null no
            // header is written, the decode loop is skipped and the method returns false.
            var result = true
            var randomAccessFile: RandomAccessFile? = null
            try {
                randomAccessFile = RandomAccessFile(dstFile, "rw")
                val audioInformation = decoder.audioInformation
                var sampleRate = 0L
                var channels = 0
                var duration = 0L
                var bitDepth = 0
                var byteRate = 0L
                var srcTotalBytes = 0L
                // bitDepth is treated as bytes per sample: byteRate multiplies it directly, while
                // the header gets 8 times it as bits. For 44100 Hz, 2 channels, bitDepth 2 and a
                // 1000 ms duration, byteRate is 44100*2*2 = 176400 and srcTotalBytes is
                // 176400*1000/1000 = 176400.
                if (audioInformation != null) {
                    sampleRate = audioInformation.sampleRate.toLong()
                    channels = audioInformation.channels.toInt()
                    duration = audioInformation.duration.toLong()
                    bitDepth = audioInformation.bitDepth.toInt()
                    byteRate = sampleRate * channels * bitDepth.toLong()
                    srcTotalBytes = sampleRate * channels * bitDepth * duration / 1000
                    // The estimated data size goes in first. totalLen adds 36 because the RIFF
                    // size field counts everything after its own first 8 bytes, and 44 - 8 = 36.
                    result = !writeWaveFileHeader(
                        randomAccessFile,
                        srcTotalBytes,
                        srcTotalBytes + 36,
                        sampleRate,
                        channels,
                        8 * audioInformation.bitDepth.toInt(),
                        byteRate
                    )
                }
                if (!result) {
                    val buffer = ByteArray(1024)
                    var dstTotalBytes: Long = 0
                    var readBytes = 0
                    // Decodes up to 1024 bytes at a time and appends exactly the count returned; a
                    // return of 0 or less ends the loop.
                    while ((decoder.decodeData(1024, buffer).also { readBytes = it }) > 0) {
                        randomAccessFile.write(buffer, 0, readBytes)
                        dstTotalBytes += readBytes
                    }
                    // Pad the data so it ends on a whole frame
                    val fillBytes = dstTotalBytes % (channels * bitDepth)
                    if (fillBytes != 0L) {
                        val fillSize = channels * bitDepth - fillBytes
                        randomAccessFile.write(buffer, 0, fillSize.toInt())
                        dstTotalBytes += fillSize
                    }
                    // Rewinding is needed because writeWaveFileHeader writes at the current
                    // position. The header is rewritten only when the decoded size differs from
                    // the estimate. audioInformation is non-null whenever this branch runs, since
                    // reaching it requires the first header write to have cleared result.
                    randomAccessFile.seek(0)
                    if (dstTotalBytes != srcTotalBytes) {
                        result = !writeWaveFileHeader(
                            randomAccessFile,
                            dstTotalBytes,
                            dstTotalBytes + 36,
                            sampleRate,
                            channels,
                            8 * audioInformation!!.bitDepth.toInt(),
                            byteRate
                        )
                    }
                }
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/util/MediaFileUtil", "decodeAudioToWav")
                SDKLog.error(TAG, "decodeAudioToWav write failed, srcFilePath = $srcFilePath, e = $e")
                // Any exception, including one from opening the file, marks failure so the method
                // returns false; the decoder is still released after the finally block.
                result = true
            } finally {
                // A failure to close is only logged and does not change the returned result.
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close()
                    } catch (e: IOException) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusiccommon/util/MediaFileUtil",
                            "decodeAudioToWav"
                        )
                        SDKLog.error(TAG, "decodeAudioToWav close failed, srcFilePath = $srcFilePath, e = $e")
                    }
                }
            }
            decoder.release()
            return !result
        } else {
            decoder.release()
            SDKLog.error(TAG, "decodeAudioToPCM failed, filePath = $srcFilePath, ret = $ret")
            return false
        }
    }

    /**
     * Fills a 44-byte PCM header with every multi-byte field little-endian, writes it at the
     * current position, and returns false only if the write throws IOException. The byte masks
     * keep the low 32 bits of each length. Channels and block align use one byte each, with the
     * next byte left 0. For sampleRate 44100 (0xAC44), array bytes 24 to 27 become 0x44, 0xAC, 0,
     * 0.
     */
    fun writeWaveFileHeader(
        randomAccessFile: RandomAccessFile,
        totalDataLen: Long,
        totalLen: Long, sampleRate: Long, channels: Int, sampleSize: Int, byteRate: Long
    ): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[997].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    randomAccessFile,
                    totalDataLen,
                    totalLen,
                    sampleRate,
                    channels,
                    sampleSize,
                    byteRate
                ),
                this,
                52780
            )
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        val header = ByteArray(44)
        // RIFF header
        header[0] = 'R'.code.toByte() // RIFF
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()
        header[4] = (totalLen and 0xff).toByte() // file size
        header[5] = ((totalLen shr 8) and 0xff).toByte()
        header[6] = ((totalLen shr 16) and 0xff).toByte()
        header[7] = ((totalLen shr 24) and 0xff).toByte()
        header[8] = 'W'.code.toByte() // WAVE
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()
        // Format chunk
        header[12] = 'f'.code.toByte() // 'fmt ' chunk
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()
        header[16] = 16 // 16 bytes for this chunk
        header[17] = 0
        header[18] = 0
        header[19] = 0
        header[20] = 1 // PCM = 1
        header[21] = 0
        header[22] = channels.toByte()
        header[23] = 0
        header[24] = (sampleRate and 0xff).toByte() // sample rate
        header[25] = ((sampleRate shr 8) and 0xff).toByte()
        header[26] = ((sampleRate shr 16) and 0xff).toByte()
        header[27] = ((sampleRate shr 24) and 0xff).toByte()
        header[28] = (byteRate and 0xff).toByte() // byte rate
        header[29] = ((byteRate shr 8) and 0xff).toByte()
        header[30] = ((byteRate shr 16) and 0xff).toByte()
        header[31] = ((byteRate shr 24) and 0xff).toByte()
        // Block align is bytes per frame, so sampleSize must be in bits here, matching the 8 *
        // bitDepth that decodeAudioToWav passes; 2 channels at 16 bits give 2*16/8 = 4.
        header[32] = (channels * sampleSize / 8).toByte() // block align
        header[33] = 0
        header[34] = sampleSize.toByte() // bits per sample
        header[35] = 0
        // Data chunk
        header[36] = 'd'.code.toByte() // 'data' chunk
        header[37] = 'a'.code.toByte()
        header[38] = 't'.code.toByte()
        header[39] = 'a'.code.toByte()
        header[40] = (totalDataLen and 0xff).toByte() // data size
        header[41] = ((totalDataLen shr 8) and 0xff).toByte()
        header[42] = ((totalDataLen shr 16) and 0xff).toByte()
        header[43] = ((totalDataLen shr 24) and 0xff).toByte()
        // IOException is reported to MethodCallLogger and becomes false, which decodeAudioToWav
        // treats as failure through its inverted result flag.
        return try {
            // 写文件头
            randomAccessFile.write(header, 0, header.size)
            true
        } catch (e: IOException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/util/MediaFileUtil", "writeWaveFileHeader")
            false
        }
    }
}
