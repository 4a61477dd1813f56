/*
 * Creates the local music view model for a ViewModelProvider.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class LocalMusicViewModelCompanionProvideFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val switches1 = SwordSwitches.switches1
        // Creation is handed to SwordProxy only when the switch array exists and entry 1392 has
        // the 8 bit set.
        if ((switches1 != null && (switches1[1392].toInt() and 8) > 0)) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(modelClass, this, 11140)
            // An unsupported proxy result falls through to the normal constructor.
            if (result.isSupported) return result.result as T
        }
        // The same view model type comes back whatever modelClass asks for.
        return LocalMusicViewModel() as T
    }
}
