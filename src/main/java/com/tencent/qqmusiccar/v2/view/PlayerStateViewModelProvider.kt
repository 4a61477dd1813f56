/*
 * Supplies the player-state view model from a provider whose store owner is the application
 * instance. Repeated calls get the same cached instance while that store lives.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

internal object PlayerStateViewModelProvider : () -> PlayerStateViewModel {
    override fun invoke(): PlayerStateViewModel {
        return ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }
}
