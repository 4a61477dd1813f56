/*
 * Binds a song row to the player state: it takes the PlayerStateViewModel from the application's
 * store and starts two separate main-thread coroutines, one per observer.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 获取 PlayerStateViewModel，并在主线程启动两个协程观察播放器状态。 */
internal class ObserveStatusBlock(
    private val view: View,
    private val holder: SongInfoV3ViewHolder,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Using the application as the ViewModelStoreOwner gives every caller the same
        // PlayerStateViewModel instance.
        val viewModel = ViewModelProvider(MusicApplication.getInstance())
            .get(PlayerStateViewModel::class.java)
        // The two launches run side by side, so invoke returns as soon as both are started.
        scope.launch(Dispatchers.Main) {
            observePlayingState(
                playerStateModel = viewModel,
                view = view,
                holder = holder,
            )
        }
        scope.launch(Dispatchers.Main) {
            observeSongInfo(
                playerStateModel = viewModel,
                view = view,
                holder = holder,
            )
        }
    }
}
