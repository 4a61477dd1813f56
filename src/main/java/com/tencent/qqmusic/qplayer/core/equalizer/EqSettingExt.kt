/*
 * Builds an SDK EqualizerItem from a player EqSetting, keeping its ssId and name and turning the
 * band array into a map. toEqualizerItem passes the setting's own eq array to
 * newInstanceWithBands. Either function yields a SwordProxy result instead when its switches5 bit
 * is set and the proxy reports support.
 */
package com.tencent.qqmusic.qplayer.core.equalizer

import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting

fun EqSetting.toEqualizerItem(): EqualizerItem {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[315].toInt() shr 1 and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyOneArg(this, null, 47322)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as EqualizerItem
        }
    }
    return this.newInstanceWithBands(this.eq)
}

fun EqSetting.newInstanceWithBands(bands: FloatArray): EqualizerItem {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[315].toInt() shr 3 and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(this, bands), null, 47324)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as EqualizerItem
        }
    }
    // Index i of bands pairs with BAND_LIST[i], and the LinkedHashMap keeps that band order when
    // the map is iterated.
    return EqualizerItem(
        this.ssId,
        this.name,
        bands.mapIndexed { index, fl ->
            EqualizerItem.BAND_LIST[index] to fl
        }.toMap(LinkedHashMap())
    )
}
