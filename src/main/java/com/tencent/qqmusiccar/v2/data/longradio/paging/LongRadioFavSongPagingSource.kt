/*
 * Picks the favorite songs from one of two sync managers by sourceType, and returns an empty list
 * if reading them throws.
 */
package com.tencent.qqmusiccar.v2.data.longradio.paging

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager

/**
 * 长听-我喜欢的节目
 */
class LongRadioFavSongPagingSource(
    private val sourceType: Int = 1
) {

    fun getFavoriteSongs(): List<SongInfo> {
        return try {
            // 2 = podcast source, otherwise long radio
            if (sourceType == 2) {
                PodcastSyncManager.favSongs
            } else {
                LongRadioSyncManager.favSongs
            }
        } catch (e: Exception) {
            // Callers cannot tell a failed read from having no favorite songs.
            emptyList()
        }
    }

    companion object

}
