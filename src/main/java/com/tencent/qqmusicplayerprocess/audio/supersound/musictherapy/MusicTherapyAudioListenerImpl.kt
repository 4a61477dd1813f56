/*
 * Applies a native SuperSound effect chain, configured from whiteNoiseListStr and one volume per
 * entry of volumeArray, to decoded PCM. doOnPlayerReady creates the native instance for the stream
 * format, attaches two effect instances and pushes the initial volumes. Both doOnPcm overloads
 * then run every buffer through that instance, seek completion flushes it, and doOnPlayerStopped
 * destroys it. Each access to the native pointer happens under mSampleLock, so buffers, seeks and
 * teardown cannot overlap. After a nonzero native processing result, later buffers are refused
 * until the instance is destroyed and recreated.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.musictherapy

import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicsdk.sdklog.SDKLog

class MusicTherapyAudioListenerImpl(private val whiteNoiseListStr: String, private val volumeArray: FloatArray) :
    AudioListenerBase() {
    companion object {
        private const val TAG = "MusicTherapyAudioListenerImpl"
    }

    /**
     * Handle of the native instance; 0 means none exists, which disables processing and makes
     * isEnabled return false.
     */
    private var mSSPointer: Long = 0L

    private var mSampleRate = 0 // 原音频的sample rate

    private var mChannel = 0 // 原音频的声道数

    /**
     * Set from each native process result and cleared only when initInstance creates a new
     * instance, so one failure stops processing for the rest of the stream.
     */
    @Volatile
    private var mProcessFailed = false

    /**
     * Effect handle used by setVolume; -1 means none exists, and stopping resets it so later
     * volume changes are rejected.
     */
    private var mAEInst: Long = -1
    private var mBytePerSample = 1
    private val mSampleLock = Any()

    override fun getKey(): String {
        return TAG
    }

    override fun isEnabled(): Boolean {
        synchronized(mSampleLock) {
            return mSSPointer != 0L
        }
    }

    override fun onPlayerSeekComplete(positionMs: Long) {
        synchronized(mSampleLock) {
            if (mSSPointer == 0L || mProcessFailed) {
                return
            }
            // Drops output the native chain still holds from before the seek, so it is not played
            // at the new position.
            SuperSoundJni.supersound_flush_out(mSSPointer)
        }
    }

    override fun getActualTime(timeMs: Long): Long {
        return timeMs
    }

    override fun isTerminal(): Boolean {
        return false
    }

    override fun doOnPlayerReady(
        audioInformation: AudioInformation, currentPositionMs: Long
    ): Pair<Long, String> {
        synchronized(mSampleLock) {
            mSampleRate = audioInformation.getSampleRate().toInt()
            mBytePerSample = audioInformation.bitDepth
            mChannel = audioInformation.channels
            // A nonzero code is either 1000 for a non-positive sample rate or channel count, or -1
            // when native creation fails or throws; it is returned to the caller unchanged with a
            // message.
            val initResult: Long = initInstance(mSampleRate, mChannel)
            if (initResult != 0L) {
                SDKLog.info(TAG, "[init] failed: $initResult")
                return Pair(initResult, "[init] failed: $initResult")
            }
            mAEInst = SuperSoundJni.supersound_create_ae_inst(55)
            val apeEstInst2: Long = SuperSoundJni.supersound_create_ae_inst(6)
            SuperSoundJni.ae_dispatcher(
                mAEInst, 6, 5, 0,
                whiteNoiseListStr.toByteArray(), 0f
            )
            SuperSoundJni.supersound_set_ae_effect(mSSPointer, longArrayOf(mAEInst, apeEstInst2))
            // Runs while mSampleLock is held and after mAEInst is set, so each initial volume
            // reaches the new effect instance; entry i of volumeArray goes to setVolume as index
            // i.
            volumeArray.forEachIndexed { index, f ->
                setVolume(index, f)
            }
        }
        return Pair(0L, "success")
    }

    override fun doOnPcm(
        src: BufferInfo, dest: BufferInfo, currentPositionMs: Long
    ): Pair<Boolean, String> {
        try {
            synchronized(mSampleLock) {
                if (mSSPointer == 0L || mProcessFailed) {
                    return Pair(
                        false, "mSSPointer = $mSSPointer" +
                                " or processFailed = $mProcessFailed is invalid"
                    )
                }
                // Converts the byte length to a sample count, e.g. 4096 bytes with mBytePerSample
                // 2 gives 2048; a count of zero or less is rejected below.
                val sampleCount = src.dataLength / mBytePerSample
                if (sampleCount <= 0) {
                    return Pair(
                        false, "sampleCount = $sampleCount is invalid" +
                                " src.bufferSize = ${src.dataLength}, mBytePerSample = $mBytePerSample"
                    )
                }
                val realSampleCount = IntArray(1)
                val res: Int = SuperSoundJni.supersound_process_all(
                    mSSPointer, src.data, sampleCount, realSampleCount
                )
                mProcessFailed = res != 0
                val realCount = realSampleCount[0]
                var realOut = src.data
                // The native call reports how many samples it produced. When that exceeds the
                // input count, a larger array is allocated and the input array's contents are
                // copied in; otherwise the input array itself is handed on with the reported
                // length.
                if (realCount > sampleCount) {
                    realOut = ByteArray(realCount * mBytePerSample)
                    System.arraycopy(src.data, 0, realOut, 0, minOf(src.data.size, realOut.size))
                }
                dest.data = realOut
                dest.dataLength = realCount * mBytePerSample
            }
        } catch (t: Throwable) {
            SDKLog.errorWithThrowable(TAG, "doOnPcm", t)
            return Pair(false, "throw exception t = ${t.message}")
        }
        return Pair(true, "success")
    }

    override fun doOnPcm(
        src: FloatBufferInfo, dest: FloatBufferInfo, currentPositionMs: Long
    ): Pair<Boolean, String> {
        try {
            synchronized(mSampleLock) {
                if (mSSPointer == 0L || mProcessFailed) {
                    return Pair(
                        false, "mSSPointer = $mSSPointer" +
                                " or processFailed = $mProcessFailed is invalid"
                    )
                }
                // For float buffers dataLength already counts samples, so no division by
                // mBytePerSample is needed.
                val sampleCount = src.dataLength
                if (sampleCount <= 0) {
                    return Pair(
                        false, "sampleCount = $sampleCount is invalid" +
                                " src.bufferSize = ${src.dataLength}, mBytePerSample = $mBytePerSample"
                    )
                }
                val realSampleCount = IntArray(1)
                val res: Int = SuperSoundJni.supersound_processf_all(
                    mSSPointer, src.data, sampleCount, realSampleCount
                )
                mProcessFailed = res != 0
                val realCount = realSampleCount[0]
                var realOut = src.data
                // Same growth rule as the byte path, counted in floats instead of bytes.
                if (realCount > sampleCount) {
                    realOut = FloatArray(realCount)
                    System.arraycopy(src.data, 0, realOut, 0, minOf(src.data.size, realOut.size))
                }
                dest.data = realOut
                dest.dataLength = realCount
            }
        } catch (t: Throwable) {
            SDKLog.errorWithThrowable(TAG, "doOnPcm float", t)
            return Pair(false, "throw exception t = ${t.message}")
        }
        return Pair(true, "success")
    }

    override fun doOnPlayerStopped() {
        try {
            synchronized(mSampleLock) {
                if (0L != mSSPointer) {
                    // Clearing the pointer makes isEnabled false and turns later doOnPcm and seek
                    // calls into early returns until a new instance is created.
                    SuperSoundJni.supersound_destory_inst(mSSPointer)
                    mSSPointer = 0L
                    mAEInst = -1
                }
            }
        } catch (t: Throwable) {
            SDKLog.errorWithThrowable(TAG, "onPlayerStopped failed", t)
        }
        SDKLog.info(TAG, "onPlayerStopped exit")
    }

    private fun initInstance(sampleRate: Int, channles: Int): Long {
        if (sampleRate <= 0 || channles <= 0) {
            return 1000
        }
        try {
            synchronized(mSampleLock) {
                // The lock is reentrant when called from doOnPlayerReady. An existing instance is
                // kept and counted as success, which also leaves mProcessFailed unchanged.
                if (mSSPointer != 0L) {
                    SDKLog.warn(TAG, "[initInstance] instance has been initiated before!")
                    return 0
                }
                val superSoundInstance = SuperSoundJni.supersound_create_inst(
                    sampleRate, channles
                )
                if (superSoundInstance == 0L) {
                    mSSPointer = 0L
                    SDKLog.error(
                        TAG, "initInstance() SuperSound实例初始化失败！ " +
                                "mSuperSoundInstance:$superSoundInstance"
                    )
                    return -1
                }
                mSSPointer = superSoundInstance
                mProcessFailed = false
            }
        } catch (t: Throwable) {
            SDKLog.logThrowable(TAG, t)
            return -1
        }
        return 0
    }

    /**
     * 设置音量
     *
     * @param index  音量数组中的索引
     * @param scaled 音量百分比
     */
    fun setVolume(index: Int, scaled: Float): Boolean {
        var res = false
        try {
            // Not synchronized; when mAEInst is -1, as before the player is ready and after it
            // stops, the call logs an error and returns false.
            if (mAEInst != -1L) {
                val db = percentToDb(scaled).toFloat()
                SDKLog.info(
                    TAG,
                    "setVolume index = $index, volume = $scaled, percent = $db"
                )
                // The last argument receives the linear factor computed by percentToDb.
                SuperSoundJni.ae_dispatcher(mAEInst, 26, 0, index + 100, ByteArray(0), db)
                res = true
            } else {
                SDKLog.error(TAG, "setVolume error mAEInst = $mAEInst")
            }
        } catch (t: Throwable) {
            SDKLog.error(TAG, "setVolume t = $t")
            return false
        }
        return res
    }

    /**
     * Maps 0–50 percent linearly onto -50..-15 dB and 50–100 onto -15..0 dB, then converts to a
     * linear factor. For example, 25 gives -32.5 dB, about 0.024; 50 gives -15 dB, about 0.178;
     * and 100 gives 0 dB, or 1.0. Zero or below gives 0.0. Values over 100 are not clamped, so 150
     * gives +15 dB, about 5.62.
     */
    private fun percentToDb(percent: Float): Double {
        if (percent <= 0) return 0.0
        else if (percent <= 50) {
            return dbToAmplitude(
                -50f + percent / 50 * 35
            )
        } else {
            return dbToAmplitude(
                -15f + (percent - 50) / 50 * 15
            )
        }


    }


    private fun dbToAmplitude(db: Float): Double {
        // Amplitude conversion 10^(dB/20), e.g. -20 dB gives 0.1 and 0 dB gives 1.0.
        return Math.pow(10.0, db / 20.0)
    }
}
