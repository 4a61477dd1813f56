/*
 * Pairs a singer list with an album list; recommendAlbum defaults to null while oftenSingerList
 * defaults to empty, and both need null checks.
 */
package com.tencent.qqmusic.openapisdk.model.response

import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.Singer

data class OftenSingerWithAlbum(
        /**
         * 推荐专辑列表
         */
        val recommendAlbum: List<Album>? = null,
        /**
         * 用户常听歌手
         */
        val oftenSingerList: List<Singer>? = emptyList()
)
