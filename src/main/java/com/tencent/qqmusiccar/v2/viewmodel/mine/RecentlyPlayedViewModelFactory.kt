/*
 * ViewModelProvider factory for RecentlyPlayedViewModel. Locally, create ignores both modelClass
 * and extras and always returns a new RecentlyPlayedViewModel cast to T.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RecentlyPlayedViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[122].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(modelClass, extras), this, 12181)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as T
            }
        }
        // The cast is unchecked because of erasure, so callers must ask for
        // RecentlyPlayedViewModel or one of its supertypes.
        @Suppress("UNCHECKED_CAST")
        return RecentlyPlayedViewModel() as T
    }
}
