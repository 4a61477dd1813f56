/*
 * Captures the arguments for playing one voice prompt and plays them on the manager's shared voice
 * player when run.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.core.player.ai.OnVoicePlayListener
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIVolumeData
import com.tencent.qqmusic.openapisdk.model.aiaccompany.VoicePrompts

internal class PlayVoiceTask(
    private val prompts: VoicePrompts,
    private val volumeData: AIVolumeData,
    private val listener: OnVoicePlayListener,
    private val isRepeat: Boolean,
    private val isFadeIn: Boolean
) {
    fun run(value: Any?) {
        // run does not read its value parameter. After destroy the player is null, so the safe
        // call does nothing.
        val player = AIListenTogetherManager.getVoicePlayer()
        player?.play(prompts, volumeData, listener, isRepeat, isFadeIn)
    }
}
