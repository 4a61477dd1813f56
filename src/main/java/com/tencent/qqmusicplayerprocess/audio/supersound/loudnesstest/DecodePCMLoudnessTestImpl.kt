/*
 * Measures the loudness of a track by feeding each decoded PCM buffer into a native SuperSound
 * instance with an effect attached, then, once playback stops, reads one float from the effect and
 * records it through DolbyUtil. doOnPlayerReady has to run first: it sets bitDepth, clears
 * sampleCount and creates the native handles, but only for tracks of at least 60000 ms. The two
 * doOnPcm overloads count samples and process them only while both handles are nonzero.
 * doOnPlayerStopped keeps the reading only if the counted play time is close to the track's
 * duration, and then releases the handles. The handles and the counter are shared by all of these
 * callbacks, and lock guards them.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.loudnesstest

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicplayerprocess.util.DolbyUtil
import kotlin.math.abs

class DecodePCMLoudnessTestImpl : AudioListenerBase() {
    companion object {
        fun getTag(): String {
            return "DecodePCMLoudnessTestImpl"
        }
    }
    private val lock = Any()
    private var superSoundInst = 0L
    private var aeInst = 0L
    private var bitDepth = 0
    private var audioInfo: AudioInformation? = null
    /**
     * Counts samples over all channels and is compared later with sampleRate * channels per
     * second.
     */
    private var sampleCount = 0L

    /**
     * Only superSoundInst is passed to the destroy call. aeInst is just set to zero. Callers
     * already holding lock can call this because JVM monitors are reentrant.
     */
    private fun releaseInst() {
        synchronized(lock) {
            if (superSoundInst != 0L) {
                SuperSoundJni.supersound_destory_inst(superSoundInst)
                superSoundInst = 0L
                aeInst = 0L
            }
        }
    }
    @Suppress("UNUSED_PARAMETER")
    override fun doOnPcm(src: BufferInfo, dest: BufferInfo, position: Long): Pair<Boolean, String> {
        try {
            val inputPCM = src.data
            if (inputPCM == null) {
                return Pair(false, "inputPCM is null")
            }
            val dataCount = src.dataLength
            if (dataCount <= 0) {
                return Pair(false, "dataCount = $dataCount is invalid")
            }
            // Divides the buffer length by bitDepth to get the sample count. For example, 4096 / 2
            // = 2048. If bitDepth is still 0, the division throws, and the catch below turns that
            // into a failed result.
            val dataSize = dataCount / bitDepth

            synchronized(lock) {
                // When no instance exists (short track, after stop, or after a failed process
                // call), the buffer is skipped and not counted.
                if (superSoundInst == 0L || aeInst == 0L) {
                    return Pair(false, "")
                }
                sampleCount += dataSize
                // A fresh one-element array is passed as the last argument on each call, and its
                // contents are not read afterwards.
                val processResult = SuperSoundJni.supersound_process_all(superSoundInst, inputPCM, dataSize, IntArray(1))
                if (processResult != 0) {
                    // Releasing here means later buffers are skipped and doOnPlayerStopped records
                    // nothing for this track.
                    releaseInst()
                    return Pair(false, "supersound_process_all error processResult = $processResult")
                }
            }
        } catch (e: Throwable) {
            MLog.e(getTag(), "doOnPcm", e)
            return Pair(false, "throw exception message = ${e.message}")
        }
        // Every path through this method returns false as the first value.
        return Pair(false, "")
    }

    override fun doOnPlayerReady(info: AudioInformation, currentPos: Long): Pair<Long, String> {
        MLog.d(getTag(), "doOnPlayerReady, info: $info, currentPos: $currentPos")

        bitDepth = info.bitDepth
        audioInfo = info
        sampleCount = 0

        val duration = info.duration
        // Shorter tracks keep both handles at 0, so the method returns -1 below.
        if (duration >= 60000) {
            synchronized(lock) {
                // Frees any instance left from the previous track before a new one is created.
                releaseInst()
                // create inst of SS
                superSoundInst = SuperSoundJni.supersound_create_inst(info.sampleRate.toInt(), info.channels)

                aeInst = SuperSoundJni.supersound_create_ae_inst(87)
                SuperSoundJni.supersound_set_ae_effect(superSoundInst, longArrayOf(aeInst))
                MLog.d(getTag(), "doOnPlayerReady, supersound_set_ae_effect")
            }
        }

        // Reports -1 both when the track was too short and when either native create call returned
        // 0.
        return if (superSoundInst == 0L || aeInst == 0L) {
            Pair(-1L, "mSSInst = $superSoundInst or mAEInst = $aeInst is invalid, and duration = $duration")
        } else {
            Pair(0L, "success")
        }
    }

    override fun doOnPlayerStopped() {
        MLog.d(getTag(), "onPlayerStopped")

        synchronized(lock) {
        if (superSoundInst != 0L) {
            audioInfo?.run {
                val sampleRate = sampleRate.toInt()
                val channels = channels
                val songDuration = duration
                val perSecondSampleCount = sampleRate * channels
                // Guards the division below against zero.
                if (perSecondSampleCount != 0 && songDuration != 0L) {
                    // Gives the played time in milliseconds. For example, at 44100 Hz stereo the
                    // rate is 88200 samples per second, and 26460000 samples * 1000 / 88200 =
                    // 300000 ms.
                    val playTime = sampleCount * 1000 / perSecondSampleCount
                    MLog.i(getTag(), "onPlayerStopped playTime = $playTime songDuration = $songDuration")
                    // Results are kept only when the counted play time is within 5000 ms of the
                    // duration, so partial plays are discarded.
                    if (abs(playTime - songDuration) < 5000) {
                        // The dispatcher fills these four bytes, and they are read as a
                        // little-endian float.
                        val byteArray = ByteArray(4)
                        SuperSoundJni.ae_dispatcher(aeInst, 26, 0, 0, byteArray, 0.0f)
                        val loudness = DolbyUtil.readFloatLe(byteArray, 0)
                        DolbyUtil.addLoudnessTestResult(loudness)
                        MLog.d(getTag(), "onPlayerStopped, testFileLoudness = $loudness")
                    }
                }
            }
            // Runs whether or not a result was recorded, so each instance serves a single track.
            releaseInst()
        }
        }
    }

    override fun getKey(): String {
        return getTag()
    }

    /**
     * Stays true only between a successful doOnPlayerReady and the next release.
     */
    override fun isEnabled(): Boolean {
        synchronized(lock) {
            return superSoundInst != 0L
        }
    }

    override fun doOnPcm(src: FloatBufferInfo, dest: FloatBufferInfo, position: Long): Pair<Boolean, String> {
        try {
            val inputPCM = src.data
            if (inputPCM == null) {
                return Pair(false, "inputPCM is null")
            }
            val dataCount = src.dataLength
            if (dataCount <= 0) {
                return Pair(false, "dataCount = $dataCount is invalid")
            }
            // For float buffers, dataLength is used directly as the sample count, with no bitDepth
            // division.
            val dataSize = dataCount

            synchronized(lock) {
                if (superSoundInst == 0L || aeInst == 0L) {
                    return Pair(false, "")
                }
                sampleCount += dataSize
                val processResult = SuperSoundJni.supersound_processf_all(superSoundInst, inputPCM, dataSize, IntArray(1))
                if (processResult != 0) {
                    releaseInst()
                    return Pair(false, "supersound_processf_all error processResult = $processResult")
                }
            }
        } catch (e: Throwable) {
            MLog.e(getTag(), "doOnPcm", e)
            return Pair(false, "throw exception message = ${e.message}")
        }
        return Pair(false, "")
    }

    /**
     * Times are passed through unchanged.
     */
    override fun getActualTime(time: Long): Long {
        return time
    }

    override fun isTerminal(): Boolean {
        return false
    }

    override fun onPlayerSeekComplete(seekPosition: Long) {
    }
}
