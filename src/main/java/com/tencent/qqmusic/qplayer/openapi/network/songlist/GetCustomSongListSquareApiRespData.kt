/*
 * Inner data of the square response: the card array becomes list, which stays empty when absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongListItem

class GetCustomSongListSquareApiRespData {

    @SerializedName("card")
    var list: List<SongListItem> = emptyList()
}
