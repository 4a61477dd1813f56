/*
 * Applies one song list emission to the fragment's adapter. A non-empty list hides the load state
 * view and replaces the data. An empty list shows nothing or shows the load state as a row.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState

internal class SongListStateHandler(
    private val fragment: DetailCommonSongListFragment,
) {

    operator fun invoke(listState: Pair<Pair<List<SongInfo>, UILoadState?>, Long>) {
        val loadState = listState.first.second
        MLog.d("DetailCommonSongListFragment", "songListFlow ${listState.first.second?.name}")
        // Live streamer pages skip all updates, including the load-up item and the refresh.
        if (fragment.isLiveStreamer()) return
        val songList = listState.first.first
        if (songList.isNotEmpty()) {
            fragment.loadStateView?.visibility = View.GONE
            fragment.songListAdapter?.submitData(songList)
        } else if (fragment.loadStateView?.visibility == View.GONE && !fragment.isLiveStreamer()) {
            if (loadState == null) {
                fragment.songListAdapter?.submitData(emptyList())
            } else {
                // show the load state as a single list item
                fragment.songListAdapter?.submitData(listOf(loadState))
            }
        }
        // A full notifyDataSetChanged follows so that the rows redraw after the optional load-up
        // item is added.
        fragment.addLoadUpItemIfNeed()
        fragment.songListAdapter?.notifyDataSetChanged()
    }

}
