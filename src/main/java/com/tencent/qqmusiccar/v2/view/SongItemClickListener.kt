/*
 * Routes search-result song clicks to the view's item handler, adding the view's current quality.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.fragment.search.adapter.OnSearchResultItemClickListener

class SongItemClickListener : OnSearchResultItemClickListener {
    /**
     * Must be set before any click arrives.
     */
    lateinit var songListView: BaseSongListView

    override fun onSongClick(info: SongInfo, position: Int) {
        songListView.onSongItemClick(info, position, songListView.getNewQuality())
    }
}
