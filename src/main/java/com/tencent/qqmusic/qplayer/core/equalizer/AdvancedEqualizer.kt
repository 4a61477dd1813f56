/*
 * Converts between the SDK's five-field AdvancedEqualizer and the player's SuperSoundDfxSetting
 * band gains, in both directions. Each function first checks a bit in SwordSwitches.switches5, and
 * when that bit is set and SwordProxy reports support, the proxy's result is returned instead.
 * Otherwise the fields are copied directly, so the two mappings have to stay mirror images of each
 * other.
 */
package com.tencent.qqmusic.qplayer.core.equalizer

import com.tencent.qqmusic.openapisdk.model.AdvancedEqualizer
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundDfxSetting

fun SuperSoundDfxSetting.toAdvancedEqualizer(): AdvancedEqualizer {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[315].toInt() and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyOneArg(this, null, 47321)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as AdvancedEqualizer
        }
    }
    return AdvancedEqualizer(band4Gain, band2Gain, band1Gain, band3Gain, band6Gain)
}

fun AdvancedEqualizer.applyToDfxSetting(dfxSetting: SuperSoundDfxSetting): SuperSoundDfxSetting {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[312].toInt() shr 5 and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(this, dfxSetting), null, 47302)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as SuperSoundDfxSetting
        }
    }
    // Mutates and returns the passed setting itself; band5Gain is neither read nor written by
    // either mapping.
    dfxSetting.band4Gain = fidelity
    dfxSetting.band2Gain = ambience
    dfxSetting.band1Gain = surround
    dfxSetting.band3Gain = dynamicBoost
    dfxSetting.band6Gain = hyperBase
    return dfxSetting
}
