/*
 * Clears the upcoming-playlist state to ComingPlayListState(-1L, 0, 0) before handing the
 * unchanged args to the next interceptor. It is open so subclasses can extend it.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.ComingPlayListState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

/**
 * 重置即将播放的队列状态后继续执行拦截链
 */
open class FetchSongListInterceptor : IPlaySongInterceptor {

    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        // Passing the application instance as the owner gives the app-wide PlayerStateViewModel
        // rather than one tied to a screen.
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
            .setComingPlayListState(ComingPlayListState(-1L, 0, 0))
        return chain.proceed(chain.playArgs)
    }

    override fun onCancelled(chain: IPlaySongInterceptor.Chain) {
        super.onCancelled(chain)
    }
}
