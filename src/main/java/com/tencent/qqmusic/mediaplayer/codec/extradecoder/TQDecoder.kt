/*
 * Exposes an AICodecAudioSource as a BaseDecoder that returns 16-bit PCM. init wraps the
 * IDataSource in an IStreamReader, configures the source from TQManager paths with an optional QNN
 * backend, and attaches the listener. Reads, time and byte conversions and seeks then all go to
 * that one source. The listener keeps a rolling RTF average under mRftListLock, seekTo clears it,
 * and getExtraInfo reports it.
 */
package com.tencent.qqmusic.mediaplayer.codec.extradecoder

import android.media.AudioTrack
import android.os.Bundle
import com.tencent.karaoke.recordsdk.media.util.KaraMediaUtil
import com.tencent.karaoke.recordsdk.refactor.stream.base.IStreamReader
import com.tencent.qqmusic.mediaplayer.AudioFormat
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.NativeLibs
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource
import com.tencent.qqmusic.mediaplayer.util.Logger
import com.tencent.tmecodec.RtfInfo
import com.tencent.tmecodec.TMECodecListener
import com.tencent.tmecodec.dataSource.AICodecAudioSource
import com.tencent.tmecodec.dataSource.CodecConfig
import com.tencent.tmecodec.dataSource.Config
import com.tencent.tmecodec.dataSource.QnnConfig
import java.io.File
import java.util.LinkedList

class TQDecoder : BaseDecoder() {

    companion object {
        private const val TAG = "TQDecoder"
        const val KEY_REPORT_INFO = "KEY_REPORT_INFO"
        const val KEY_RECENT_AVG_RTF = "KEY_RECENT_AVG_RTF"
        private const val MAX_RTF_LIST_SIZE = 10

        /**
         * Returns null until TQManager.isReady is true, so callers must check before using the
         * decoder.
         */
        fun createIfAvailable(): TQDecoder? {
            return if (TQManager.isReady) TQDecoder() else null
        }
    }

    private val mAiCodecAudioSource = AICodecAudioSource()
    private var mTempBuffer = ByteArray(1)

    @Volatile
    private var mRecentAvgRft: Float = 0f
    private val mRftListLock = Any()
    private val mRtfList = LinkedList<Float>()
    /**
     * Running total kept in step with every add and remove on mRtfList, so the average needs no
     * pass over the list.
     */
    private var mRftSum = 0f

    private val mTMECodecListener = object : TMECodecListener {

        override fun onRtfInfo(info: RtfInfo?) {
            Logger.info(TAG, "onRtfInfo: $info")
            synchronized(mRftListLock) {
                info?.rft?.let { rft ->
                    mRtfList.addLast(rft)
                    mRftSum += rft

                    // Caps the window at ten: the eleventh value makes the size 11, so the oldest
                    // is removed and subtracted, leaving the sum of the latest ten.
                    if (mRtfList.size > MAX_RTF_LIST_SIZE) {
                        val removed = mRtfList.removeFirst()
                        mRftSum -= removed
                    }
                }

                // The list is empty only before the first value or right after seekTo; returning
                // here avoids 0f / 0, which gives NaN. Because synchronized is inline, this return
                // leaves onRtfInfo.
                if (mRtfList.isEmpty()) {
                    mRecentAvgRft = 0f
                    return
                }
                // For example, values 0.2 and 0.4 give a sum of 0.6 and an average of 0.3.
                mRecentAvgRft = mRftSum / mRtfList.size
            }
        }
    }


    override fun decodeData(length: Int, buf: ByteArray?): Int {
        // A null buffer yields 0 without touching the source.
        val read =  if(buf != null) mAiCodecAudioSource.read(length, buf) else 0// 结果是pcm
        if (buf != null && read > 0) {
            System.arraycopy(buf, 0, buf, 0, read)
        }
        return read
    }

    override fun getAudioInformation(): AudioInformation {
        val info = AudioInformation()
        info.sampleRate = mAiCodecAudioSource.sampleRate.toLong()
        info.channels = mAiCodecAudioSource.channels
        info.duration = mAiCodecAudioSource.durationInMs()
        info.bitrate = mAiCodecAudioSource.bit
        info.bitDept = 2 // 16bit
        info.audioType = AudioFormat.AudioType.WAV
        Logger.info(TAG, "getAudioInformation : $info")
        return info
    }

    /**
     *  返回要跳转到指定时间的偏移（字节）
     *  * @param timeMillis 跳转到指定时间
     *  *
     *  * @return 指定时间的偏移，单位为byteSize
     */
    override fun getBytePositionOfTime(timeMillis: Long): Long {
        // Converts using the source's sample rate, channel count and bit value; getCurrentTime
        // applies the reverse conversion to the current byte position.
        return KaraMediaUtil.timeMillisToByteSize(
            timeMillis,
            mAiCodecAudioSource.sampleRate,
            mAiCodecAudioSource.channels,
            mAiCodecAudioSource.bit,
        )
    }

    override fun getCurrentTime(): Long {
        return KaraMediaUtil.byteSizeToTimeMillis(
            mAiCodecAudioSource.currentPositionInBytes().toInt(),
            mAiCodecAudioSource.sampleRate,
            mAiCodecAudioSource.channels,
            mAiCodecAudioSource.bit,
        ).toLong()
    }

    override fun getDuration(): Long {
        return mAiCodecAudioSource.durationInMs()
    }

    fun getExtraInfo(): Bundle {
        val bundle = Bundle()
        // A null statistics object stores a null string under KEY_REPORT_INFO.
        bundle.putString(KEY_REPORT_INFO, mAiCodecAudioSource.statistics?.toJSon())
        bundle.putFloat(KEY_RECENT_AVG_RTF, mRecentAvgRft)
        return bundle
    }

    override fun getMinBufferSize(): Long {
        // Always sized for stereo 16-bit PCM at the source's sample rate, whatever channel count
        // the source reports.
        return AudioTrack.getMinBufferSize(mAiCodecAudioSource.sampleRate,
            android.media.AudioFormat.CHANNEL_OUT_STEREO,
            android.media.AudioFormat.ENCODING_PCM_16BIT).toLong()
    }

    override fun getNativeLibs(): MutableList<NativeLibs> {
        return arrayListOf()
    }

    override fun init(dataSource: IDataSource?): Int {
        // A null source fails with -1 before the source is initialized or the listener is
        // attached.
        if (dataSource == null) return -1
        val tqManager = TQManager
        val tqModelPath = tqManager.libPath
        val tqQnnDir = tqManager.libVersion
        val mnnSourcePath = tqManager.libName
        Logger.info(TAG, "init: tqModelPath = $tqModelPath tqQnnDir = $tqQnnDir mnnSourcePath = $mnnSourcePath")

        // Serves each reader request by reading dataSource at the same position, widened to Long.
        val ret = object : IStreamReader {
            override fun readStream(
                position: Int,
                buffer: ByteArray?,
                offset: Int,
                size: Int,
            ): Int {
                return dataSource.readAt(position.toLong(), buffer, offset, size)
            }
        }
        return mAiCodecAudioSource.init(
            tqModelPath,
            CodecConfig(
                ret,
                Config(
                    mnnSourcePath,
                    // no QNN backend when no QNN library directory is configured
                    if (tqQnnDir.isBlank()) {
                        null
                    } else {
                        QnnConfig(
                            "$tqQnnDir${File.separator}libQnnHtp.so",
                            "$tqQnnDir${File.separator}libQnnSystem.so",
                            "$tqQnnDir${File.separator}libQnnHtpV75Stub.so",
                            tqQnnDir,
                        )
                    },
                ),
                false,
            ),
        ).also {
            // Runs whatever init returned, so the listener is attached even when init reports a
            // failure.
            mAiCodecAudioSource.setTMECodecListener(mTMECodecListener)
        }
    }

    override fun release(): Int {
        Logger.info(TAG, "release enter")
        mAiCodecAudioSource.close()
        return 0
    }
    override fun seekTo(pos: Int): Int {
        // Clears the RTF window so values from before the seek do not mix into the new average;
        // the reported average stays 0 until the next onRtfInfo.
        synchronized(mRftListLock) {
            mRtfList.clear()
            mRftSum = 0f
            mRecentAvgRft = 0f
        }
        return mAiCodecAudioSource.seekTo(pos).toInt()
    }
}
