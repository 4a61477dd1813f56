/*
 * Relays play, favorite, more and add icon taps on a song row to the view's icon callback; share
 * taps go to the interface's own default.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.openapisdk.model.SongInfo

class SongItemIconClickListener : SongInfoItemViewHolder.OnItemIconClick {
    /**
     * Must be assigned before any tap is handled.
     */
    lateinit var songListView: BaseSongListView

    override fun onPlayClick(info: SongInfo, position: Int) {
        // Each relay is skipped when the view has no icon callback.
        songListView.songItemIconCallback?.onPlayClick(info, position)
    }

    override fun onShareClick(info: SongInfo, position: Int) {
        super.onShareClick(info, position)
    }

    override fun onFavoriteClick(info: SongInfo, position: Int) {
        songListView.songItemIconCallback?.onFavoriteClick(
            info, position
        )
    }

    override fun onMoreClick(info: SongInfo, position: Int) {
        songListView.songItemIconCallback?.onMoreClick(info, position)
    }

    override fun onAddClick(info: SongInfo, position: Int) {
        songListView.songItemIconCallback?.onAddClick(info, position)
    }
}
