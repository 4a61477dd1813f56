package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.ComingPlayListState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

/**
 * description: plays the personal radio list directly instead of passing it down the chain
 */
class PersonalRadioInterceptor : IPlaySongInterceptor {

    @Suppress("SwordReplace")
    override suspend fun intercept(chain: IPlaySongInterceptor.Chain): PlayArgs? {
        val playArgs = chain.playArgs
        // Only this list type is handled here; every other type goes on down the chain unchanged.
        if (playArgs.playListType == 5) {
            MLogEx.getPlayer().info(TAG, "enter $TAG")
            val qualityRestInterceptor = PlayQualityRestInterceptor()
            // Quality is remembered or restored here because returning null below stops the chain,
            // so later interceptors never run for this list.
            qualityRestInterceptor.restoreQuality(chain.playArgs)
            MusicApplication.getInstance().let {
                ViewModelProvider(it).get(PlayerStateViewModel::class.java).apply {
                    setComingPlayListState(
                        ComingPlayListState(
                            playArgs.playListId,
                            playArgs.playListType,
                            3
                        )
                    )
                }
            }
            // interrupt chain and play song alone
            val songs = playArgs.playList.getSongList()
            val extraInfoMap = playArgs.extraInfoMap ?: emptyMap()
            // play index
            val index = playArgs.startSong?.let {
                // indexOf gives -1 when startSong is not in songs; that case falls back to 0,
                // as does a null startSong.
                songs.indexOf(it).coerceAtLeast(0)
            } ?: 0
            // Extra infos for every song are registered before the play call is made.
            PlayExtraInfoManager.putExtraInfos(songs, extraInfoMap)
            MusicPlayerHelper.getInstance().playSongs2(
                playArgs.playListId, 5,
                songs, index, 106, true, "猜你喜欢"
            )
            // Null ends the chain; no later interceptor sees these args.
            return null
        } else {
            // unsupported playListType, go next interceptor
            return chain.proceed(playArgs)
        }
    }

    companion object {
        private const val TAG = "PersonalRadioInterceptor"
    }
}
