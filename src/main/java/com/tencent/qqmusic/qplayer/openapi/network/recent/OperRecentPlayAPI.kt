/*
 * Request for the delete-play-recently fcg endpoint, naming the ids to remove and their type.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 删除最近播放
 */
class OperRecentPlayAPI(
    @SerializedName("ids")
    var ids: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("auxillary_id")
    var auxillaryIds: String = ""
) : BaseOpiRequest("fcg_music_custom_delete_play_recently.fcg") {
    init {
        // For types 12 and 14, auxillary_id is replaced by ids, so any value passed in for it is
        // discarded.
        if (type == 12 || type == 14) {
            auxillaryIds = ids
        }
    }
}
