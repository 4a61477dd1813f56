/*
 * Scrolls the fragment's song list to a given song and collapses the app bar first so that the row
 * is not hidden.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.ui.locate.ListLocatePresenter

internal class LocateItemHandler(
    private val fragment: DetailCommonSongListFragment,
) {

    operator fun invoke(song: SongInfo) {
        // indexOf compares with equals; a missing adapter, missing data or absent song gives -1
        // and ends the call.
        val index = fragment.songListAdapter?.getAllData()?.indexOf(song) ?: -1
        if (index < 0) return

        val rv = fragment.recyclerView
        if (rv != null) {
            // collapse the header so the located item is visible
            fragment.appBarLayout?.setExpanded(false, false)
            ListLocatePresenter.locate(index, rv)
        }
    }

}
