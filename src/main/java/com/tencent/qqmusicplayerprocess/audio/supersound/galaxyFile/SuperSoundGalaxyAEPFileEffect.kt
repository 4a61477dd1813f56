/*
 * Runs a native spatial-audio engine as a player audio listener, configured from AEP settings kept
 * in key-value storage. doOnPlayerReady stores the decoded audio information and then calls
 * initAudioEffect. initAudioEffect reads the player's format code, works out the AEP type,
 * directory and audio type, and creates a native instance whose handle is held in spatialInstance.
 * Each PCM buffer, integer or float, is then passed through the instance's in and out calls under
 * a shared lock, and the output channel count and conflict channel mask are adjusted as it goes. A
 * seek flushes the instance, and a stop destroys it and sets the handle back to zero.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile

import android.os.Build
import android.os.Bundle
import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicplayerprocess.util.DTSUtil
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import java.io.File

@Suppress("SameParameterValue")
class SuperSoundGalaxyAEPFileEffect : AudioListenerBase() {

    /**
     * Handle of the native spatial-audio instance, where 0 means none exists; it is written under
     * lock, and being volatile it can also be read without the lock, as onPlayerSeekComplete does.
     */
    @Volatile
    private var spatialInstance: Long = 0L
    private var audioInformation: AudioInformation? = null
    /**
     * Set by initAudioEffect, but only once aepType is non-empty, so an earlier return leaves the
     * previous value in place.
     */
    private var notifyRequired = false
    /**
     * Player format code, filled in by initAudioEffect; it stays 0 until then, so isGalaxyFormat
     * and needsDtsDecode return false before init.
     */
    private var audioFormatCode: Int = 0
    private var aepType: String? = null
    private var audioType: AudioType? = null
    private var aepDir: String? = null
    private var aepMd5: String? = null
    private var aepFileName: String? = null
    private var galaxyType: String? = null
    private var carType: String? = null
    private var appId: String? = null
    private var audioTag: String? = null
    /**
     * Audio type code returned by the native engine for the chosen audio type, AEP directory and
     * tag; it is passed to create_inst and shows as "0" in getParam before init.
     */
    private var newAudioType = 0

    /**
     * Serialises creating, destroying and using spatialInstance across init, stop and both PCM
     * paths.
     */
    private val lock = Any()
    /**
     * Width used to convert between byte length and sample count in the integer PCM path; it is 2
     * until doOnPlayerReady copies audioInformation.bitDepth.
     */
    private var bitDepth = 2

    companion object {
        private const val TAG = "SuperSoundGalaxyAEPFileEffect"

        /**
         * Storage key for the AEP type string, read by getAudioTypeByCode for codes other than
         * 5200 and by initAudioEffect for non-galaxy formats.
         */
        private const val SUPERSOUND_AEP_TYPE = "SuperSoundGalaxyAEPFileEffect_AEP_TYPE"

        /**
         * Storage key read only by getAudioTypeByCode when the code is 5200.
         */
        private const val SUPERSOUND_AEP_TYPE_GALAXY3 = "SuperSoundGalaxyAEPFileEffect_AEP_TYPE_GALAXY3"

        private const val SUPERSOUND_AEP_DIR = "SuperSoundGalaxyAEPFileEffect_AEP_DIR"

        fun getTag(): String {
            val switches5 = SwordSwitches.switches5
            // When bit 2 of switches5[1172] is set and the proxy reports support, the proxy's
            // result replaces the normal return; every method and lazy block here opens with this
            // same guard using its own index, bit and id.
            if (switches5 != null && (switches5[1172].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this@Companion, 54179)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return TAG
        }

        fun getAudioTypeByFormat(formatCode: Int, aepType: String?): AudioType? {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1172].toInt() shr 3 and 1) > 0) {
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(formatCode, aepType), this, 54180)
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as AudioType?
                }
            }
            var audioType: AudioType? = null
            // Format codes outside 4100, 5090, 5100, 5200 and 5000 return null without logging.
            when (formatCode) {
                // These codes are mapped by the AEP type string, for example (5200, "7.1.4") gives
                // spatial_audio_car714; an unknown string such as "7.0", or a null one, leaves the
                // result null and logs a warning.
                4100, 5090, 5100, 5200 -> {
                    if (aepType != null) {
                        when (aepType) {
                            "5.1" -> {
                                audioType = AudioType.spatial_audio_car51
                            }

                            "5.1.2" -> {
                                audioType = AudioType.spatial_audio_car512
                            }

                            "9.1.6" -> {
                                audioType = AudioType.spatial_audio_car916
                            }

                            "9.1.6_20" -> {
                                audioType = AudioType.spatial_audio_car20
                            }

                            "7.1" -> {
                                audioType = AudioType.spatial_audio_car71
                            }

                            "7.1.2" -> {
                                audioType = AudioType.spatial_audio_car712
                            }

                            "7.1.4" -> {
                                audioType = AudioType.spatial_audio_car714
                            }
                        }
                    }
                    if (audioType == null) {
                        MLog.w(TAG, "aepType is Null")
                    }
                }

                // Code 5000 ignores aepType and always maps to the 5.1 car layout.
                5000 -> {
                    audioType = AudioType.spatial_audio_car51
                }
            }
            return audioType
        }

        fun getAudioTypeByCode(code: Int): AudioType? {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1172].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(code, this, 54178)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as AudioType?
                }
            }
            // Picks which stored AEP type to read: 5200 uses the galaxy3 key and all other codes
            // use the general key, so a 5000 code still gives car51 whatever is stored.
            return if (code == 5200) {
                getAudioTypeByFormat(
                    code, MMKVSP.getString(SUPERSOUND_AEP_TYPE_GALAXY3)
                )
            } else {
                getAudioTypeByFormat(code, MMKVSP.getString(SUPERSOUND_AEP_TYPE))
            }
        }
    }

    /**
     * 获取指定音频类型的目标通道数
     * @param audioType 音频类型对象，用于确定目标通道数
     * @return 根据音频类型返回对应的通道数，默认返回12(7.1.4)
     */
    private fun getChannelCountFor(audioType: AudioType?): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1181].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(audioType, this, 54253)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Example: spatial_audio_car712 gives 10 and a null type gives 12; the callers use this as
        // the target for rewriting the output channel count.
        return when (audioType) {
            AudioType.spatial_audio_car712 -> 10
            AudioType.spatial_audio_car71, AudioType.spatial_audio_car512 -> 8
            AudioType.spatial_audio_car20 -> 2
            AudioType.spatial_audio_car916 -> 16
            AudioType.spatial_audio_car714 -> 12
            AudioType.spatial_audio_car51 -> 6
            else -> 12
        }
    }

    /**
     * 判断当前 DTSX 是否使用硬件解码
     * 通过缓存结果避免重复调用底层工具方法
     * @return Boolean true=硬件解码 false=软解码
     */
    private val dtsHardwareDecodeLazy: Lazy<Boolean> = lazy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1172].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54181)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as Boolean
            }
        }
        // The lazy block runs once per effect instance, so the first DTS hardware-decode answer is
        // reused for the instance's whole life.
        DTSUtil.isDtsxHardwareDecode()
    }

    private fun isDtsHardwareDecode(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1173].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54185)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return dtsHardwareDecodeLazy.value
    }

    /**
     * 根据音质码选择对应的 AEP 文件配置（galaxy3 / dtsx / quality-custom-1）
     */
    private val qualityCustom1Config: Lazy<AepFileConfig?> = lazy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1172].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54183)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as AepFileConfig?
            }
        }
        // The key is fixed by audioFormatCode at the first access and then cached: 5200 reads the
        // galaxy3 config, 4100 with software decoding reads the dtsx config, and anything else
        // reads quality-custom-1; a later format change does not pick a different config.
        val dataKey = when (audioFormatCode) {
            5200 -> {
                "galaxy3-aep-file"
            }

            else -> {
                when {
                    needsDtsDecode() -> "dtsx-aep-file"
                    else -> "quality-custom-1-aep-file"
                }
            }
        }
        val jsonString = MMKVSP.getString(dataKey)
        GsonHelper.safeFromJsonString(jsonString, AepFileConfig::class.java)
    }

    private fun getAepFileConfig(): AepFileConfig? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1172].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54184)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AepFileConfig?
            }
        }
        return qualityCustom1Config.value
    }

    /**
     * 判断当前播放是否需要启用 DTS 音效特殊处理路径：
     * 条件：音质码为 4100 且使用软解（非硬解）
     */
    private fun needsDtsDecode(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1178].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54228)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Because of short-circuiting, the hardware-decode lookup, and so its lazy cache, only
        // runs when the code is 4100.
        return audioFormatCode == 4100 && !isDtsHardwareDecode()
    }

    private fun isFormatCode5000(format: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1173].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(format, this, 54187)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return format == 5000
    }

    private fun isFormatCode5100(format: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1173].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(format, this, 54186)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return format == 5100
    }

    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1179].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54235)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // The effect counts as enabled exactly while a native handle exists, checked under the
        // same lock used to create and destroy it.
        synchronized(lock) {
            return spatialInstance != 0L
        }
    }

    override fun getKey(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1182].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54258)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return TAG
    }

    override fun getParam(): Bundle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1178].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54229)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Bundle?
            }
        }
        val bundle = Bundle()

        bundle.putString("\u7b97\u6cd5AEP\u7c7b\u578b", aepType ?: "")
        bundle.putString("\u7b97\u6cd5AEP\u6587\u4ef6\u540d", aepFileName ?: "")
        bundle.putString("\u7b97\u6cd5AEP\u6587\u4ef6Md5", aepMd5)
        bundle.putString("\u5168\u666f\u58f0\u7c7b\u578b", galaxyType)
        val audio = audioType
        // Drops the enum name prefix, for example spatial_audio_car714 becomes "car714"; with no
        // audio type the value is "".
        val type = audio?.name?.replace("spatial_audio_", "") ?: ""
        bundle.putString("\u540e\u5904\u7406\u901a\u9053", type)
        bundle.putString("\u521d\u59cb\u5316\u673a\u578b", carType)
        bundle.putString("APP_ID", appId)
        bundle.putString("\u97f3\u6e90\u6807\u7b7e", audioTag)
        // Unlike the other entries, these string values are passed through as stored and may be
        // null when the field was never filled.
        bundle.putString("newAudioType", newAudioType.toString())
        return bundle
    }

    override fun getActualTime(input: Long): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1182].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(input, this, 54257)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        // The effect reports no latency: the input time is returned unchanged.
        return input
    }

    override fun isTerminal(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1181].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54256)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Always non-terminal, so later listeners in the chain still receive the processed data.
        return false
    }

    override fun needNotify(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1173].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54188)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Reports the flag computed in initAudioEffect, which is true for formats 5100, 5000 and
        // the galaxy formats.
        return notifyRequired
    }

    override fun onPlayerSeekComplete(seekTime: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1181].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(seekTime, this, 54254)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Asks the native instance to flush its output side after a seek; this does nothing when
        // no instance exists.
        if (spatialInstance != 0L) {
            SuperSoundJni.ss_spatial_audio_flush_out(spatialInstance)
            MLog.d(TAG, "[onPlayerSeekComplete] ")
        }
    }

    /**
     * 播放器初始化时回调，负责初始化音效処理实例并配置后处理通道。
     * - 根据音源类型与数值类型选择对应AEP文件并创建底层算法实例；
     * - 同步更新通道掩码与输出声道数。
     *
     * @param audioInformation 播放器解码后的音频信息（采样率、格式、声道等）
     * @param time 时间参数
     * @return Pair<Long, String> 返回初始化结果及详细描述
     */
    override fun doOnPlayerReady(audioInformation: AudioInformation, time: Long): Pair<Long, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1182].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(audioInformation, time), this, 54259)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Pair<Long, String>
            }
        }
        // The information must be stored first, because initAudioEffect returns -1 while
        // audioInformation is null; bitDepth is copied for the integer PCM path.
        this.audioInformation = audioInformation
        this.bitDepth = audioInformation.bitDepth
        // On success (code 0), the channel count is adjusted once here; doOnPcm repeats the same
        // adjustment on every buffer.
        val result = initAudioEffect()
        if (result.first == 0L) {
            MLog.d(TAG, "[doOnPlayerReady] $aepType,$audioFormatCode")
            val audioType = getAudioTypeByFormat(audioFormatCode, aepType)
            val targetChannels = getChannelCountFor(audioType)
            val outputFormat = mOutputDataFormat
            // The count is rewritten only when the current one is 12 or 16, for example car712
            // with 16 output channels becomes 10, while a 2-channel output stays as it is.
            if (targetChannels != outputFormat.channels) {
                if (isSupportedChannelCount(outputFormat.channels)) {
                    outputFormat.channels = targetChannels
                }
            }
            // This test runs after the rewrite above, so it checks the possibly updated count, and
            // the mask is reset whenever the condition fails.
            if (audioType == AudioType.spatial_audio_car512 && isSupportedChannelCount(outputFormat.channels)) {
                outputFormat.channels = 8
                applyChannelMask()
            } else {
                resetChannelMask()
            }
        }
        return result
    }

    /**
     * 当前播放结束或停止时回调，负责销毁音效処理实例。
     * - 释放底层算法资源；
     * - 重置实例标识。
     */
    override fun doOnPlayerStopped() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1181].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54255)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Destroying under the lock means a PCM call is never part-way through the instance when
        // it is freed; clearing the handle makes a second stop, and any later PCM call, see no
        // instance.
        synchronized(lock) {
            if (spatialInstance != 0L) {
                SuperSoundJni.ss_spatial_audio_destroy_inst(spatialInstance)
                spatialInstance = 0L
            }
        }
        MLog.d(TAG, "[onPlayerStopped] ")
    }

    private fun resetChannelMask() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1184].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54274)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The global mask is written only when it is not already 0, which avoids redundant sets on
        // every buffer.
        if (AudioPlayerConfigure.getConflictChannelMask() != 0) {
            AudioPlayerConfigure.setConflictChannelMask(0)
        }
    }

    private fun applyChannelMask() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1183].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54272)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The mask is set only on API level S_V2 or above, or when the configure flag allows
        // ignoring the API level, and it is written only when it differs from the current value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 || AudioPlayerConfigure.isIgnoreAPILevelForChannelOver10()) {
            if (AudioPlayerConfigure.getConflictChannelMask() != 3145980) {
                AudioPlayerConfigure.setConflictChannelMask(3145980)
            }
        }
    }

    private fun isSupportedChannelCount(channelCount: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1181].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(channelCount, this, 54252)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Only 12 and 16 pass, and the callers use this as the condition for overriding the output
        // channel count.
        return channelCount == 12 || channelCount == 16
    }

    /**
     * 整数PCM主处理过程。负责检测实例可用性、调用底层引擎对（输入/输出）PCM数据进行处理，并根据音效类型动态调整通道数与掩码。
     * @param input 输入的PCM缓冲区信息
     * @param output 输出的PCM缓冲区信息
     * @param time 时间参数
     * @return Pair<Boolean, String> 返回处理结果和状态描述
     */
    override fun doOnPcm(
        input: BufferInfo, output: BufferInfo, time: Long
    ): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1179].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(input, output, time), this, 54236)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Pair<Boolean, String>
            }
        }
        var result = true
        var message = "success"
        synchronized(lock) {
            if (spatialInstance != 0L) {
                // Converts the byte length to a sample count, for example 4096 bytes at width 2
                // give 2048; any leftover bytes from the integer division are not passed on.
                val numSamples = input.dataLength / bitDepth
                if (numSamples > 0) {
                    val processedSamples = IntArray(1)
                    // The native call fills processedSamples[0] with how many samples are ready to
                    // be read out.
                    SuperSoundJni.ss_spatial_audio_process_in(
                        spatialInstance, input.data, numSamples, processedSamples
                    )
                    val requiredBytes = processedSamples[0]
                    if (requiredBytes > 0) {
                        // Capacity is that count times the width, and process_out then overwrites
                        // processedSamples[0] with the number it actually wrote.
                        output.ensureDataCapacity(requiredBytes * bitDepth)
                        SuperSoundJni.ss_spatial_audio_process_out(
                            spatialInstance, output.data, processedSamples[0], processedSamples
                        )
                        // The output length is converted back to bytes, for example 1500 samples
                        // at width 2 give 3000.
                        output.dataLength = processedSamples[0] * bitDepth
                    } else {
                        // When no samples are ready, the output is marked empty rather than
                        // keeping stale data.
                        output.dataLength = 0
                    }
                } else {
                    output.dataLength = 0
                }

                val expectedChannelCount = getChannelCountFor(audioType)
                val currentChannelCount = output.channelCount

                // Same channel rule as doOnPlayerReady, applied to the buffer's own channel count
                // for each call.
                if (expectedChannelCount != currentChannelCount) {
                    if (isSupportedChannelCount(currentChannelCount)) {
                        output.channelCount = expectedChannelCount
                    }
                }
                if (audioType == AudioType.spatial_audio_car512 && isSupportedChannelCount(output.channelCount)) {
                    output.channelCount = 8
                    applyChannelMask()
                } else {
                    resetChannelMask()
                }

            } else {
                // Without an instance the buffer is left untouched and the failure text includes
                // the handle value.
                result = false
                message = "mSpatialInst = $spatialInstance is invalid"
            }
        }
        return Pair(result, message)
    }

    fun initAudioEffect(): Pair<Long, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1173].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54189)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Pair<Long, String>
            }
        }
        // The format code must be read first, because isGalaxyFormat, needsDtsDecode and the
        // cached AEP config all depend on it.
        audioFormatCode = PlayListManager.getInstance().audioPlayerManager.getFormatCode()
        // Galaxy formats take the type from the JSON AEP config; all other formats use the plain
        // stored string.
        aepType = if (isGalaxyFormat()) {
            getAepFileConfig()?.type
        } else {
            MMKVSP.getString(SUPERSOUND_AEP_TYPE)
        }

        // A null or empty type stops init with -1 before notifyRequired is recomputed.
        if (aepType.isNullOrEmpty()) {
            return Pair(-1L, "aepType is null for not config")
        } else {
            // For example, 4100 with hardware decoding is neither 5100, 5000 nor a galaxy format,
            // so init returns -1 at the next check.
            notifyRequired = isFormatCode5100(audioFormatCode) ||
                    isFormatCode5000(audioFormatCode) || isGalaxyFormat()
        }

        if (!notifyRequired) {
            return Pair(-1L, "enable = $notifyRequired is invalid")
        }

        this.audioType = getAudioTypeByFormat(audioFormatCode, aepType)

        // The audio information is needed for the sample rate and quality tag, and the audio type
        // is needed for its native code.
        if (audioInformation == null || audioType == null) {
            return Pair(
                -1L,
                "[init]  key parameter is null >>> mAudioInfo is null ${audioInformation == null}, audioType is null ${audioType == null}, aepPath = $aepDir"
            )
        } else {
            aepDir = MMKVSP.getString(SUPERSOUND_AEP_DIR) ?: ""
            aepMd5 = MMKVSP.getString("GalaxyAEPZIPFileMD5")
            aepFileName = MMKVSP.getString("GalaxyAEPZIPFileName")
            galaxyType = MMKVSP.getString("SONG_INFO_GALAXY_TYPE")

            // Galaxy formats replace the stored directory, MD5 and file name with values from the
            // AEP config, and software-decoded DTS is labelled DTSX.
            if (isGalaxyFormat()) {
                aepDir = getAepFileConfig()?.unzipDir
                aepMd5 = getAepFileConfig()?.MD5
                // Without a configured name, the last path segment of the file URL is used, for
                // example "x/y/pack.zip" gives "pack.zip".
                aepFileName = getAepFileConfig()?.name ?: getAepFileConfig()?.fileUrl?.substringAfterLast("/")

                if (needsDtsDecode()) {
                    galaxyType = "DTSX"
                }
            }
            // 确保aepDir以文件分隔符结尾，避免路径拼接错误
            if (aepDir != null && !aepDir!!.endsWith(File.separator)) {
                // Example: "/data/aep" becomes "/data/aep/", while a null directory stays null and
                // is later passed as "".
                aepDir += File.separator
            }
            audioTag = audioInformation?.extraKeyQuality ?: ""
            val aepPath = arrayOf(aepDir ?: "")
            // audioType was checked for null above, so the non-null assertion holds here.
            newAudioType = SuperSoundJni.ss_spatial_audio_get_audioType(audioType!!.code, aepDir ?: "", audioTag)
            MLog.d(
                TAG,
                "[init] start, audioType:$audioType, aepPath:$aepDir, audioTag:$audioTag, newAudioType:$newAudioType"
            )
            // Creation happens under the lock so PCM threads never see a half-set handle; the
            // sample rate falls back to 44100 only when it is null.
            synchronized(lock) {
                spatialInstance = SuperSoundJni.ss_spatial_audio_create_inst(
                    audioInformation?.sampleRate?.toInt() ?: 44100, newAudioType, -1
                )
            }
            carType = MMKVSP.getString("CAR_TYPE")
            appId = MMKVSP.getString("OPI_APP_ID") ?: ""

            var result = "success"
            var code = -1L
            // A zero handle means creation failed and the result code stays -1; otherwise it is 0.
            if (spatialInstance == 0L) {
                result = "[init] mSpatialInst = $spatialInstance init failed "
            } else {
                code = 0L
            }

            SuperSoundJni.ss_spatial_audio_set_car_aep_paths(spatialInstance, aepPath[0], -1)
            SuperSoundJni.ss_spatial_modify_complete(spatialInstance)
            MLog.i(TAG, "[init] result:${getParam()}")
            Log.d("GalaxyAEPFileEffect", "[init] result:${getParam()}")
            // The message is the status text joined directly to the path, for example "successwith
            // aepPath:/data/aep/".
            return Pair(code, "${result}with aepPath:$aepDir")
        }
    }

    /**
     * 浮点PCM主处理过程。负责检测实例可用性、调用底层引擎对（输入/输出）PCM数据进行处理，并根据音效类型动态调整通道数与掩码。
     * @param input 输入的PCM缓冲区信息（浮点）
     * @param output 输出的PCM缓冲区信息（浮点）
     * @param time 时间参数
     * @return Pair<Boolean, String> 返回处理结果和状态描述
     */
    override fun doOnPcm(
        input: FloatBufferInfo, output: FloatBufferInfo, time: Long
    ): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1179].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(input, output, time), this, 54238)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Pair<Boolean, String>
            }
        }
        var result = true
        var message = "success"

        synchronized(lock) {
            if (spatialInstance != 0L) {
                // Unlike the integer path, the float length is passed to the engine as it is, with
                // no width conversion and no zero-length check.
                var inputSize = input.dataLength
                val processedSamples = IntArray(1)

                SuperSoundJni.ss_spatial_audio_processf_in(
                    spatialInstance, input.data, inputSize, processedSamples
                )

                val outputSize = processedSamples[0]

                if (outputSize > 0) {
                    // Capacity is the larger of the input length and the ready count, for example
                    // input 1024 with 2048 ready gives 2048.
                    inputSize = if (inputSize > outputSize) inputSize else outputSize
                    output.ensureDataCapacity(inputSize)
                    SuperSoundJni.ss_spatial_audio_processf_out(
                        spatialInstance, output.data, inputSize, processedSamples
                    )

                    // The output length is whatever count process_out reports back through
                    // processedSamples.
                    output.dataLength = processedSamples[0]

                } else {
                    output.dataLength = 0
                }

                // Same channel rewrite and mask rule as the integer path, using the float buffer's
                // channels field.
                val expectedChannelCount = getChannelCountFor(audioType)
                val currentChannelCount = output.channels

                if (expectedChannelCount != currentChannelCount) {
                    if (isSupportedChannelCount(currentChannelCount)) {
                        output.channels = expectedChannelCount
                    }
                }

                if (audioType == AudioType.spatial_audio_car512 && isSupportedChannelCount(output.channels)) {
                    output.channels = 8
                    applyChannelMask()
                } else {
                    resetChannelMask()
                }

            } else {
                result = false
                message = "mSpatialInst = $spatialInstance is invalid"
            }
        }

        return Pair(result, message)
    }

    /**
     * 判断当前音质是否使用 AEP 配置文件（音质码 5090、5200，或 DTS 软解）
     */
    private fun isGalaxyFormat(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1178].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 54227)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Because needsDtsDecode is included, code 4100 counts as a galaxy format only while it is
        // being decoded in software.
        return audioFormatCode == 5090
                || audioFormatCode == 5200 || needsDtsDecode()
    }
}
