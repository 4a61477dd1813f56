/*
 * Starts or stops a song item's play-icon animation as playback toggles, but only when the item
 * shows the current song.
 */
package com.tencent.qqmusiccar.v2.view

import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

internal suspend fun bindPlayingState(
    playerStateViewModel: PlayerStateViewModel,
    view: View,
    itemViewHolder: SongInfoItemViewHolder
) {
    playerStateViewModel.isPlayingFlow().collect {
        val songInfo = view.getTag(R.id.song_info_item_data) as SongInfo?
        if (songInfo != null) {
            // The current song comes from the player helper, while the flow value is only the
            // playing flag.
            val playSong = MusicPlayerHelper.getInstance().currentSong
            // Only the item of the song currently playing animates its icon
            if (playSong != null && songInfo.songId == playSong.songId) {
                // A non-animated icon skips this emission, and collection continues.
                val drawable = itemViewHolder.songPlayImageView.drawable as? AnimationDrawable ?: return@collect
                if (it) {
                    drawable.start()
                } else {
                    drawable.stop()
                }
            }
        }
    }
}
