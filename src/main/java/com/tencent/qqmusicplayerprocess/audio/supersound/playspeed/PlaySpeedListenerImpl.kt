/*
 * Time-stretches decoded PCM through a native SuperSoundJni play-speed instance whose handle is
 * held in nativeHandle. doOnPlayerReady records the format and creates the instance unless the
 * speed is 1.0. setSpeed can create it later once the format is known, and doOnPlayerStopped
 * destroys it and zeroes the handle. Both doOnPcm overloads feed input into the instance and pull
 * stretched output, while getActualTime and onPlayerSeekComplete translate and reposition time
 * through it. Every read and write of nativeHandle is made under lock, which serialises these
 * callbacks with setSpeed calls from the effect builder.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.playspeed

import android.os.Bundle
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.sdklog.SDKLog

/**
 * source decides whether setSpeed takes the start position from the play list's buffered position;
 * speed is the factor handed to the native instance.
 */
class PlaySpeedListenerImpl(private val source: PlaySpeedSource, private var speed: Float) : AudioListenerBase() {

    /**
     * 0 means no native instance; isEnabled reports that state, and every native call is skipped
     * while it is 0.
     */
    private var nativeHandle = 0L

    /**
     * Used as bytes per sample by the byte-buffer doOnPcm; it is set in doOnPlayerReady, which
     * also sets audioInfo, so it is known whenever an instance exists.
     */
    private var bitDepth = 0

    /**
     * Null until doOnPlayerReady; setSpeed can create an instance only once it is set.
     */
    private var audioInfo: AudioInformation? = null

    /**
     * Start position passed to instance creation and reported by getParam; doOnPlayerStopped
     * resets it to 0.
     */
    private var currentTime = 0L

    private val lock = Object()

    companion object {
        private const val TAG = "PlaySpeedListenerImpl"

        fun getTag(): String {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1266].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 54933)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return TAG
        }
    }

    override fun getKey(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1268].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54945)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return getTag()
    }

    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1267].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54942)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        synchronized(lock) {
            return nativeHandle != 0L
        }
    }

    override fun isTerminal(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1269].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54958)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    override fun getParam(): Bundle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1268].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54946)
            if (result.isSupported) {
                return result.result as Bundle?
            }
        }

        return Bundle().apply {
            putFloat("KEY_SPEED", speed)
            putLong("KEY_CUR_TIME", currentTime)
        }
    }

    /**
     * A seek is forwarded to the native instance only if one exists; at speed 1.0 with no instance
     * nothing happens.
     */
    override fun onPlayerSeekComplete(curTime: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1267].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(curTime, this, 54943).isSupported) {
            return
        }

        synchronized(lock) {
            if (nativeHandle != 0L) {
                SuperSoundJni.ss_psctrl_seek(nativeHandle, curTime)
            }
        }
    }

    /**
     * Creates the native instance lazily when none exists, the speed is not 1.0 and the format is
     * known, then sets the speed on whatever instance exists. For example, if doOnPlayerReady ran
     * at 1.0, no instance exists; setSpeed(1.25) then creates one from the buffered position and
     * returns true if set_multiple returns 0. Going back to 1.0 keeps the instance and sets 1.0 on
     * it.
     */
    fun setSpeed(speed: Float): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1266].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(speed, this, 54934)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Stored even when no instance can be made, so a later doOnPlayerReady creates the
        // instance at this speed.
        this.speed = speed
        synchronized(lock) {
            var res = false
            if (nativeHandle == 0L && speed != 1f) {
                audioInfo?.let {
                    if (source == PlaySpeedSource.SONG_PLAY) {
                        currentTime = PlayListManager.getInstance().bufferedPosition
                    }
                    nativeHandle = SuperSoundJni.ss_psctrl_create_inst(it.sampleRate.toInt(), it.channels, speed, currentTime.toInt())
                }
            }

            if (nativeHandle != 0L) {
                res = SuperSoundJni.ss_psctrl_set_multiple(nativeHandle, speed) == 0
            }
            // Stores the outcome in the base class's mNotifyDoOnPcmResult; with no instance it is
            // false.
            mNotifyDoOnPcmResult.set(res)

            SDKLog.info(TAG, "setSpeed speed = $speed, result = $res")
            return res
        }
    }

    /**
     * Maps a playback time through the native instance; without one, the time passes through
     * unchanged.
     */
    override fun getActualTime(curTime: Long): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1267].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(curTime, this, 54944)
            if (result.isSupported) {
                return result.result as Long
            }
        }

        var time = curTime
        synchronized(lock) {
            if (nativeHandle != 0L) {
                time = SuperSoundJni.ss_psctrl_get_actual_time(nativeHandle, curTime)
            }
            return time
        }
    }

    override fun doOnPlayerReady(
        audioInformation: AudioInformation,
        curTime: Long
    ): Pair<Long, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1268].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(audioInformation, curTime), this, 54947)
            if (result.isSupported) {
                return result.result as Pair<Long, String>
            }
        }

        // The format is kept even when the speed is 1.0, so setSpeed can build an instance later
        // without waiting for another ready event.
        bitDepth = audioInformation.bitDepth;
        audioInfo = audioInformation
        if (speed == 1f) {
            return Pair(0L, "ignore speed == 1F")
        }

        var res = 0L
        synchronized(lock) {
            // Any existing instance is destroyed first so that this listener holds only one
            // instance, built for the newly reported format and start time.
            if (nativeHandle != 0L) {
                SuperSoundJni.ss_psctrl_destroy_inst(nativeHandle)
            }
            nativeHandle = SuperSoundJni.ss_psctrl_create_inst(audioInformation.sampleRate.toInt(), audioInformation.channels, speed, curTime.toInt())
            // A zero handle from the native create call is reported as -1 with an error message; a
            // skip at 1.0 and a success both return 0.
            if (nativeHandle == 0L)
                res = -1
            return Pair(res, if (res == 0L) {
                "success"
            } else {
                "init error inst == 0"
            })
        }
    }

    override fun doOnPlayerStopped() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1269].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 54953).isSupported) {
            return
        }

        // Zeroing currentTime means an instance created later by setSpeed starts from 0 unless the
        // SONG_PLAY source reloads the buffered position.
        synchronized(lock) {
            if (nativeHandle != 0L) {
                SuperSoundJni.ss_psctrl_destroy_inst(nativeHandle)
            }
            nativeHandle = 0L
            currentTime = 0L
        }
    }

    /**
     * 处理数据，in -> out
     * @param in-输入数据
     * @param out-输出数据
     * @param curTime-当前播放时间
     * @return true-处理成功, false-处理失败
     */
    override fun doOnPcm(
        `in`: BufferInfo,
        out: BufferInfo,
        curTime: Long
    ): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1269].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(`in`, out, curTime), this, 54956)
            if (result.isSupported) {
                return result.result as Pair<Boolean, String>
            }
        }

        var res = false
        var msg = "success"
        synchronized(lock) {
            if (nativeHandle != 0L) {
                // dataLength is in bytes, and dividing by bitDepth gives samples: 4096 bytes at 2
                // bytes per sample gives 2048. The input call writes the number of ready output
                // samples into outSampleCount[0].
                var sampleCount: Int = `in`.dataLength / bitDepth
                var outSampleCount = IntArray(1)
                SuperSoundJni.ss_psctrl_process_input(nativeHandle, `in`.data, sampleCount, outSampleCount)

                // Converts the ready sample count back to bytes, so 3000 ready samples at 2 bytes
                // give a 6000-byte output length; the output call rewrites outSampleCount[0] with
                // the count actually produced.
                out.ensureDataCapacity(outSampleCount[0] * bitDepth)
                SuperSoundJni.ss_psctrl_process_output(nativeHandle, out.data, outSampleCount[0], outSampleCount)
                out.dataLength = outSampleCount[0] * bitDepth
                res = true
            } else {
                msg = "init error inst == 0"
            }
            return Pair(res, msg)
        }
    }

    override fun doOnPcm(
        `in`: FloatBufferInfo,
        out: FloatBufferInfo,
        curTime: Long
    ): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1269].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(`in`, out, curTime), this, 54957)
            if (result.isSupported) {
                return result.result as Pair<Boolean, String>
            }
        }

        var res = false
        var msg = "success"
        synchronized(lock) {
            if (nativeHandle != 0L) {
                // Float buffer lengths are already sample counts, so no bitDepth division is
                // needed here.
                var inSampleCount: Int = `in`.dataLength
                var outSampleCount = IntArray(1)
                SuperSoundJni.ss_psctrl_processf_input(nativeHandle, `in`.data, inSampleCount, outSampleCount)

                // Capacity is the larger of the input count and the ready count, so 1024 input and
                // 1500 ready samples reserve 1500; the output length is the count the output call
                // writes back.
                out.ensureDataCapacity(inSampleCount.coerceAtLeast(outSampleCount[0]))
                SuperSoundJni.ss_psctrl_processf_output(nativeHandle, out.data, inSampleCount.coerceAtLeast(outSampleCount[0]), outSampleCount)
                out.dataLength = outSampleCount[0]

                res = true
            } else {
                msg = "init error inst == 0"
            }
            return Pair(res, msg)
        }
    }

}
