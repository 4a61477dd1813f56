/*
 * Wraps one native SuperSound effector instance (created with type 1) as an audio listener in the
 * player pipeline. doOnPlayerReady stores a clone of the stream format and calls createEffect,
 * which builds the native instance only when setCreateNative(true) has also been called. After
 * that, each PCM buffer goes through process-in then process-out, a seek flushes and repositions
 * the instance, and doOnPlayerStopped marks the effect stopped and destroys it. The handle, read
 * and written under lock, is the shared state: 0 means no native instance, and each native call
 * checks it first. Each method first tests a switch bit and, when the proxy reports the call
 * supported, returns the proxy's result instead of running its body.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicsdk.sdklog.SDKLog

class NewAutoMixEffect : AudioListenerBase() {
    /**
     * Native instance handle. It is 0 before creation and after release, and isEnabled reports
     * exactly whether it is non-zero.
     */
    private var handle: Long = 0L

    /**
     * Stream format stored by doOnPlayerReady. createEffect and the integer doOnPcm do nothing
     * while it is null.
     */
    private var info: AudioInformation? = null

    /**
     * Creation gate. While it is false, createEffect never builds the instance, even after the
     * player is ready.
     */
    private var createNative = false

    /**
     * Only read when the instance is built, as the IsFadeIn value of the creation config. Changing
     * it afterwards does not affect an existing instance.
     */
    private var fadeIn = true

    /**
     * Set by doOnPlayerStopped and never cleared. The builder uses it to drop and release this
     * effect.
     */
    private var stopped = false

    /**
     * Serialises every use of handle, so a release cannot happen in the middle of a native process
     * or seek call.
     */
    private val lock = java.lang.Object()

    companion object {
        private const val TAG = "NewAutoMixEffect"

        // Returns the same TAG that getKey returns, unless the proxy answers.
        fun tag(): String {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1233].toInt() shr 5 and 1) > 0) {
                val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54670)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return TAG
        }
    }

    /**
     * Creates the instance at most once. It skips when the format is missing, a handle already
     * exists or createNative is false, so it can be called from both doOnPlayerReady and the
     * builder's cmd 3, in either order.
     */
    fun createEffect() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1235].toInt() shr 1 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54682)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        synchronized (lock) {
            if (info != null && handle == 0L && createNative) {
                val config = "{\"IsFadeIn\":$fadeIn}"
                // bitDepth is treated as bytes per sample and multiplied by 8. For example, a
                // 44100 Hz stereo stream with bitDepth 2 and fadeIn true creates with 44100, 2, 16
                // and the config IsFadeIn true.
                handle = SuperSoundJni.ss_effector_create_inst(1, info!!.sampleRate.toInt(), info!!.channels, info!!.bitDepth * 8, config)
                SDKLog.info(TAG, "createEffect inst=$handle param1=${info!!.sampleRate.toInt()},param2=${info!!.channels},param3=${info!!.bitDepth * 8}, param4=${fadeIn}")
            }
        }
    }

    /**
     * Flushes and then destroys the instance, then zeroes the handle so later calls see no
     * instance. A second call does nothing.
     */
    fun releaseEffect() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1237].toInt() shr 7 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54704)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        synchronized (lock) {
            if (handle != 0L) {
                SuperSoundJni.ss_effector_flush(handle)
                SuperSoundJni.ss_effector_destroy_inst(handle)
                SDKLog.info(TAG, "release inst=$handle")
                handle = 0L
            }
        }
    }

    /**
     * Hands a JSON parameter string to the live instance. If there is no handle yet, the
     * parameters are logged as an error and dropped, not queued.
     */
    fun setParam(strParam: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1234].toInt() shr 5 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(strParam, this, 54678)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        synchronized (lock) {
            if (handle != 0L) {
                SDKLog.info(TAG, "setEnable inst=$handle strParam=${strParam}")
                SuperSoundJni.ss_effector_set_param(handle, strParam);
            } else {
                SDKLog.error(TAG, "setEnable something is null")
            }
        }
    }


    override fun doOnPcm(
        src: FloatBufferInfo,
        dst: FloatBufferInfo,
        timestamp: Long
    ): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1241].toInt() shr 2 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(src, dst, timestamp), this, 54731)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Pair<Boolean, String>
            }
        }
        synchronized (lock) {
            if (handle != 0L) {
                // Float lengths go to the native side unchanged, whereas the integer path first
                // converts bytes to samples.
                var inLength = src.dataLength
                val inEffLen = intArrayOf(0);
                SuperSoundJni.ss_effector_processf_in(handle, src.data, inLength, inEffLen)
                // process_in writes a ready count into inEffLen. When that count is positive, dst
                // is sized to the larger of it and the input length; for example, 1024 in with
                // 2048 ready gives 2048. process_out then overwrites inEffLen with the amount
                // actually written.
                if (inEffLen[0] > 0) {
                    if(inLength <= inEffLen[0]) {
                        inLength = inEffLen[0]
                    }
                    dst.ensureDataCapacity(inLength)
                    SuperSoundJni.ss_effector_processf_out(handle, dst.data, inLength, inEffLen)
                    dst.dataLength = inEffLen[0]
                } else {
                    // Nothing ready yet, so dst is emptied rather than left holding stale data.
                    dst.dataLength = 0
                }
                // The first value is true only when a native instance processed the buffer. The
                // text is "success" in both cases.
                return Pair(true, "success")
            } else {
                return Pair(false, "success")
            }
        }
    }

    override fun doOnPcm(src: BufferInfo, dst: BufferInfo, timestamp: Long): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1241].toInt() shr 1 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(src, dst, timestamp), this, 54730)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Pair<Boolean, String>
            }
        }
        synchronized (lock) {
            if (info != null && handle != 0L) {
                // Converts the byte length to samples. For example, 4096 bytes at 2 bytes per
                // sample gives 2048.
                var inLength = src.dataLength / info!!.bitDepth
                val inEffLen = intArrayOf(0);
                SuperSoundJni.ss_effector_process_in(handle, src.data, inLength, inEffLen)
                if (inEffLen[0] > 0) {
                    // The ready count is in samples, so capacity and length are converted back to
                    // bytes. For example, 1500 samples at 2 bytes gives 3000. Unlike the float
                    // path, the request size is the ready count alone.
                    dst.ensureDataCapacity(inEffLen[0] * info!!.bitDepth)
                    SuperSoundJni.ss_effector_process_out(handle, dst.data, inEffLen[0], inEffLen)
                    dst.dataLength = inEffLen[0] * info!!.bitDepth
                } else {
                    dst.dataLength = 0
                }
                return Pair(true, "success")
            } else {
                return Pair(false, "success")
            }
        }
    }

    override fun doOnPlayerReady(
        info: AudioInformation,
        offset: Long
    ): Pair<Long, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1240].toInt() shr 5 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(info, offset), this, 54726)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Pair<Long, String>
            }
        }
        // The format must be stored before createEffect, because creation checks it. If
        // createNative is still false, creation waits for the builder's cmd 3.
        this.info = info.clone()
        createEffect()
        return Pair(0L, "success")
    }


    override fun doOnPlayerStopped() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1241].toInt() and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54729)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // The flag is set before release so the builder's purge treats this effect as finished.
        this.stopped = true
        releaseEffect()
    }

    override fun onPlayerSeekComplete(timestamp: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1238].toInt() shr 6 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(timestamp, this, 54711)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        synchronized (lock) {
            if(handle != 0L) {
                // The flush comes before the seek so that the instance is cleared before it is
                // repositioned to timestamp.
                SuperSoundJni.ss_effector_flush(handle)
                SuperSoundJni.ss_effector_seek(handle, timestamp)
                SDKLog.info(TAG, "onPlayerSeekComplete inst=$handle position=$timestamp")
            }
        }
    }

    override fun getKey(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1240].toInt() shr 4 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54725)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return TAG
    }

    /**
     * Maps a playback offset through the instance's time translation. The translated value is used
     * only when the call returns 0; otherwise, or with no instance, the offset comes back
     * unchanged.
     */
    override fun getActualTime(offset: Long): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1240].toInt() shr 3 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(offset, this, 54724)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Long
            }
        }
        synchronized (lock) {
            if (handle != 0L) {
                val pts = longArrayOf(offset)
                val ret = SuperSoundJni.ss_effector_translate_time(handle, pts)
                if (ret == 0) {
                    // If a ret = 0, pts value has been translated.
                    return pts.get(0)
                }
            }
        }
        return offset
    }

    override fun isTerminal(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1241].toInt() shr 3 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54732)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // This effect never reports itself as terminal.
        return false
    }

    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1238].toInt() shr 5 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54710)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Reads handle without taking lock.
        return handle != 0L
    }

    fun isStopped(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1233].toInt() shr 7 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54672)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        return stopped
    }

    fun setFadeIn(isFadeIn: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1234].toInt() shr 2 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(isFadeIn, this, 54675)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // Takes effect only if set before createEffect builds the instance.
        this.fadeIn = isFadeIn;
    }

    fun setCreateNative(createNative: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1234].toInt() shr 4 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(createNative, this, 54677)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        this.createNative = createNative
    }
}
