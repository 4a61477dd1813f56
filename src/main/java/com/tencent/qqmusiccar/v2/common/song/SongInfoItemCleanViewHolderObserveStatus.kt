/*
 * Starts three main-thread coroutines in the caller's scope that keep one song row in step with
 * the shared player state. On every emission, each coroutine reads the row's song, and its index
 * where needed, from the view's tags. Because the tags are read at that moment, a recycled row
 * follows whatever it is bound to now. The coroutines then refresh the like icon, refresh the play
 * state, or start and stop the playing animation. They run until the scope is cancelled.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "SongInfoItemViewHolder"

internal fun CoroutineScope.observeStatusLaunches(
    view: View,
    songInfoItemCleanViewHolder: SongInfoItemCleanViewHolder,
) {
    // Keyed to the application instance, so every row observes the same ViewModel and its flows.
    val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    launch(Dispatchers.Main) {
        playerStateViewModel.getCollectStateFlow().collect {
            val songInfo = view.getTag(R.id.song_info_item_data) as SongInfo?
            MLog.i(TAG, "[collectState] songInfo : ${songInfo?.songName}")
            songInfoItemCleanViewHolder.refreshLikeIcon(songInfo)
        }
    }
    launch(Dispatchers.Main) {
        playerStateViewModel.getPlaySongInfoFlow().collect {
            val songInfo = view.getTag(R.id.song_info_item_data) as SongInfo?
            val index = view.getTag(R.id.song_info_item_data_index) as Int?
            MLog.i(TAG, "[playSongInfo] songInfo : ${songInfo?.songName}, index: $index")
            songInfoItemCleanViewHolder.refreshPlayState(
                songInfo,
                index
            )
        }
    }
    launch(Dispatchers.Main) {
        playerStateViewModel.getPlayingStateFlow().collect {
            // A row with no bound song, or a moment with no current song, skips this emission.
            val songInfo = (view.getTag(R.id.song_info_item_data) as SongInfo?)?: return@collect
            val currentSongInfo = (MusicPlayerHelper.getInstance()?.getCurrentSong())?: return@collect
            // Only the row whose song id matches the current song reacts. For example, while song
            // 42 plays, its row starts the animation on true and stops it on false, and all other
            // rows are left untouched.
            if (songInfo.songId == currentSongInfo.songId) {
                // 同步该item的播放状态
                val drawable =
                    songInfoItemCleanViewHolder.playingView.drawable as? AnimationDrawable
                        ?: return@collect
                if (it) {
                    drawable.start()
                } else {
                    drawable.stop()
                }
            }
        }
    }
}
