/*
 * Supplies the HealViewModel held by the application's ViewModelStore, so repeated calls reuse one
 * instance.
 */
package com.tencent.qqmusiccar.v3.heal

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication

class HealViewModelInstanceLambda: () -> HealViewModel {
    override fun invoke(): HealViewModel {
        return ViewModelProvider(
            MusicApplication.getInstance()
        ).get(HealViewModel::class.java)
    }

    companion object {
        /**
         * Shared function object; each invoke still asks the provider.
         */
        val instance = HealViewModelInstanceLambda()
    }
}
