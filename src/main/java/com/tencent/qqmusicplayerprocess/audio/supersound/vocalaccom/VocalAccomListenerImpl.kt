/*
 * Mixes four-channel PCM down to stereo through a native vocal/accompaniment mixer, weighting
 * vocals against accompaniment according to a scale value. doOnPlayerReady creates the native
 * instance for a four-channel stream, replacing any earlier one. Each doOnPcm overload then pushes
 * a buffer into the mixer and reads the stereo result back. doOnPlayerStopped destroys the
 * instance. Every read or write of the handle happens under mLock, so scale changes, seeks and PCM
 * processing cannot run while the instance is being created or destroyed. A handle of 0 means no
 * instance exists, and the PCM methods then report failure.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom

import android.os.Bundle
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.sdklog.SDKLog

/**
 * vocalScale outlives any single native instance, so the latest value set here is applied again
 * whenever doOnPlayerReady creates a new one.
 */
class VocalAccomListenerImpl(private var vocalScale: Int) : AudioListenerBase() {

    /**
     * Native mixer handle. 0 means none exists. It is only read or changed while holding mLock.
     */
    private var mInstance: Long = 0L

    private val mLock = Object()

    /**
     * Used to convert between byte lengths and sample counts in the byte-buffer doOnPcm. It is set
     * before any instance is created, so that method never divides by its initial 0.
     */
    private var mBitDepth: Int = 0

    private var mAudioInformation: AudioInformation? = null

    companion object {
        const val TAG = "VocalAccomListenerImpl"

        // Key under which this listener is registered
        val KEY: String
            get() {
                (if (SwordSwitches.switches5.let { it != null && (it[1326].toInt() shr 2 and 1) > 0 }) SwordProxy.proxyOneArg(null, this, 55411) else null)?.takeIf { it.isSupported }?.let { return it.result as String }
                return TAG
            }
    }

    /**
     * The scale is stored even when no instance exists. When an instance does exist, the scale is
     * turned into a vocal weight and an accompaniment weight, which are pushed to the mixer at
     * once.
     */
    fun setVocalScale(vocalScale: Int) {
        if (SwordSwitches.switches5.let { it != null && (it[1334].toInt() and 1) > 0 } && SwordProxy.proxyOneArg(vocalScale, this, 55473).isSupported) return
        SDKLog.info(TAG, "setVocalScale vocalScale = $vocalScale")
        this.vocalScale = vocalScale
        synchronized(mLock) {
            if (mInstance != 0L) {
                val weightVocal: Float = PlayerVocalAccompanyAdjustImpl.getInstance().calcHighScaleRatio(vocalScale)
                val weightAccom: Float = PlayerVocalAccompanyAdjustImpl.getInstance().calcLowScaleRatio(vocalScale)
                SDKLog.info(TAG, "setVocalScale mInstance = $mInstance vocalRatio = $weightVocal accomRatio = $weightAccom")
                // Raises the base class flag before the new weights take effect.
                mNotifyDoOnPcmResult.set(true)
                SuperSoundJni.ss_vocal_accomp_mix_set_weight(mInstance, weightVocal, weightAccom)
            }
        }
    }

    /**
     * Byte-buffer path. Example: a 4-channel buffer with mBitDepth 2 and dataLength 4096 gives
     * nSrcSample 2048. dest is then sized to 4096 bytes, and if the mixer reports 2000 samples
     * out, dest.dataLength becomes 4000.
     */
    override fun doOnPcm(src: BufferInfo, dest: BufferInfo, timestamp: Long): Pair<Boolean, String> {
        (if (SwordSwitches.switches5.let { it != null && (it[1326].toInt() shr 5 and 1) > 0 }) SwordProxy.proxyMoreArgs(arrayOf(src, dest, timestamp), this, 55414) else null)?.takeIf { it.isSupported }?.let { return it.result as Pair<Boolean, String> }
        synchronized(mLock) {
            if (mInstance == 0L) return Pair(false, "mInstance = $mInstance is invalid")
            // Only four-channel input is accepted. Any other layout is left unprocessed and
            // reported as a failure.
            if (src.channelCount != 4) return Pair(false, "src.channels = ${src.channelCount} is invalid")
            val nSrcSample: Int = src.dataLength / mBitDepth
            val result = IntArray(1)
            // result is shared by both native calls. The count written here is replaced by the
            // output call's count before it is used.
            SuperSoundJni.ss_vocal_accomp_mix_process_in(mInstance, src.data, nSrcSample, result)
            dest.ensureDataCapacity(nSrcSample * mBitDepth)
            SuperSoundJni.ss_vocal_accomp_mix_process_out(mInstance, dest.data, nSrcSample, result)
            dest.dataLength = result[0] * mBitDepth
            // The output is always stereo, whatever the input layout was.
            dest.channelCount = 2
        }
        return Pair(true, "success")
    }

    /**
     * Returns 0 with "success" when a mixer was created and weighted. Otherwise it returns -1 with
     * the reason: either the stream is not four-channel, or native creation returned 0.
     */
    override fun doOnPlayerReady(audioInformation: AudioInformation, timestamp: Long): Pair<Long, String> {
        (if (SwordSwitches.switches5.let { it != null && (it[1329].toInt() shr 6 and 1) > 0 }) SwordProxy.proxyMoreArgs(arrayOf(audioInformation, timestamp), this, 55439) else null)?.takeIf { it.isSupported }?.let { return it.result as Pair<Long, String> }
        var result = false
        var process = "success"
        // Stored before the instance is created, so a live instance always comes with a valid bit
        // depth for doOnPcm.
        mBitDepth = audioInformation.bitDepth
        mAudioInformation = audioInformation
        synchronized(mLock) {
            // Any instance from an earlier stream is destroyed first, so only one native instance
            // is held at a time.
            if (mInstance != 0L) {
                SuperSoundJni.ss_vocal_accomp_mix_destroy_inst(mInstance)
                mInstance = 0L
            }
            if (audioInformation.channels == 4) {
                mInstance = SuperSoundJni.ss_vocal_accomp_mix_create_inst(audioInformation.sampleRate.toInt(), audioInformation.channels)
                if (mInstance != 0L) {
                    val weightVocal: Float = PlayerVocalAccompanyAdjustImpl.getInstance().calcHighScaleRatio(vocalScale)
                    val weightAccom: Float = PlayerVocalAccompanyAdjustImpl.getInstance().calcLowScaleRatio(vocalScale)
                    result = true
                    SDKLog.info(TAG, "doOnPlayerReady mInstance = $mInstance vocalRatio = $weightVocal accomRatio = $weightAccom")
                    SuperSoundJni.ss_vocal_accomp_mix_set_weight(mInstance, weightVocal, weightAccom)
                } else {
                    process = "mInstance = $mInstance is invalid"
                }
                // Stereo output is declared for any four-channel stream, even when native creation
                // failed.
                mOutputDataFormat.channels = 2
            } else {
                process = "audioInformation.channels = ${audioInformation.channels} is invalid"
            }
        }
        return if (result) Pair(0L, process) else Pair(-1L, process)
    }

    /**
     * After this, isEnabled returns false and both doOnPcm overloads fail until the next
     * doOnPlayerReady.
     */
    override fun doOnPlayerStopped() {
        if (SwordSwitches.switches5.let { it != null && (it[1329].toInt() shr 2 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 55435).isSupported) return
        synchronized(mLock) {
            if (mInstance != 0L) {
                SuperSoundJni.ss_vocal_accomp_mix_destroy_inst(mInstance)
                mInstance = 0L
            }
        }
    }

    override fun getKey(): String {
        (if (SwordSwitches.switches5.let { it != null && (it[1329].toInt() shr 5 and 1) > 0 }) SwordProxy.proxyOneArg(null, this, 55438) else null)?.takeIf { it.isSupported }?.let { return it.result as String }
        return KEY
    }

    /**
     * The reported enabled flag needs both conditions. The service's extra bundle must not turn
     * the effect off, and a missing service, bundle or key counts as on. The native instance must
     * also exist. Example: the service stores KEY_VOCAL_ACCOM_ENABLED = false, so the flag is
     * false even with a live instance.
     */
    override fun getParam(): Bundle? {
        (if (SwordSwitches.switches5.let { it != null && (it[1333].toInt() shr 2 and 1) > 0 }) SwordProxy.proxyOneArg(null, this, 55467) else null)?.takeIf { it.isSupported }?.let { return it.result as Bundle? }
        val p = Bundle()
        p.putInt("KEY_VOCAL_SCALE", vocalScale)
        val iqqpsn: IQQPlayerServiceNew? = QQPlayerServiceNew.getBinderInterface()
        val serviceParams = iqqpsn?.getExtraBundle("sfx.module.supersound.VocalAccom", 0)
        val vocalAccompDisabled = serviceParams?.let {
            !it.getBoolean("KEY_VOCAL_ACCOM_ENABLED", true)
        } ?: false
        val enable = !vocalAccompDisabled
        val initSuccess = isEnabled()
        SDKLog.info(TAG, "getParam enable = $enable, initSuccess = $initSuccess")
        p.putBoolean("KEY_VOCAL_ACCOM_ENABLED", enable && initSuccess)
        return p
    }

    /**
     * Reflects only whether a native instance currently exists.
     */
    override fun isEnabled(): Boolean {
        (if (SwordSwitches.switches5.let { it != null && (it[1326].toInt() shr 4 and 1) > 0 }) SwordProxy.proxyOneArg(null, this, 55413) else null)?.takeIf { it.isSupported }?.let { return it.result as Boolean }
        synchronized(mLock) { return mInstance != 0L }
    }

    /**
     * Flushes the mixer's output after a seek. Without an instance this does nothing.
     */
    override fun onPlayerSeekComplete(seekPosition: Long) {
        if (SwordSwitches.switches5.let { it != null && (it[1329].toInt() shr 1 and 1) > 0 } && SwordProxy.proxyOneArg(seekPosition, this, 55434).isSupported) return
        synchronized(mLock) {
            if (mInstance != 0L) {
                SuperSoundJni.ss_vocal_accomp_mix_flush_out(mInstance)
            }
        }
    }

    /**
     * Float path, where dataLength counts frames. The output size is the larger of the input frame
     * count and the count returned by the input call. Example: 1024 frames in with 1100 reported
     * gives dstFrames 1100. The output call's count then becomes dest.dataLength.
     */
    override fun doOnPcm(src: FloatBufferInfo, dest: FloatBufferInfo, timestamp: Long): Pair<Boolean, String> {
        (if (SwordSwitches.switches5.let { it != null && (it[1327].toInt() shr 6 and 1) > 0 }) SwordProxy.proxyMoreArgs(arrayOf(src, dest, timestamp), this, 55423) else null)?.takeIf { it.isSupported }?.let { return it.result as Pair<Boolean, String> }
        synchronized(mLock) {
            if (mInstance == 0L) return Pair(false, "mInstance = $mInstance is invalid")
            if (src.channels != 4) return Pair(false, "src.channels = ${src.channels} is invalid")
            val srcFrames: Int = src.dataLength
            val result = IntArray(1)
            SuperSoundJni.ss_vocal_accomp_mix_processf_in(mInstance, src.data, srcFrames, result)
            val dstFrames = if (srcFrames > result[0]) srcFrames else result[0]
            dest.ensureDataCapacity(dstFrames)
            SuperSoundJni.ss_vocal_accomp_mix_processf_out(mInstance, dest.data, dstFrames, result)
            dest.dataLength = result[0]
            dest.channels = 2
        }
        return Pair(true, "success")
    }

    /**
     * Returns the time unchanged, so this effect adds no time offset.
     */
    override fun getActualTime(time: Long): Long {
        return if (SwordSwitches.switches5.let { it != null && (it[1329].toInt() shr 4 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(time, this, 55437)
            if (result.isSupported) {
                return result.result as Long
            }
            time
        } else {
            time
        }
    }

    /**
     * Always reports itself as not terminal.
     */
    override fun isTerminal(): Boolean {
        (if (SwordSwitches.switches5.let { it != null && (it[1329].toInt() shr 3 and 1) > 0 }) SwordProxy.proxyOneArg(null, this, 55436) else null)?.takeIf { it.isSupported }?.let { return it.result as Boolean }
        return false
    }

}
