/*
 * Forwards each clicked song and its position to the view's exposure callback, if one is set.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.openapisdk.model.SongInfo

class SongClickedFunction : Function2<SongInfo, Int, Unit> {
    /**
     * Must be set before the first invoke, or access throws.
     */
    lateinit var songListView: BaseSongListView

    fun onSongClicked(info: SongInfo, position: Int) {
        songListView.songItemExposureCallback?.invoke(info, position)
    }

    override fun invoke(p1: SongInfo, p2: Int) {
        onSongClicked(p1, p2)
    }
}
