/*
 * Decides whether a play request goes on down the interceptor chain. A finished request stops the
 * chain: it sets the player view model's coming-playlist state to code 2, and for status -2 or 0
 * it also shows a "no song" toast on the main thread. An unfinished request with status 0 may
 * first show a toast about the default quality or about the target quality, then goes on through
 * chain.proceed. canPlayQuality serves only that second toast.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.urlmanager.canPlaySongQuality
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.ComingPlayListState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * description: main block play interceptor
 */
class PlayBlockInterceptor : IPlaySongInterceptor {

    /**
     * True only when the start song exists and the target quality is set, is not -1 and passes
     * canPlaySongQuality.
     */
    private fun canPlayQuality(playArgs: PlayArgs): Boolean {
        var start = playArgs.startPosition
        // A null or negative start position is treated as the first song.
        if (start == null || start <= 0) {
            start = 0
        }

        // getOrNull gives null for an index past the end, so with 3 songs and a start of 5 the
        // result is false.
        val song = playArgs.playList.getSongList().getOrNull(start)

        val targetQuality = playArgs.targetQuality
        return song != null && targetQuality != null && targetQuality != -1 && canPlaySongQuality(song,
            targetQuality
        )
    }

    /**
     * intercept current play song
     *
     * @param chain one of PlayArgs outside, Current play task chain.
     * @return not null or null.
     * 1. If not null, continue to pass call chain.
     * 2. If null, intercept next call.
     */
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        MLogEx.getPlayer().info(TAG, "enter $TAG")
        val playArgs = chain.playArgs

        // 处理播放失败的逻辑
        if (playArgs.isFinished) {
            // Statuses -2 and 0 show the toast and return at once; every other status only updates
            // the state and then reaches the final return null.
            when (playArgs.playStatus) {
                -2,
                0 -> {
                    MusicApplication.getInstance().let {
                        ViewModelProvider(it).get(PlayerStateViewModel::class.java).apply {
                            setComingPlayListState(
                                ComingPlayListState(
                                    playArgs.playListId,
                                    playArgs.playListType,
                                    2
                                )
                            )
                        }
                    }
                    // intercept is a suspend function, so the toast is shown after switching to
                    // the main dispatcher.
                    withContext(Dispatchers.Main) {
                        ToastBuilder.showShortKeyText("HAVE_NO_PLAY_SONG")
                    }
                    return null
                }
                else -> {
                    MusicApplication.getInstance().let {
                        ViewModelProvider(it).get(PlayerStateViewModel::class.java).apply {
                            setComingPlayListState(
                                ComingPlayListState(
                                    playArgs.playListId,
                                    playArgs.playListType,
                                    2
                                )
                            )
                        }
                    }
                }
            }
        } else {
            // Needs status 0, a target quality that is set, is not -1 and differs from maxRetry,
            // and auto-next enabled; the toast then shows after a 500 ms delay on the main thread.
            if (playArgs.playStatus == 0 && playArgs.targetQuality != null && (playArgs.targetQuality == null || playArgs.targetQuality != -1) && playArgs.targetQuality != playArgs.maxRetry && playArgs.isEnableAutoNext) {
                // When playing in default mode, but enableAutoNextQuality is false,
                // then it needs to tell the user that now we are playing in default mode
                JobDispatcher.doOnMainDelay({
                    ToastBuilder.showShortKeyText("PLAY_DEFAULT_QUALITY")
                }, 500)
            } else if (playArgs.playStatus == 0 && playArgs?.qualityParam?.showPlayQualitySucToast == true && canPlayQuality(
                    playArgs
                )
            ) {
                // Reached only when the branch above did not run; a null target becomes -1 before
                // it is turned into text.
                ToastBuilder.showShortKeyTextArgs(
                    "SHOW_SPECIAL_AREA_QUALITY_TIP",
                    qualityToText(playArgs.targetQuality ?: -1)
                )
            }
            // 处理播放下一首的逻辑
            return chain.proceed(playArgs)
        }

        // Returning null stops the chain for finished requests.
        return null
    }

    companion object {
        private const val TAG = "PlayBlockInterceptor"
    }
}
