/*
 * Callback for a tapped song in the search results, with its list position.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface OnSearchResultItemClickListener {
    fun onSongClick(songInfo: SongInfo, position: Int)
}
