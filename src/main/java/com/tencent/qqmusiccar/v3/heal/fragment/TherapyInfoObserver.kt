/*
 * Passes each sceneInfo value to collectTherapyInfo under ensureLoadState(STARTED); collectLatest
 * cancels any earlier run still in progress.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.collectLatest

internal fun HealDetailFragment.observeTherapyInfo(){
    ensureLoadState(Lifecycle.State.STARTED){
        viewModel.sceneInfo.collectLatest {
            collectTherapyInfo(it)
        }
    }
}
