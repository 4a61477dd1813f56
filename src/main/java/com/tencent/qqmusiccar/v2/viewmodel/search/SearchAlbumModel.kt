/*
 * Turns the album list of a search result into FolderInfo items, one per album, using the
 * transform from getTransform().
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SearchResult

class SearchAlbumModel : SearchModel<FolderInfo>(3, 30) {
    override fun transformResult(
        result: SearchResult,
        isMore: Boolean
    ): List<FolderInfo>? {
        // A missing album list gives null rather than an empty list.
        return result.albumList?.let { list ->
            list.map { getTransform().albumToFolderInfo(it) }
        }
    }
}
