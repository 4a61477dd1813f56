/*
 * Gson response model for one scene's songs, along with the ids and titles of the group and
 * subgroup they belong to.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetSongListSceneDetailApiResp : BaseResponse() {

    @SerializedName("songlist")
    var list: List<SongInfo> = emptyList()

    /**
     * The ids come back as Strings here, while the scene detail request sends them as Ints.
     */
    @SerializedName("group_id")
    val groupId: String = ""

    @SerializedName("title")
    val groupTitle: String = ""

    @SerializedName("sub_id")
    val subGroupId: String = ""

    @SerializedName("subtitle")
    val subGroupTitle: String = ""
}
