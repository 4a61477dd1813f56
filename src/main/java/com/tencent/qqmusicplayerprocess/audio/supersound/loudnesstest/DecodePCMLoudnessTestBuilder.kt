/*
 * Decides, each time the player asks for a listener, whether to return a new loudness-measuring
 * DecodePCMLoudnessTestImpl or null. A listener is returned only when DolbyUtil reports that a
 * loudness test is needed, the bundle's bitrate is 4000 and the play list's play mode is not 101.
 * The other builder callbacks do nothing and keep no state.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.loudnesstest

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import com.tencent.qqmusicplayerprocess.util.DolbyUtil
import com.tencent.qqmusicsdk.player.playlist.PlayListManager

class DecodePCMLoudnessTestBuilder : IAudioListenerBuilder {
    companion object {}

    private var impl: DecodePCMLoudnessTestImpl? = null

    override fun createAudioListener(bundle: Bundle): IAudioListener? {
        MLog.d("DecodePCMLoudnessTestBuilder", "createAudioEffect")

        // When the bundle has no bitrate it reads as -1, which fails the 4000 check, so no
        // listener is created.
        val bitrate = bundle.getInt("KEY_PLAY_BITRATE", -1)
        val preferCodec = bundle.getBoolean("KEY_PREFER_MEDIA_CODEC", false)
        val playMode = PlayListManager.getInstance().playMode3

        return when {
            // Meeting any one of these conditions is enough to return null; all three must fail
            // before a listener is built.
            !DolbyUtil.isLoudnessTestNeeded() || bitrate != 4000 || playMode == 101 -> null
            else -> {
                MLog.d("DecodePCMLoudnessTestBuilder", "createAudioEffect, DecodePCMLoudnessTestImpl")
                // Each call that passes builds a fresh instance and replaces the one held in impl.
                DecodePCMLoudnessTestImpl().also { impl = it }
            }
        }
    }

    override fun isEnabled(): Boolean {
        return DolbyUtil.isLoudnessTestNeeded()
    }

    override fun addStateListener(listener: OnBuilderStateChangedListener?) {
    }

    override fun handleEvent(event: Int, bundle: Bundle) {
    }

    override fun queryState(type: Int, bundle: Bundle?): Bundle? {
        return null
    }

    override fun init(context: Context?) {
    }

    override fun getId(): String {
        // The id is the class's fully qualified name.
        return "com.tencent.qqmusicplayerprocess.audio.supersound.loudnesstest.DecodePCMLoudnessTestBuilder"
    }
}
