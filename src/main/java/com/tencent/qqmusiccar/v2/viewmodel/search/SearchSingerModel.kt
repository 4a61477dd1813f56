/*
 * Converts the singer list of a search response into car singer data by passing each singer
 * through the shared transform, keeping the order; a response without a singer list yields null.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData

class SearchSingerModel : SearchModel<QQMusicCarSingerData>(4, 30) {
    override fun transformResult(data: SearchResult, isFirst: Boolean): List<QQMusicCarSingerData>? {
        val singerList = data.singerList
        if (singerList != null) {
            return singerList.map { singer -> getTransform().singerToCarSingerData(singer) }
        }
        return null
    }
}
