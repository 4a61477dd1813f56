/*
 * Loads the detail view model's songs and returns an empty list if the model or its result is
 * null.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.openapisdk.model.SongInfo

internal class SongListDownloadLoader(
    private val fragment: DetailCommonSongListFragment,
) {

    suspend operator fun invoke(): List<SongInfo> {
        val model = fragment.detailViewModel ?: return emptyList()
        return model.loadSongs() ?: emptyList()
    }

}
