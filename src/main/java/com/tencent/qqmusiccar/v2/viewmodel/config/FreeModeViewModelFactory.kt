/*
 * Builds FreeModeViewModel instances, each with its own newly created FreeModeRepository. A
 * supported result from the switch-gated proxy is returned first and skips that step.
 */
package com.tencent.qqmusiccar.v2.viewmodel.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.config.impl.FreeModeRepository

/**
 * FreeModeViewModel 工厂类
 *
 * 用于创建 FreeModeViewModel 实例，并为其创建 FreeModeRepository
 */
class FreeModeViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val switches2 = SwordSwitches.switches2
        // Checks bit 7 of byte 131. For example, a byte of 0x80 shifted right by 7 and masked with
        // 1 gives 1, which enables the proxy path.
        if (switches2 != null && (switches2[131].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(modelClass, this, 12256)
            // Only a supported proxy result ends the call early; otherwise construction falls
            // through to the normal path.
            if (proxyResult.isSupported) return proxyResult.result as T
        }
        val repository = FreeModeRepository()
        // The cast is unchecked, so callers must ask for FreeModeViewModel or one of its
        // supertypes.
        return FreeModeViewModel(repository) as T
    }
}
