package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 要获取歌单场景下的歌曲信息，使用此接口
 *
 * @param groupId 场景分组 id
 * @param subGroupId 场景子分组 id
 */
class GetSongListSceneDetailApiReq(
    @SerializedName("group_id")
    val groupId: Int,
    @SerializedName("sub_id")
    val subGroupId: Int
) :
    BaseOpiRequest(
        "fcg_music_get_scene_songlist_track_detail.fcg"
    )
