/*
 * Runs decoded PCM through a native SuperSoundJni sound-drive instance that exists only while a
 * song at bit rate 1536 is playing. doOnPlayerReady creates the instance and records sample rate
 * and bit depth. Each doOnPcm pushes a buffer in and pulls a stereo buffer out. doOnPlayerStopped
 * destroys the instance. These methods and isEnabled share instanceHandle under lock. The model
 * directory is a companion value that the event callback's parameter callback updates, and it is
 * read only when an instance is created. Each method first checks a switches5 bit and, when it is
 * set, may let SwordProxy answer instead.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.voyage

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.AudioDataFormat
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import java.io.File

class VoyageListenerImpl : AudioListenerBase() {

    /**
     * Native instance handle, where 0 means no instance: doOnPcm then fails and isEnabled returns
     * false. It is written only while lock is held.
     */
    @Volatile
    private var instanceHandle = 0L

    /**
     * Serializes creation, destruction and processing, so a buffer is never processed while the
     * handle is being destroyed.
     */
    private val lock = Any()

    /**
     * Sample rate of the AudioInformation that created the current instance;
     * getOutputAudioDataFormat reports it, and it is 0 until an instance has been created.
     */
    private var sampleRate = 0L

    /**
     * The byte doOnPcm divides the byte count by this value, so it is used as bytes per sample:
     * 4096 bytes at bitDepth 2 give 2048 samples.
     */
    private var bitDepth = 0

    /**
     * Song bit rate read at each player-ready; only the value 1536 leads to creating an instance.
     */
    private var bitRate = 0

    /**
     * Receives the vocal gain after each processed buffer, when the native query succeeds.
     */
    private var eventCallback: VoyageEventCallback? = null

    companion object {
        /**
         * Log tag, and also the key that getKey returns unless the proxy supplies another string.
         */
        val TAG: String = "VoyageListenerImpl"
            get() {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[1340].toInt() and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 55521)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return field
            }

        /**
         * Model directory passed to soundDriveCreateInstance. Because it lives in the companion,
         * all instances share it, and a change reaches only instances created afterwards. The
         * setter skips the assignment when the proxy claims the call.
         */
        var modelPath: String? = ""
            set(value) {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && ((switches5[1339].toInt() shr 7) and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 55520).isSupported
                ) {
                    return
                }
                field = value
            }
    }

    /**
     * Stores the callback and registers a parameter callback on it; of the three parameter events,
     * only a directory change has an effect here, updating the shared modelPath. A null callback
     * clears eventCallback and leaves modelPath as it was.
     */
    fun setEventCallback(callback: VoyageEventCallback?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1341].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 55531).isSupported
        ) {
            return
        }
        eventCallback = callback
        callback?.setParameterCallback(object : VoyageParameterCallback {
            override fun onEffectJsonDirChanged(dir: String) {
                modelPath = dir
            }
        })
    }

    /**
     * Returns true with "success" after processing, or false with "byte instance is null" when no
     * instance exists, in which case dest is left untouched.
     */
    override fun doOnPcm(
        src: BufferInfo,
        dest: BufferInfo,
        curTime: Long
    ): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1341].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(src, dest, curTime), this, 55534)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Pair<Boolean, String>)
            }
        }
        var result = false
        var resultCode = "success"
        synchronized(lock) {
            if (instanceHandle != 0L) {
                val remainArrayLength = IntArray(1)
                // Converts the byte length to a sample count for the native input call.
                var inoutBufferLength = src.dataLength / bitDepth
                SuperSoundJni.soundDriveProcessByteIn(
                    instanceHandle,
                    src.data,
                    inoutBufferLength,
                    remainArrayLength
                )
                // The native side reports in remainArrayLength how many samples are ready, and the
                // output request is widened to at least that count: 2048 in and 2300 ready gives
                // 2300, so dest is sized to 4600 bytes at bitDepth 2.
                inoutBufferLength = inoutBufferLength.coerceAtLeast(remainArrayLength[0])
                dest.ensureDataCapacity(inoutBufferLength * bitDepth)
                SuperSoundJni.soundDriveProcessByteOut(
                    instanceHandle,
                    dest.data,
                    inoutBufferLength,
                    remainArrayLength
                )
                // The output length comes from the count the out call reports, which can differ
                // from the input count, and the output is marked stereo whatever the input channel
                // count was.
                dest.dataLength = remainArrayLength[0] * bitDepth
                dest.channelCount = 2
                val outValue = floatArrayOf(0.0f)
                // The vocal gain is forwarded only when the query returns 0.
                if (SuperSoundJni.soundDriveGetVocalGain(instanceHandle, outValue) == 0) {
                    eventCallback?.onEvent("soundDriveGetVocalGain", outValue[0])
                }
                result = true
            } else {
                result = false
                resultCode = "byte instance is null"
            }
        }
        return result to resultCode
    }

    /**
     * Same flow as the byte overload, but lengths are float sample counts, so no bitDepth
     * conversion is done; on failure the text is "instance is null".
     */
    override fun doOnPcm(
        src: FloatBufferInfo,
        dest: FloatBufferInfo,
        curTime: Long
    ): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1341].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(src, dest, curTime), this, 55535)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Pair<Boolean, String>)
            }
        }
        var result = false
        var resultCode = "success"
        synchronized(lock) {
            if (instanceHandle != 0L) {
                val remainArrayLength = IntArray(1)
                var inoutBufferLength = src.dataLength
                SuperSoundJni.soundDriveProcessFloatIn(
                    instanceHandle,
                    src.data,
                    inoutBufferLength,
                    remainArrayLength
                )
                inoutBufferLength = inoutBufferLength.coerceAtLeast(remainArrayLength[0])
                dest.ensureDataCapacity(inoutBufferLength)
                SuperSoundJni.soundDriveProcessFloatOut(
                    instanceHandle,
                    dest.data,
                    inoutBufferLength,
                    remainArrayLength
                )
                dest.dataLength = remainArrayLength[0]
                dest.channels = 2
                val outValue = floatArrayOf(0.0f)
                if (SuperSoundJni.soundDriveGetVocalGain(instanceHandle, outValue) == 0) {
                    eventCallback?.onEvent("soundDriveGetVocalGain", outValue[0])
                }
                result = true
            } else {
                result = false
                resultCode = "instance is null"
            }
        }
        return result to resultCode
    }

    /**
     * Creates the instance only when the song bit rate is 1536 and no instance exists yet, so
     * later calls keep the first instance and its recorded format. A failed creation only logs and
     * leaves the handle at 0. Returns 0L with an empty string whenever the proxy does not answer.
     */
    override fun doOnPlayerReady(
        audioInformation: AudioInformation,
        curTime: Long
    ): Pair<Long, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1342].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(audioInformation, curTime), this, 55537)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Pair<Long, String>)
            }
        }
        synchronized(lock) {
            bitRate =
                PlayListManager.getInstance().audioPlayerManager.songBitRate
            // 1536 is the voyage bit rate
            if (bitRate == 1536) {
                if (instanceHandle == 0L) {
                    val sampleRate = audioInformation.sampleRate
                    this.bitDepth = audioInformation.bitDepth
                    this.sampleRate = sampleRate
                    val callResult = SuperSoundJni.soundDriveCreateInstance(
                        sampleRate.toInt(),
                        audioInformation.channels,
                        modelPath
                    )
                    if (callResult == 0L) {
                        MLog.e(TAG, "create instance failed")
                    } else {
                        instanceHandle = callResult
                        MLog.d(TAG, "create instance success $modelPath ${File(modelPath).canRead()}")
                        MLog.d(TAG, "create instance success $audioInformation")
                    }
                }
            } else {
                MLog.e(TAG, "songBitRate is not BIT_RATE_VOYAGE $bitRate")
            }
        }
        return 0L to ""
    }

    /**
     * Clears the handle only when destroy returns 0. With any other result the handle is kept, so
     * isEnabled stays true and doOnPlayerReady will not create a new instance.
     */
    override fun doOnPlayerStopped() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1344].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 55557).isSupported
        ) {
            return
        }
        synchronized(lock) {
            if (instanceHandle != 0L) {
                val callResult =
                    SuperSoundJni.soundDriveDestroyInstance(instanceHandle)
                MLog.e(TAG, "destroy instance resUlt $callResult")
                if (callResult == 0) {
                    instanceHandle = 0L
                }
            }
        }
    }

    override fun getKey(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1345].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55564)
            if (proxyResult.isSupported) {
                return (proxyResult.result as String)
            }
        }
        return TAG
    }

    /**
     * Reports the recorded sample rate with 2 channels, matching the stereo output that both
     * doOnPcm methods write.
     */
    override fun getOutputAudioDataFormat(): AudioDataFormat {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1344].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55558)
            if (proxyResult.isSupported) {
                return (proxyResult.result as AudioDataFormat)
            }
        }
        return AudioDataFormat().apply {
            sampleRate = this@VoyageListenerImpl.sampleRate.toInt()
            channels = 2
        }
    }

    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1344].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55560)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Boolean)
            }
        }
        synchronized(lock) {
            return instanceHandle != 0L
        }
    }

    /**
     * Passes the playback time through unchanged unless the proxy answers.
     */
    override fun getActualTime(curTime: Long): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1345].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(curTime, this, 55563)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return curTime
    }

    /**
     * Reports false unless the proxy answers.
     */
    override fun isTerminal(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1345].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55562)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Boolean)
            }
        }
        return false
    }

    /**
     * Does nothing beyond the proxy call, so a seek leaves the native instance and its buffered
     * samples as they were.
     */
    override fun onPlayerSeekComplete(position: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1345].toInt() and 1) > 0) {
            SwordProxy.proxyOneArg(position, this, 55561)
        }
    }
}
