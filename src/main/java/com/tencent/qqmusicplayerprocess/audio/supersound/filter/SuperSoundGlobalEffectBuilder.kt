/*
 * Builds the global SuperSoundGlobalEffect audio listener and keeps its settings: on/off flags and
 * effect-file paths arrive in handleEvent bundles. handleEvent stores each value and, when an
 * effect instance already exists, passes it straight to that instance. createAudioListener makes a
 * new effect, keeps it as the current instance, and gives it a callback that replays the stored
 * enabled flags with their paths. Settings sent before creation are therefore kept and applied
 * later, while settings sent afterwards reach only the most recent instance.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.filter

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener

/**
 * 全局音效 Builder
 */
class SuperSoundGlobalEffectBuilder : IAudioListenerBuilder {

    // 环绕开关
    private var surroundEnabled = false
    // Bass开关
    private var bassEnabled = false
    // 车内听星空开关
    private var carplayGalaxyEnabled = false
    // 车内听臻品开关
    private var carplayExcellentEnabled = false
    // 车内听在线开关
    private var carplayOnlineEnabled = false

    // audioEffect 的实例
    private var globalEffect: SuperSoundGlobalEffect? = null

    // bass强度参数
    private var effectLevel = 0

    // bass模式参数
    private var effectMode = 0

    // 星空算法aep路径
    private var galaxyAepPath = ""

    // 臻品算法aep路径
    private var excellentAepPath = ""

    // 车内听在线算法aep路径
    private var onlineAepPath = ""

    /**
     * Does nothing; the context is ignored, as is the listener passed to addStateListener.
     */
    override fun init(context: Context?) {

    }

    override fun getId(): String {
        return "sfx.module.supersound.GlobalEffectBuilder"
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Ignores both arguments and returns a fresh bundle that holds KEY_CAR_PLAY_ONLINE_ENABLED =
     * true only while that flag is on; otherwise the bundle is empty.
     */
    override fun queryState(eventId: Int, bundle: Bundle?): Bundle? {

        val bundle = Bundle()
        if (carplayOnlineEnabled) {
            bundle.putBoolean("KEY_CAR_PLAY_ONLINE_ENABLED", true)
        }
        return bundle
    }

    override fun addStateListener(listener: OnBuilderStateChangedListener?) {

    }

    /**
     * The eventId is ignored. Each key is checked on its own, so one bundle can carry several
     * settings, and paths are applied before flags.
     */
    override fun handleEvent(eventId: Int, bundle: Bundle) {
        if (bundle.containsKey("KEY_EXCELLENT_AEP_PATH")) {
            val excellentAepPath = bundle.getString("KEY_EXCELLENT_AEP_PATH") ?: ""
            MLog.i("GlobalEffectBuilder", "setExcellentAepPath:$excellentAepPath")
            this.excellentAepPath = excellentAepPath
            this.globalEffect?.setZhenpinPath(excellentAepPath)
        }
        if (bundle.containsKey("KEY_GALAXY_ALGORITHM_AEP_PATH")) {
            val galaxyAepPath = bundle.getString("KEY_GALAXY_ALGORITHM_AEP_PATH") ?: ""
            MLog.i("GlobalEffectBuilder", "setGalaxyAepPath:$galaxyAepPath")
            this.galaxyAepPath = galaxyAepPath
            this.globalEffect?.setPanoramicPath(galaxyAepPath)
        }
        // The online path is read only when the bundle carries the online-enabled key, not
        // KEY_ONLINE_AEP_PATH. If the path key is absent, the stored path becomes "".
        if (bundle.containsKey("KEY_CAR_PLAY_ONLINE_ENABLED")) {
            val onlineAepPath = bundle.getString("KEY_ONLINE_AEP_PATH") ?: ""
            MLog.i("GlobalEffectBuilder", "setOnlineAepPath:$onlineAepPath")
            this.onlineAepPath = onlineAepPath
            this.globalEffect?.setCarplayOnlinePath(onlineAepPath)
        }
        // Calls made here on the live instance pass true as the second argument, while the replay
        // in createAudioListener passes false.
        if (bundle.containsKey("KEY_CAR_PLAY_GALAXY_ENABLED")) {
            this.carplayGalaxyEnabled = bundle.getBoolean("KEY_CAR_PLAY_GALAXY_ENABLED")
            MLog.i("GlobalEffectBuilder", "setConfiguration mCarplayGalaxyEnabled = ${this.carplayGalaxyEnabled}")
            // With no effect created yet, the safe call skips the instance and only the stored
            // flag changes, for the creation callback to replay.
            if (this.carplayGalaxyEnabled) {
                this.globalEffect?.setPanoramicEnabled(true, true)
            } else {
                this.globalEffect?.setPanoramicEnabled(false, true)
            }
        }
        if (bundle.containsKey("KEY_CAR_PLAY_EXCELLENT_ENABLED")) {
            this.carplayExcellentEnabled = bundle.getBoolean("KEY_CAR_PLAY_EXCELLENT_ENABLED")
            MLog.i("GlobalEffectBuilder", "setConfiguration mCarplayExcellentEnabled = ${this.carplayExcellentEnabled}")
            if (this.carplayExcellentEnabled) {
                this.globalEffect?.setZhenpin20Enabled(true, true)
            } else {
                this.globalEffect?.setZhenpin20Enabled(false, true)
            }
        }
        // The online path was already set above, so a bundle carrying both updates the path before
        // it toggles the effect.
        if (bundle.containsKey("KEY_CAR_PLAY_ONLINE_ENABLED")) {
            this.carplayOnlineEnabled = bundle.getBoolean("KEY_CAR_PLAY_ONLINE_ENABLED")
            MLog.i("GlobalEffectBuilder", "setConfiguration mCarplayOnlineEnabled = ${this.carplayOnlineEnabled}")
            if (this.carplayOnlineEnabled) {
                this.globalEffect?.setCarplayOnlineEffect(true, true)
            } else {
                this.globalEffect?.setCarplayOnlineEffect(false, true)
            }
        }
    }

    /**
     * The extra bundle is ignored. The first lambda reads the field rather than the local, so it
     * acts on whichever instance is stored when it runs, and it does nothing while the field is
     * null.
     */
    override fun createAudioListener(extra: Bundle): IAudioListener? {
        val globalEffect = SuperSoundGlobalEffect(
            {
                val globalEffect = this.globalEffect

                if (globalEffect != null) {
                    if (this.surroundEnabled) {
                        globalEffect.setSurroundEnabled(true, false)
                    }
                    if (this.bassEnabled) {
                        globalEffect.setGainConfig(true, effectLevel, effectMode, false)
                    }
                    // Only flags that are on are replayed, each with its path set before it is
                    // enabled. Flags that are off are not sent to the new instance at all.
                    if (this.carplayGalaxyEnabled) {
                        globalEffect.setPanoramicPath(galaxyAepPath)
                        globalEffect.setPanoramicEnabled(true, false)
                    }
                    if (this.carplayExcellentEnabled) {
                        globalEffect.setZhenpinPath(excellentAepPath)
                        globalEffect.setZhenpin20Enabled(true, false)
                    }
                    if (this.carplayOnlineEnabled) {
                        globalEffect.setCarplayOnlinePath(onlineAepPath)
                        globalEffect.setCarplayOnlineEffect(true, false)
                    }
                    MLog.i("GlobalEffectBuilder", "createAudioEffect mCarplayGalaxyEnabled = $carplayGalaxyEnabled, mCarplayExcellentEnabled = $carplayExcellentEnabled")
                    // Runs last, after every replayed path and flag has been set on the instance.
                    globalEffect.applyActiveEffectPath()
                }
            },
            { _, _, _ -> }
        )
        // Replaces any earlier instance, which then receives no further updates from handleEvent.
        this.globalEffect = globalEffect
        return globalEffect
    }

    companion object
}
