/*
 * Returns the UserViewModel from a ViewModelProvider scoped to the application instance. The first
 * request builds it with UserViewModel.provideFactory(), and later calls reuse it. A supported
 * switch-gated proxy result is cast and returned in its place.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

internal object UserViewModelProvider : () -> UserViewModel {
    override fun invoke(): UserViewModel {
        val sSwitchCache = SwordSwitches.switches3
        if (sSwitchCache != null && sSwitchCache[470].toInt() shr 2 and 0x1 > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 26163)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as UserViewModel
            }
        }
        return ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())
            .get(UserViewModel::class.java)
    }
}
