/*
 * Runs PCM buffers, integer or float, through a SuperResolutionHandler as one listener in the
 * audio pipeline. initHiresInstance stores paths and settings first. For sampleRateType 0 it
 * creates the handler instance at once. For types 1, 20 and 22, doOnPlayerReady creates the
 * instance once the stream format is known, then copies the handler's output sample rate. A seek
 * flushes the handler, and a stop flushes it and destroys the instance. isEnabled allows
 * processing only with a live instance, a supported format and no exclusion.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.superresolution

import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicsdk.player.PlayerSpConfig
import com.tencent.qqmusicsdk.utils.Utils

class SuperResolutionEffect(
    private val handler: SuperResolutionHandler,
    private val outputEnabled: Boolean
) : AudioListenerBase() {

    private var audioInfo: AudioInformation? = null

    internal var excluded = false

    private var sampleRateType = 0

    internal var channelCount = 0

    private var invertFlag = false

    private var fallbackFlag = false

    private var supportedFormat = true

    /**
     * Holds the same object as handler, and every handler call in this class goes through it.
     */
    private val handlerCopy = handler

    private var aiLibPath = ""

    private var modelPath = ""

    private var irFile441Path = ""

    private var irFile96Path = ""

    /**
     * gainLevel and ratio are passed as fb and wh when the instance is created.
     */
    private var gainLevel = 0.375f
    private var ratio = 1f

    override fun getKey(): String {
        return getTag()
    }

    override fun getActualTime(time: Long): Long {
        return time
    }

    override fun onPlayerSeekComplete(originPosition: Long) {
        handlerCopy.flush()
    }

    fun isHandlerReady(): Boolean {
        return isEnabled() && handlerCopy.isIdle()
    }

    fun isHandlerValid(): Boolean {
        return handlerCopy.hasInstance()
    }

    override fun isEnabled(): Boolean {
        return handlerCopy.hasInstance() && supportedFormat && !excluded
    }

    fun getOutputDataType(): Int {
        return handlerCopy.getNnActive()
    }

    fun getChannelCount(): Int {
        return channelCount
    }

    fun releaseInstance() {
        handlerCopy.destroyInstance()
    }

    override fun doOnPlayerReady(
        info: AudioInformation,
        originPosition: Long
    ): Pair<Long, String> {
        var result = Pair(0L, "success")
        this.audioInfo = info
        var sampleRate = info.getSampleRate().toInt()
        var channelCount = info.getChannels()
        when (sampleRateType) {
            0 -> {
                // Only 44100 Hz stereo with getBitDepth at most 2 is supported. For example, 48000
                // Hz stereo sets supportedFormat false, so isEnabled returns false and no instance
                // is made here.
                supportedFormat = sampleRate == 44100 && channelCount == 2 && info.getBitDepth() <= 2
            }
            1, 20, 22 -> {
                // The local channelCount shadows the field. The field, later passed as hsrMode, is
                // forced to 2 when input is below 32000 Hz or not stereo, for example 22050 Hz
                // mono.
                if (sampleRate < 32000 || channelCount != 2) {
                    this.channelCount = 2
                }
                result = reinitHiresInstance()
                // This is read after creation, so the output format takes the rate the handler
                // reports.
                mOutputDataFormat.sampleRate = handlerCopy.getOutputSampleRate()
            }
            else -> {
                // nothing
            }
        }
        return result
    }

    override fun doOnPcm(
        src: BufferInfo,
        dest: BufferInfo,
        originPosition: Long
    ): Pair<Boolean, String> {
        return handlerCopy.processBuffer(src, dest)
    }

    /**
     * After release, the next doOnPlayerReady or type-0 initHiresInstance must create a new
     * instance.
     */
    override fun doOnPlayerStopped() {
        handlerCopy.flush()
        releaseInstance()
    }

    override fun doOnPcm(
        src: FloatBufferInfo,
        dest: FloatBufferInfo,
        originPosition: Long
    ): Pair<Boolean, String> {
        return handlerCopy.processFloatBuffer(src, dest)
    }

    override fun isTerminal(): Boolean {
        return false
    }

    /**
     * Returns code 0 early when an instance exists, so repeated ready events do not rebuild it.
     */
    private fun reinitHiresInstance(): Pair<Long, String> {
        if (handlerCopy.hasInstance()) {
            return Pair(0L, "mSuperResolutionHandler.isValid()")
        }
        // The IR path starts as the 44.1k file and switches to the 96k file only at exactly 96000
        // Hz. Types 0, 20 and 22 then clear it, and other types with outputEnabled replace it with
        // "N". For example, type 1 at 96000 Hz with outputEnabled false keeps irFile96Path.
        var irFileFullPath = irFile441Path
        var actualSampleRate = 44100
        var actualChannelCount = 2
        audioInfo?.let {
            actualSampleRate = it.getSampleRate().toInt()
            actualChannelCount = it.getChannels()
            if (actualSampleRate == 96000) {
                irFileFullPath = irFile96Path
            }
        }
        when (sampleRateType) {
            0, 20, 22 -> {
                irFileFullPath = ""
            }
            else -> {
                if (outputEnabled){
                    irFileFullPath = "N"
                }
            }
        }
        // The field channelCount goes in as hsrMode, while the stream's channel count goes in as
        // channelCount. With no audioInfo yet, as in a type-0 call from initHiresInstance before
        // playback, 44100 Hz and 2 channels are used.
        val hasInstance = handlerCopy.createInstance(
            aiLibPath = aiLibPath,
            modelPath = modelPath,
            irFilePath = irFileFullPath,
            hsrMode = channelCount,
            sampleRate = actualSampleRate,
            channelCount = actualChannelCount,
            fb = gainLevel,
            wh = ratio
        )
        // Control flags are applied even when creation fails.
        updateHandlerConfig()
        return if (hasInstance) {
            Pair(0L, "success")
        } else {
            Pair(-1L, "mSuperResolutionHandler.reInitHiresInst error")
        }
    }

    private fun updateHandlerConfig() {
        // With a fixed or preset AI config, the sound-effect flag follows whether the process is
        // 64-bit. Otherwise it comes from the stored KEY_EXCELLENT_USE_AI, which defaults to true.
        // The spatial-audio flag is false on both paths.
        if (QQMusicConfigNew.isAiConfigFixed() || QQMusicConfigNew.isAiConfigPreset()) {
            handlerCopy.setControlFlag(Utils.is64BitProcess(),false)
        } else {
            with(handlerCopy) {
                setControlFlag(soundEffectFlag = PlayerSpConfig.getConfigBoolean(
                    "KEY_EXCELLENT_USE_AI", true), spatialAudioFlag = false)
            }
        }
    }

    fun setExcluded(flag: Boolean) {
        excluded = flag
    }

    /**
     * The handler's control flags are reapplied after storing the two flags.
     */
    fun setFlags(inverseFlag: Boolean, fallbackFlag: Boolean) {
        this.invertFlag = inverseFlag
        this.fallbackFlag = fallbackFlag
        updateHandlerConfig()
    }

    fun initHiresInstance(
        aiLibPath: String, modelPath: String, irFile441Path: String, irFile96Path: String,
        sampleRateType: Int, channelCount: Int, invertFlag: Boolean,
        gain: Float, ratio: Float
    ): Boolean {
        // An empty library or model path rejects the call before any field changes.
        if (aiLibPath.isEmpty() || modelPath.isEmpty()) {
            return false
        }
        this.aiLibPath = aiLibPath
        this.modelPath = modelPath
        this.irFile441Path = irFile441Path
        this.irFile96Path = irFile96Path

        this.sampleRateType = sampleRateType
        this.channelCount = channelCount
        this.invertFlag = invertFlag
        this.gainLevel = gain
        this.ratio = ratio
        // Only type 0 creates the instance here; the other types wait for doOnPlayerReady, when
        // the stream format is known.
        if (this.sampleRateType == 0) {
            if (reinitHiresInstance().first != 0L) {
                return false
            }
        }
        // This is reached only with non-empty paths and, for type 0, a successful creation.
        mNotifyDoOnPcmResult.set(true)
        return true
    }

    companion object {
        fun getTag(): String {
            return "SuperResolutionEffect"
        }
    }
}
