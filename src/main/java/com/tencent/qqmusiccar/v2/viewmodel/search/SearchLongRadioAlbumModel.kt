/*
 * Maps each album in a search result to car album data, using the transform from getTransform().
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData

class SearchLongRadioAlbumModel : SearchModel<QQMusicCarAlbumData>(6, 30) {

    override fun transformResult(result: SearchResult, isMore: Boolean): List<QQMusicCarAlbumData>? {
        // Null when the result has no album list. An empty list maps to an empty list.
        val result = result.albumList?.map {
            getTransform().albumToCarAlbumData(it)
        }
        return result
    }

}
