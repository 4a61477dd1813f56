/*
 * Loads a play list before playback goes on, and reports each stage of the load to the app-wide
 * PlayerStateViewModel as a ComingPlayListState code. Subclasses supply canFetch and
 * fetchSongList, and both run on the IO dispatcher. The state updates run in the caller's context.
 * Because fetchSongList returns nothing, the only sign of success is playArgs.isPlayStatusReady,
 * which is read after the fetch. onCancelled shares the same view model and resets the state code
 * to 0.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.ComingPlayListState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class FetchSongListWithStateInterceptor : IPlaySongInterceptor {
    companion object {
        private const val TAG = "FetchSongListWithStateInterceptor"
    }

    /**
     * When this returns false, no fetch and no code 1 or 2 are sent, but code 3 is still posted
     * before proceeding.
     */
    abstract suspend fun canFetch(playArgs: PlayArgs): Boolean
    abstract suspend fun fetchSongList(playArgs: PlayArgs)

    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        val playArgs: PlayArgs = chain.playArgs
        MLogEx.getPlayer().info(TAG, "enter FetchSongListWithStateInterceptor")
        // The provider is keyed to the application, so this call and the one in onCancelled get
        // the same view model instance.
        val playerStateRepository = ViewModelProvider(MusicApplication.getInstance()).get(
            PlayerStateViewModel::class.java
        )
        if (withContext(Dispatchers.IO) {
                canFetch(playArgs)
            }
        ) {
            // 发送正在获取
            playerStateRepository.updateComingPlayListState(
                ComingPlayListState(
                    playArgs.playListId,
                    playArgs.playListType,
                    1,
                )
            )
            // 获取songlist
            withContext(Dispatchers.IO) {
                fetchSongList(playArgs)
            }
            // The flag is checked on the same PlayArgs after the fetch, so the subclass must make
            // it true there for the chain to go on.
            if (!playArgs.isPlayStatusReady) {
                // 发送获取失败
                playerStateRepository.updateComingPlayListState(
                    ComingPlayListState(
                        playArgs.playListId,
                        playArgs.playListType,
                        2,
                    )
                )
                // Returning null stops the chain: proceed is never called, so later interceptors
                // never run.
                return null
            }
        }
        // 发送获取成功
        playerStateRepository.updateComingPlayListState(
            ComingPlayListState(
                playArgs.playListId,
                playArgs.playListType,
                3,
            )
        )

        // This is reached both when no fetch was needed and after a successful fetch; in both
        // cases code 3 has just been posted.
        return chain.proceed(playArgs)
    }

    /**
     * The reset to 0 is sent whichever code was posted last.
     */
    override fun onCancelled(chain: IPlaySongInterceptor.Chain) {
        super.onCancelled(chain)
        val playArgs: PlayArgs = chain.playArgs
        val playerStateRepository =
            ViewModelProvider(MusicApplication.getInstance()).get(
                PlayerStateViewModel::class.java
            )
        // 发送获取状态回滚至Idle
        playerStateRepository.updateComingPlayListState(
            ComingPlayListState(
                playArgs.playListId,
                playArgs.playListType,
                0,
            )
        )
    }
}
