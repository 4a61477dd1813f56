/*
 * Supplies the shared applyPreferQuality for the quality right managers. Subclasses supply
 * getSupportedQualities and decide when to call it.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.impl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.IHifiQualityRightManager
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences

abstract class HifiQualityRightManagerBase : IHifiQualityRightManager {

    // Re-applies the preferred quality when it is one of this manager's qualities, unless the user chose it manually.
    override fun applyPreferQuality() {
        if (QQPlayerPreferences.getInstance().isSoundQualityPreferred()) {
            MLog.i("HifiQualityRightManager", "sound quality is manual set, return.")
            return
        }
        val preferQuality = OpenApiSDK.getPlayerApi().getPreferSongQuality()
        val supportedQualities = getSupportedQualities()
        // Example: the Hi-Res manager returns [13]. A preferred quality of 13 is set again to the
        // same value, and any other quality is left untouched.
        if (supportedQualities.contains(preferQuality)) {
            OpenApiSDK.getPlayerApi().setPreferSongQuality(preferQuality)
        }
    }
}
