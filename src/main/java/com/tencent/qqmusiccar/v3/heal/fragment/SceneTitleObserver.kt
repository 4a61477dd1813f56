/*
 * Passes each scene title pair to handleSceneTitle under ensureLoadState(STARTED); collectLatest
 * cancels any earlier call still running.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.collectLatest

internal fun HealDetailFragment.observeSceneTitle(){
    ensureLoadState(Lifecycle.State.STARTED){
        viewModel.sceneTitle.collectLatest {
            handleSceneTitle(it)
        }
    }
}
