/*
 * Function object that returns the PlayerStateViewModel kept in the application's ViewModelStore.
 * It uses the default provider factory, so repeated invokes return the same instance while that
 * store lives.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

/**
 * @Desc PlayerStateViewModel初始化器
 */
object PlayerStateViewModelInitializer : () -> PlayerStateViewModel {
    override fun invoke(): PlayerStateViewModel {
        val playerStateViewModel: PlayerStateViewModel = ViewModelProvider(
            MusicApplication.getInstance()
        ).get(PlayerStateViewModel::class.java)
        return playerStateViewModel
    }
}
