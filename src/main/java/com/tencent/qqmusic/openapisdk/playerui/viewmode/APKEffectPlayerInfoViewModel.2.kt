package com.tencent.qqmusic.openapisdk.playerui.viewmode

import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeature
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Copies every field one to one, so a field added to AudioFeature is not carried over unless it is
 * added to this constructor call as well.
 */
fun AudioFeature.toEffectAudioFeature(): EffectAudioFeature {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && (switches6[51].toInt() shr 7 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 56416)
        if (result.isSupported) {
            return result.result as EffectAudioFeature
        }
    }
    return EffectAudioFeature(
        timestamp,
        sampleRate,
        channelCount,
        spectrumFreqs,
        leftSpectrumValues,
        rightSpectrumValues,
        peak,
        rms
    )
}
