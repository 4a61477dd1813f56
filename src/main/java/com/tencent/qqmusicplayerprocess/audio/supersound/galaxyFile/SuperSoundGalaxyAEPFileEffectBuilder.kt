/*
 * Builder through which the player obtains the galaxy AEP file effect listener. It keeps no state,
 * always reports itself enabled, ignores state listeners and events, and answers every state query
 * with null. Each createAudioListener call builds a new SuperSoundGalaxyAEPFileEffect and runs
 * initAudioEffect before returning it.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener

/**
 * 超级音效星环AEP文件音效的构建器
 *
 */
class SuperSoundGalaxyAEPFileEffectBuilder : IAudioListenerBuilder {
    private val tag = "SuperSoundGalaxyAEPFileEffectBuilder"
    private val builderId = "SuperSoundGalaxyAEPFileEffectBuilder"

    /**
     * Returns tag rather than builderId; both hold the same text.
     */
    override fun getId(): String {
        return tag
    }

    override fun init(context: Context?) {
    }

    override fun isEnabled(): Boolean {
        // 是否显示音效
        return true
    }

    override fun addStateListener(p0: OnBuilderStateChangedListener?) {
    }

    override fun queryState(p0: Int, p1: Bundle?): Bundle? {
        return null
    }

    override fun handleEvent(p0: Int, p1: Bundle) {
    }

    /**
     * The bundle is not read, and a separate effect instance is made on each call.
     */
    override fun createAudioListener(p0: Bundle): IAudioListener? {
        return SuperSoundGalaxyAEPFileEffect().apply {
            initAudioEffect()
        }
    }
}
