/*
 * Shifts the pitch of PCM audio by passing each buffer through a native instance driven by
 * SuperSoundJni's rubber_band calls. The instance is created in doOnPlayerReady when pitch is
 * nonzero, or later in setPitch once the stream format is known. setPitch also retunes or destroys
 * it, a completed seek flushes it, and doOnPlayerStopped destroys it. Every read and write of
 * rubberBandHandle happens under lock, so creating, retuning, destroying and processing do not
 * interleave. A zero handle is the off state: both doOnPcm overloads return false and isEnabled
 * returns false.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.playkey

import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import kotlin.math.max

class PlayKeyListenerImpl(private var pitch: Int): AudioListenerBase() {

    companion object {
        /**
         * The getter goes through the proxy hook like the other members. getKey returns it as this
         * listener's key.
         */
        val TAG: String
            get() {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && ((switches5[1262].toInt() shr 2) and 1) > 0) {
                    val swordProxy = SwordProxy.proxyOneArg(null, this, 54899)
                    if (swordProxy.isSupported)
                        return swordProxy.result as String
                }

                return "PlayKeyListenerImpl"
            }
    }

    /**
     * Stream format kept so setPitch can create the instance after doOnPlayerReady with the same
     * sample rate and channel count.
     */
    private var audioInfo: AudioInformation? = null
    /**
     * Native instance handle. 0 means no instance exists and no audio is processed.
     */
    private var rubberBandHandle: Long = 0
    private val lock = Any()
    /**
     * Used as the number of bytes per sample unit when converting byte lengths in the byte-buffer
     * doOnPcm.
     */
    private var bitDepth = 0

    override fun doOnPlayerReady(audioInfo: AudioInformation, position: Long): Pair<Long, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1263].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(audioInfo, position), this, 54910)
            if (swordProxy.isSupported)
                return swordProxy.result as Pair<Long, String>
        }

        bitDepth = audioInfo.bitDepth
        this.audioInfo = audioInfo.clone()
        if (pitch != 0) {
            synchronized(lock) {
                // Destroys any earlier instance before creating a new one, so a repeated ready
                // callback does not leave the old instance allocated.
                if (rubberBandHandle != 0L) {
                    SuperSoundJni.rubber_band_destroy_inst(rubberBandHandle)
                }
                rubberBandHandle = SuperSoundJni.rubber_band_create_inst(audioInfo.sampleRate.toInt(), audioInfo.channels)
                // Pitch is set only when creation returned a nonzero handle. Otherwise the
                // listener stays off.
                if (rubberBandHandle != 0L) {
                    SuperSoundJni.rubber_band_set_pitch_parameters(rubberBandHandle, pitch)
                }
            }
        }
        return Pair(0L, "")
    }

    override fun doOnPcm(src: BufferInfo, dest: BufferInfo, position: Long): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1263].toInt() shr 2) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(src, dest, position), this, 54907)
            if (swordProxy.isSupported)
                return swordProxy.result as Pair<Boolean, String>
        }

        synchronized(lock) {
            // With no instance, returns false and leaves dest untouched.
            if (rubberBandHandle == 0L) {
                return Pair(false, "")
            }

            // Converts bytes to sample units; for example, 4096 bytes with bitDepth 2 gives 2048.
            // process_in writes the ready count into the holder. dest is then grown to that count
            // times bitDepth bytes. process_out writes the count it actually produced back into
            // the holder, and that count sets dest.dataLength.
            val inputLength = src.dataLength / bitDepth
            val actualOutputLengthHolder = IntArray(1)
            SuperSoundJni.rubber_band_process_in(rubberBandHandle, src.data, inputLength, actualOutputLengthHolder)
            dest.ensureDataCapacity(actualOutputLengthHolder[0] * bitDepth)
            SuperSoundJni.rubber_band_process_out(rubberBandHandle, dest.data, actualOutputLengthHolder[0], actualOutputLengthHolder)
            dest.dataLength = actualOutputLengthHolder[0] * bitDepth
            return Pair(true, "")
        }
    }

    override fun doOnPcm(src: FloatBufferInfo, dest: FloatBufferInfo, position: Long): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1263].toInt() shr 4) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(src, dest, position), this, 54909)
            if (swordProxy.isSupported)
                return swordProxy.result as Pair<Boolean, String>
        }
        synchronized(lock) {
            if (rubberBandHandle == 0L) {
                return Pair(false, "")
            }

            // Float buffers are already measured in samples, so no bitDepth scaling is applied.
            var inputLength = src.dataLength
            val actualOutputLengthHolder = IntArray(1)
            SuperSoundJni.rubber_band_processf_in(rubberBandHandle, src.data, inputLength, actualOutputLengthHolder)
            // Reserves room for the larger of the input length and the ready count, and requests
            // that many from processf_out. For example, 1024 in with 1100 ready reserves 1100,
            // while 1024 in with 900 ready reserves 1024.
            inputLength = max(actualOutputLengthHolder[0], inputLength)
            dest.ensureDataCapacity(inputLength)
            SuperSoundJni.rubber_band_processf_out(rubberBandHandle, dest.data, inputLength, actualOutputLengthHolder)
            // The holder now contains the count processf_out actually produced.
            dest.dataLength = actualOutputLengthHolder[0]
            return Pair(true, "")
        }
    }

    override fun doOnPlayerStopped() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1263].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 54912).isSupported)
            return

        synchronized(lock) {
            // Destroys the instance and zeroes the handle in one locked step, so a PCM callback
            // never sees the old handle afterwards.
            SuperSoundJni.rubber_band_destroy_inst(rubberBandHandle)
            rubberBandHandle = 0
        }
    }

    override fun onPlayerSeekComplete(position: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1262].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(position, this, 54903).isSupported)
            return

        synchronized(lock) {
            if (rubberBandHandle != 0L) {
                // Flushes the native instance's output after a seek, and is skipped when no
                // instance exists.
                SuperSoundJni.rubber_band_flush_out(rubberBandHandle)
            }
        }
    }

    override fun getKey(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1263].toInt() shr 1) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54906)
            if (swordProxy.isSupported)
                return swordProxy.result as String
        }

        return TAG
    }

    override fun getActualTime(position: Long): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1263].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(position, this, 54905)
            if (swordProxy.isSupported)
                return swordProxy.result as Long
        }

        // Returns the position unchanged, so this effect adds no time offset.
        return position
    }

    override fun isTerminal(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1264].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54913)
            if (swordProxy.isSupported)
                return swordProxy.result as Boolean
        }

        return false
    }

    fun setPitch(pitch: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1262].toInt() shr 4) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(pitch, this, 54901)
            if (swordProxy.isSupported)
                return swordProxy.result as Boolean
        }

        // pitch is assigned outside the lock. doOnPlayerReady reads it to decide whether to create
        // an instance.
        this.pitch = pitch
        synchronized(lock) {
            // Before doOnPlayerReady, audioInfo is null, so the new value is only stored. After
            // it, a nonzero pitch creates the instance if none exists. For example, setPitch(2)
            // then setPitch(0) creates the instance, tunes it to 2, then destroys it, leaving the
            // handle at 0.
            if (rubberBandHandle == 0L && audioInfo != null && pitch != 0) {
                rubberBandHandle = SuperSoundJni.rubber_band_create_inst(audioInfo!!.sampleRate.toInt(), audioInfo!!.channels)
            }

            if (rubberBandHandle != 0L) {
                if (pitch != 0) {
                    SuperSoundJni.rubber_band_set_pitch_parameters(rubberBandHandle, pitch)
                } else {
                    SuperSoundJni.rubber_band_destroy_inst(rubberBandHandle)
                    rubberBandHandle = 0L
                }
            }
        }
        // Returns true on every non-proxied path, even when no instance could be created.
        return true
    }

    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1262].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54902)
            if (swordProxy.isSupported)
                return swordProxy.result as Boolean
        }

        // Reports enabled exactly when a native instance exists.
        synchronized(lock) {
            if (rubberBandHandle == 0L) {
                return false
            }
        }

        return true
    }
}
