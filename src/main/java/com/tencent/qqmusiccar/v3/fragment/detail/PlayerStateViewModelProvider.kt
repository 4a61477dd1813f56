/*
 * Returns the PlayerStateViewModel held by the application's ViewModelStore through
 * ViewModelProvider, so repeated calls from any screen share one instance. A supported
 * switch-gated proxy result is cast and returned in its place.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

internal object PlayerStateViewModelProvider : () -> PlayerStateViewModel {
    override fun invoke(): PlayerStateViewModel {
        val sSwitchCache = SwordSwitches.switches3
        if ((sSwitchCache != null) && (sSwitchCache[467].toInt() shr 6 and 0x1 > 0)) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 26143)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as PlayerStateViewModel
            }
        }
        return ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }
}
