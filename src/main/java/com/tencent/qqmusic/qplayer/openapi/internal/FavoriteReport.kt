/*
 * Builds a "likefollow" event report for a favorite or unfavorite action: the constructor fills
 * the report's values map from the result and favorite type, then merges search-behaviour
 * parameters looked up by content id, and setDirName adds the folder name and returns the same
 * report so calls can be chained.
 */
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
        values["action_type"] = if (ret.isFavorite) "2" else "1"
        // Status codes: favorite success 0, favorite failure 2, unfavorite success 1, unfavorite
        // failure 3.
        values["action_status"] = if (ret.isFavorite) {
            if (ret.isSuccessful) "0" else "2"
        } else {
            if (ret.isSuccessful) "1" else "3"
        }
        values["content_id"] = contentId
        values["source_id"] = sourceId
        values["content_type"] = type.typeName
        values["like_type"] = type.typeId.toString()

        // 按收藏类型取对应的搜索行为参数，专辑和歌曲取逗号分隔的第一个id
        val params = when (type.typeId) {
            FavType.FavPlayList.typeId -> SearchBehaviourHelper.getBehaviourByFolderId(contentId)

            FavType.FavAlum.typeId -> contentId.split(",").firstOrNull()?.let {
                SearchBehaviourHelper.getBehaviourByAlbumId(it)
            }

            // For songs, the first id is tried as a song id text, then as a song mid if that
            // lookup gives null.
            FavType.FavSong.typeId -> contentId.split(",").firstOrNull()?.let {
                SearchBehaviourHelper.getBehaviourBySongIdText(it)
                    ?: SearchBehaviourHelper.getBehaviourBySongMid(it)
            }

            else -> null
        }
        SearchBehaviourHelper.applyBehaviour(values, params)
    }

    /** Name of the folder the song was added to or removed from. */
    fun setDirName(dirName: String): FavoriteReport {
        values["dir_name"] = dirName
        return this
    }
}
