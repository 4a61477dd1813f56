/*
 * Returns the PlayerStateViewModel held by the application-level store, so repeated calls share
 * one instance.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

object LocalMusicV3PlayerViewModelProvider : () -> PlayerStateViewModel {
    override fun invoke(): PlayerStateViewModel {
        return ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }
}
