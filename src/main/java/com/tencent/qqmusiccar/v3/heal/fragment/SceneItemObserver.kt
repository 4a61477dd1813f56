/*
 * Passes each scene item to handleSceneItem under ensureLoadState(STARTED); collectLatest cancels
 * any earlier call still running.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.collectLatest

internal fun HealDetailFragment.observeSceneItem(){
    ensureLoadState(Lifecycle.State.STARTED){
        viewModel.sceneItem.collectLatest {
            handleSceneItem(it)
        }
    }
}
