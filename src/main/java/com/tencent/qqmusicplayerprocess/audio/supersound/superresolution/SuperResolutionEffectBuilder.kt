/*
 * Builds the super-resolution audio effect handed to the player and keeps the settings that shape
 * it. handleEvent receives configuration and playback-state bundles, stores quality, resource
 * paths and flags in fields, and pushes exclusion and flag changes onto the most recently built
 * effect. createAudioListener reads the per-song bundle and picks master-tape (20), SQ (22) or the
 * locally configured quality. It decides whether the effect is active and initializes its native
 * instance only in that case. queryState reads the same fields plus the last effect to produce a
 * status bundle and a report string. Local settings apply only after a handleEvent bundle carrying
 * KEY_ENABLED has arrived, since enabled starts false.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.superresolution

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr.MasterTapeSRController
import com.tencent.qqmusicplayerprocess.audio.supersound.sqsr.SQTapeSRController
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * 超解码音效的Builder，属于内置音效体系。
 */
class SuperResolutionEffectBuilder: IAudioListenerBuilder {

    companion object {
        private const val TAG = "SuperResolutionEffect"
    }

    /**
     * DJ播放时不播放
     */
    private var songDjOpen: Boolean = false

    /**
     * 变速播放时不播放
     */
    private var songVarSpeed: Boolean = false

    /**
     * 音效开关开启时才播放
     */
    private var soundEffectEnabled: Boolean = false

    /**
     * 3D环绕音效时不播放
     */
    private var spatialAudioEnabled: Boolean = false

    /**
     * 本地配置开关，默认为关闭状态
     */
    private var enabled: Boolean = false

    /**
     * 当前是否已生效
     */
    private var srActive: Boolean = false

    /**
     * 状态监听器
     */
    private var stateListener: OnBuilderStateChangedListener? = null

    /**
     * 当前的超解码效果类
     */
    private var effect: SuperResolutionEffect? = null

    /**
     * 目标超解码档位（20：母带，22：SQ）
     */
    private var quality = 0

    /**
     *  机器学习tflite路径
     */
    private var aiLibPath: String= ""

    /**
     *  机器学习模型文件路径
     */
    private var aiModelPath: String= ""

    /**
     * Model path used instead of aiModelPath when quality is 1 and the bitrate-derived mode is 1;
     * it is set only from the quality-1 branch of handleEvent.
     */
    private var aiModelHiresPath: String= ""

    /**
     * Real-time factor limit passed to initHiresInstance on the local path. handleEvent replaces
     * it with KEY_HIRES_RTF_MAX, which is 0f when that key is absent, and master-tape or SQ songs
     * override it per call with their controller value.
     */
    private var rtfMax = 0.375f

    /**
     *  通用44.1k脉冲响应文件路径
     */
    private var ir441FilePath: String= ""

    /**
     * 通用96k脉冲响应文件路径
     */
    private var ir96FilePath: String= ""

    /**
     * 高品超解码是否打开静态影响
     */
    private var excellentQualityVersion: Boolean = true

    /**
     * 高品超解码阈值
     */
    private var excellentEffectValue: Float = 1.0f

    /**
     * When the switch bit is set and SwordProxy reports the call as supported, the proxy handles
     * it and the listener is not stored. Only one listener is kept, so a later call replaces it
     * and null clears it.
     */
    override fun addStateListener(listener: OnBuilderStateChangedListener?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1293].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(listener, this, 55147).isSupported) return
        stateListener = listener
    }

    /**
     * Always builds a new SuperResolutionEffect, stores it in effect and returns it, even when
     * super-resolution stays inactive for this song. An inactive effect simply gets no native
     * instance from this method.
     */
    override fun createAudioListener(extra: Bundle): IAudioListener? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1293].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(extra, this, 55148)
            if (proxyOneArg.isSupported) return proxyOneArg.result as IAudioListener?
        }
        val bitrate = extra.getInt("KEY_PLAY_BITRATE", 0)
        val masterTapeSRPlay = extra.getBoolean("KEY_MASTER_TAPE_SR_PLAY", false)
        val sqSRPlay = extra.getBoolean("KEY_SQ_TAPE_SR_PLAY", false)
        val song = extra.getParcelable<SongInfomation>("KEY_SONG_INFO")
        // 重置生效状态
        srActive = true
        // 默认走本地配置
        var tmpQuality = quality
        // Working copies let a master-tape or SQ song override lib path, rtf limit, enable state
        // and quality for this call without changing the stored local configuration.
        var tmpAiLibPath = aiLibPath
        var tmpRtfMax = rtfMax
        var tmpEnable = enabled
        MLog.i(TAG, "createAudioEffect $masterTapeSRPlay")
        // 传给超解码实例的模式参数
        var srMode = 2
        // Master-tape takes precedence over SQ when both flags are set, and either one forces the
        // effect on regardless of the local enabled switch.
        if (masterTapeSRPlay) {
            tmpRtfMax = MasterTapeSRController.rtfMax
            tmpAiLibPath = MasterTapeSRController.getMnnSoPath()
            MLog.i(
                TAG,
                "createMasterTapeSR bitrate = $bitrate songName = ${song?.name} id = ${song?.id},aiLibPath=$tmpAiLibPath, rtfMax=$tmpRtfMax"
            )
            tmpEnable = true
            tmpQuality = 20
            srMode = 20
        } else if (sqSRPlay) {
            tmpRtfMax = SQTapeSRController.getRtfMax()
            tmpAiLibPath = SQTapeSRController.getMnnSoPath()
            MLog.i(
                TAG,
                "createSQTapeSR bitrate = $bitrate songName = ${song?.name} id = ${song?.id},aiLibPath=$tmpAiLibPath, rtfMax=$tmpRtfMax"
            )
            tmpEnable = true
            tmpQuality = 22
            srMode = 22
        } else {
            // Starts from the stored quality, and only quality 1 is remapped by bitrate. Example:
            // bitrate 800 gives mode 2, exactly 700 gives 1, and 320 gives 0.
            var qualityMode = tmpQuality
            if (tmpEnable) {
                when (tmpQuality) {
                    1 -> {
                        // 按码率选择模式
                        qualityMode = if (bitrate > 700) {
                            2
                        } else if (bitrate == 700) {
                            1
                        } else {
                            0
                        }
                    }
                    // Quality 0 stays active only for a known bitrate below 700. For example, 320
                    // keeps it on, while 0 (unknown) or 999 turns it off.
                    0 -> {
                        if (bitrate >= 700 || bitrate <= 0) {
                            srActive = false
                        }
                    }
                }
            } else {
                srActive = false
            }

            // Long audio disables the effect and leaves srMode at its default of 2 instead of the
            // computed mode.
            if (song?.isLongAudioRadio == true) {
                // 长音频不走超解码
                srActive = false
            } else {
                srMode = qualityMode
            }
        }
        // excluded is taken from the current DJ and variable-speed state at construction; later
        // changes reach this object through handleEvent.
        val effect = SuperResolutionEffect(
            SuperResolutionHandler(),
            outputEnabled = excellentQualityVersion
        ).apply {
            excluded = (songVarSpeed || songDjOpen)
        }
        // Model choice by quality: quality 1 uses the hi-res model only when the bitrate chose
        // mode 1 (e.g. bitrate 700) and the normal model otherwise. Qualities 20 and 22 ask their
        // controllers, and any other quality keeps aiModelPath.
        if (tmpEnable && srActive && !effect.isHandlerValid()) {
            var modelPath = aiModelPath
            if (tmpQuality == 1) {
                modelPath = if (srMode == 1) {
                    aiModelHiresPath
                } else {
                    aiModelPath
                }
            } else if (tmpQuality == 20) {
                modelPath = MasterTapeSRController.getEncFilePath()
            } else if (tmpQuality == 22) {
                modelPath = SQTapeSRController.getSqModelPath()
            }
            effect.initHiresInstance(
                tmpAiLibPath,
                modelPath,
                ir441FilePath,
                ir96FilePath,
                tmpQuality,
                srMode,
                soundEffectEnabled,
                tmpRtfMax,
                excellentEffectValue
            )
        }
        // Kept so that handleEvent and queryState act on the latest effect; the previously built
        // one is no longer referenced here.
        this.effect = effect
        return effect
    }

    /**
     * Always returns a fresh Bundle, and the local logic ignores which and bundle. KEY_ACTIVE is
     * false whenever the local config is disabled or no effect has been built, even if a
     * master-tape or SQ song forced the effect on.
     */
    override fun queryState(which: Int, bundle: Bundle?): Bundle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1289].toInt() shr 5) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(which, bundle), this, 55118)
            if (proxyMoreArgs.isSupported) return proxyMoreArgs.result as Bundle?
        }
        val ret = Bundle()
        ret.putString("KEY_TFLITE_LIB_PATH", aiLibPath)
        ret.putString("KEY_AI_MODEL_RES_PATH", aiModelPath)
        ret.putBoolean("KEY_ENABLED", enabled)

        val localEffect = effect
        var isReady = false
        var reportString = ""
        if (enabled && localEffect != null) {
            isReady = localEffect.isHandlerReady()
            val outputDataType = localEffect.getOutputDataType()
            // The report code depends on stored quality first, then on the effect's channelCount
            // value. Quality 0 yields for example "_20:0_21:3" when ready, with 3 as the output
            // data type. A channelCount of 22 maps to _70, 20 maps to _40, and everything else
            // maps to _31.
            if (quality == 0) {
                reportString = if (isReady) {
                    "_20:0"
                } else {
                    "_20:1"
                }
                // 拼接算法型号
                reportString += "_21:$outputDataType"
            } else if (localEffect.channelCount == 22) {
                reportString = "_70:${localEffect.getOutputDataType()}"
            } else if (localEffect.channelCount == 0) {
                reportString = "_31:$outputDataType"
            } else if (localEffect.channelCount == 1) {
                reportString = "_31:$outputDataType"
            } else if (localEffect.channelCount == 20) {
                reportString = "_40:$outputDataType"
            } else {
                reportString = "_31:$outputDataType"
            }
        }
        ret.putBoolean("KEY_ACTIVE", isReady)
        ret.putString("KEY_REPORT_STRING", reportString)
        return ret
    }

    /**
     * Fixed identifier for this effect module unless the proxy supplies one.
     */
    override fun getId(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1293].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 55146)
            if (proxyOneArg.isSupported) return proxyOneArg.result as String
        }
        return "sfx.module.supersound.superresolution"
    }

    /**
     * Reports true regardless of the enabled field; whether the effect runs is decided in
     * createAudioListener.
     */
    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1289].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 55117)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }
        return true
    }

    /**
     * Applies each recognized key independently, so one bundle may update several groups, and
     * absent keys leave their fields untouched. The local logic does not use the What code.
     */
    override fun handleEvent(What: Int, bundle: Bundle) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1290].toInt() shr 7) and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(What, bundle),
                this,
                55128
            ).isSupported
        ) return
        var x = false
        if (bundle.containsKey("KEY_SONG_DJ_OPEN")) {
            songDjOpen = bundle.getBoolean("KEY_SONG_DJ_OPEN")
            x = true
        }
        if (bundle.containsKey("KEY_SONG_VAR_SPEED")) {
            songVarSpeed = bundle.getBoolean("KEY_SONG_VAR_SPEED")
            x = true
        }
        // x records that the DJ or speed state was present. The exclusion is recomputed from both
        // stored values, so updating one does not clear the other.
        if (x) {
            // DJ、变速开启或关闭 时SR不可用
            val excluded = songVarSpeed || songDjOpen
            effect?.excluded = excluded
        }

        var flagChange = false
        if(bundle.containsKey("KEY_SOUND_EFFECT_ENABLED")) {
            // 音效开启或关闭相关
            soundEffectEnabled = bundle.getBoolean("KEY_SOUND_EFFECT_ENABLED")
            flagChange = true
        }
        if(bundle.containsKey("KEY_SPATIAL_AUDIO_EFFECT_OPEN")) {
            // 3D音效开启或关闭相关
            spatialAudioEnabled = bundle.getBoolean("KEY_SPATIAL_AUDIO_EFFECT_OPEN")
            flagChange = true
        }
        // Both flags go to the current effect together, so an update to only one of them still
        // resends the stored value of the other.
        if(flagChange) {
            // 状态变化
            effect?.setFlags(soundEffectEnabled, spatialAudioEnabled)
        }

        // Only the value 1 means true. It takes effect on the next effect created, not on the
        // current one.
        if(bundle.containsKey("KEY_EXCELLENT_QUALITY_VERSION")) {
            // 高品超解码静态参数等相关
            excellentQualityVersion = bundle.getInt("KEY_EXCELLENT_QUALITY_VERSION", 1) == 1
        }

        // quality is overwritten whenever KEY_ENABLED is present, even when disabling, and
        // defaults to 0 if no target quality is sent.
        if (bundle.containsKey("KEY_ENABLED")) {
            quality =
                    if (!bundle.containsKey("KEY_TARGET_QUALITEY")) 0
                    else bundle.getInt("KEY_TARGET_QUALITEY")
            val renewEnabled = bundle.getBoolean("KEY_ENABLED")
            if(renewEnabled) {
                val tfliteLibPath = bundle.getString("KEY_TFLITE_LIB_PATH", "")
                val aiModelPathTmp = bundle.getString("KEY_AI_MODEL_RES_PATH", "")
                val aiModelHiresPath = bundle.getString("KEY_AI_MODEL_HIRES_RES_PATH", "")
                val ir441FilePath = bundle.getString("KEY_IR441_File_PATH", "")
                val ir96FilePath = bundle.getString("KEY_IR96_File_PATH", "")
                // getFloat yields 0f when the key is missing.
                val rtfMax = bundle.getFloat("KEY_HIRES_RTF_MAX")
                val excellentEffectValue = bundle.getFloat("KEY_EXCELLENT_EFFECT_VALUE", 1.0f)
                MLog.i(TAG, "Quality=  $quality")
                // Qualities other than 0, 20 and 22 are stored as 1 together with every path. The
                // current effect is not reinitialized in this branch, so the change shows up on
                // the next createAudioListener.
                if(quality != 0 && quality != 20 && quality != 22) {
                    // 其余档位统一按1处理，并保存全部资源路径
                    this.aiLibPath = tfliteLibPath
                    this.quality = 1
                    this.aiModelPath = aiModelPathTmp
                    this.aiModelHiresPath = aiModelHiresPath!!
                    this.ir441FilePath = ir441FilePath!!
                    this.ir96FilePath = ir96FilePath!!
                    this.rtfMax = rtfMax
                    this.excellentEffectValue = excellentEffectValue
                } else if (aiModelPathTmp != null && tfliteLibPath != null
                    && aiModelPathTmp.isNotEmpty() && tfliteLibPath.isNotEmpty()) {
                    // For qualities 0, 20 and 22, the paths are kept only if both lib and model
                    // are non-empty; an empty pair leaves the previous paths in place.
                    this.aiLibPath = tfliteLibPath
                    this.aiModelPath = aiModelPathTmp
                    this.rtfMax = rtfMax

                    //已经初始化会直接更新，没有会在/audioeffect的create.creator返回插件的时候初始化
                    effect?.let {
                        if(srActive) {
                            //已经生效才更新模型,防止没生效状态切换成生效（下次获取音效就会被创建了）
                            it.initHiresInstance(
                                tfliteLibPath,
                                aiModelPathTmp,
                                "",
                                "",
                                quality,
                                quality,
                                soundEffectEnabled,
                                rtfMax,
                                this@SuperResolutionEffectBuilder.excellentEffectValue
                            )
                        }
                    }
                }
            } else {
                // Disabling frees the native instance of the current effect but keeps the effect
                // object itself.
                effect?.releaseInstance()
            }
            // Stored after the branch above; queryState uses it to decide whether to report
            // anything.
            if(enabled != renewEnabled) {
                enabled = renewEnabled
            }
        }
    }

    /**
     * Apart from the proxy gate, initialization does nothing; all configuration arrives through
     * handleEvent.
     */
    override fun init(context: Context?) {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1303].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(context, this, 55230)
            if(proxyOneArg.isSupported) return
        }
    }
}
