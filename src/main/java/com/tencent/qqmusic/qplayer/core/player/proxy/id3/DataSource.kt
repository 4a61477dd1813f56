/*
 * Wraps an audio file in one of three IDataSource readers, picked once from the constructor flags.
 * open, close, positioned reads and size are all forwarded to that reader. MP3 and M4A detection
 * runs FormatDetector on the same reader.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3

import com.tencent.qqmusic.mediaplayer.AudioFormat
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource
import com.tencent.qqmusicsdk.player.playermanager.ekey.FileStreamDataSource
import java.io.File
import java.io.IOException

class DataSource(fileName: String, isKeyMajor: Boolean, isLargeMajor: Boolean) {
    /**
     * isLargeMajor takes precedence: with both flags true, EncryptStreamDataSource is used. The
     * plain FileStreamDataSource is chosen only when both flags are false.
     */
    private val dataSource: IDataSource =
          if (isLargeMajor) EncryptStreamDataSource(File(fileName))
    else if (isKeyMajor)   EKeyEncryptStreamDataSource(File(fileName))
    else                   FileStreamDataSource(File(fileName))

    @Throws(IOException::class)
    fun open() {
        dataSource.open()
    }

    @Throws(IOException::class)
    fun close() {
        dataSource.close()
    }

    @Throws(IOException::class)
    fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int) {
        dataSource.readAt(position, buffer, offset, size)
    }

    @Throws(IOException::class)
    fun getSize(): Long {
        return dataSource.size
    }

    /**
     * Each format check runs FormatDetector again on the wrapped source. Nothing is cached, so
     * asking both isMp3 and isM4a probes the data twice.
     */
    fun isMp3(): Boolean {
        return FormatDetector.getAudioType(dataSource) == AudioFormat.AudioType.MP3
    }

    fun isM4a(): Boolean {
        return FormatDetector.getAudioType(dataSource) == AudioFormat.AudioType.M4A
    }

}
