/*
 * Request for the channel default play song list. By default it asks for type 1, an empty scene,
 * page 0 and 20 songs; num goes out as page_size and labelList as label_list.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetCustomSceneSongListApiReq constructor(
    itemId: String?,
    type: Int = 1,
    scene: String = "",
    page: Int = 0,
    num: Int = 20,
    @SerializedName("label_list")
    var labelList: String? = null
) : BaseOpiRequest("fcg_channel_default_play_song_list.fcg") {
    @SerializedName("itemId")
    val itemId: String? = itemId
    val type: Int = type
    val scene: String = scene
    val page: Int = page

    @SerializedName("page_size")
    val num: Int = num
}
