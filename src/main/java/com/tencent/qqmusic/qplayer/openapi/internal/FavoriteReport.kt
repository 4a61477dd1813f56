package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper

class FavoriteReport(
    private val contentId: String,
    private val type: FavType,
    private val ret: FavoriteResult,
    private val sourceId: String = ""
) : BaseReport("likefollow", "event_miniplayerlike") {

    init {
        // Action type is "2" for a like and "1" otherwise; status codes 0/2 for like
        // success/failure, 1/3 otherwise.
        values["action_type"] = if (ret.isLike) "2" else "1"
        values["action_status"] = if (ret.isLike) {
            if (ret.isSuccess) "0" else "2"
        } else {
            if (ret.isSuccess) "1" else "3"
        }
        values["content_id"] = contentId
        values["source_id"] = sourceId
        values["content_type"] = type.contentType
        values["like_type"] = type.id.toString()

        // 按收藏类型取对应的搜索行为参数，专辑和歌曲取逗号分隔的第一个id
        val params = when (type.id) {
            FavType.FavPlayList.id -> SearchBehaviourHelper.getPlaylistSearchParams(contentId)

            // Album and song ids may be comma separated; only the first id is used for search
            // params.
            FavType.FavAlum.id -> contentId.split(",").firstOrNull()?.let {
                SearchBehaviourHelper.getAlbumSearchParams(it)
            }

            FavType.FavSong.id -> contentId.split(",").firstOrNull()?.let {
                // If no song search params are found, the fallback lookup is tried for the same
                // id.
                SearchBehaviourHelper.getSongSearchParams(it)
                    ?: SearchBehaviourHelper.getFallbackSongSearchParams(it)
            }

            else -> null
        }
        // Params is null for other types or when lookup finds nothing.
        SearchBehaviourHelper.appendSearchParams(values, params)
    }
}
