/*
 * Picks the favorite folders from one of two sync managers by sourceType, and returns an empty
 * list if reading them throws.
 */
package com.tencent.qqmusiccar.v2.data.longradio.paging

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager

/**
 * 我的长听-我喜欢的播客
 */
class LongRadioFavPodcastPagingSource(
    private val sourceType: Int = 1
) {

    fun getFavoriteFolders(): List<FolderInfo> {
        return try {
            // 2 = podcast source, otherwise long radio
            if (sourceType == 2) {
                PodcastSyncManager.favFolders
            } else {
                LongRadioSyncManager.favFolders
            }
        } catch (e: Exception) {
            // Callers cannot tell a failed read from having no favorites.
            emptyList()
        }
    }

    companion object

}
