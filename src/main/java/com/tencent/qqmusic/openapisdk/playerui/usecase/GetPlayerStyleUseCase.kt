/*
 * Use case with Unit input and a PlayerStyle result. getPlayerStyle reads the current style
 * synchronously from PlayerStyleManager, unless a set switch bit and a supported SwordProxy call
 * supply it instead.
 */
package com.tencent.qqmusic.openapisdk.playerui.usecase

import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class GetPlayerStyleUseCase : LiveDataUseCase<Unit, PlayerStyle>() {

    companion object

    fun getPlayerStyle(): PlayerStyle {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[810].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 51288)
            if (result.isSupported) {
                return result.result as PlayerStyle
            }
        }
        return PlayerStyleManager.getCurrentPlayerStyle()
    }
}
