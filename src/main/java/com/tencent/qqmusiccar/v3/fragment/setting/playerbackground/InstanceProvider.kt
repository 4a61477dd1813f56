/*
 * Supplies the shared DiyBackgroundViewModel as a no-argument function. It fetches the view model
 * through a ViewModelProvider bound to the application instance, so code outside any screen can
 * reach it.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication

internal object InstanceProvider : Function0<DiyBackgroundViewModel> {
    override operator fun invoke(): DiyBackgroundViewModel {
        // A hotfix patch may take over this body when its switch bit is set
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[405].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 25644)
            // When the proxy handles the call, its result is returned in place of the provider
            // lookup.
            if (result.isSupported) return result.result as DiyBackgroundViewModel
        }
        val application = MusicApplication.getInstance()
        // Repeated calls get the same instance while the application's view model store holds it.
        return ViewModelProvider(application).get(DiyBackgroundViewModel::class.java)
    }
}
