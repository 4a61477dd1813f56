/*
 * Supplies the locate control with the playing song's index in the bound view's list and the
 * locate view id.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider

class SongListLocateProvider : LocateFuncProvider {
    lateinit var songListView: BaseSongListView

    override fun isLocateEnabled(): Boolean {
        // Any negative index from the view disables locating.
        return songListView.findCurrentSongIndex() >= 0
    }

    override suspend fun getLocatePosition(): Int {
        return songListView.findCurrentSongIndex()
    }

    override fun getLocateViewId(): Int {
        return R.id.songlist_locate
    }

    override fun getLocateType(): Int {
        return super.getLocateType()
    }
}
