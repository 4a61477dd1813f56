package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests the detail of one song list, given by its id in [Detail.identity].
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class NewFindSingleSongCommFolderApiReq(
    @SerializedName("comm")
    val comm: Comm,
    @SerializedName("detail")
    val detail: Detail,
) : BaseOpiRequest("NewFindSingleSongCommFolder") {

    /** Client fields of the request. */
    class Comm(
        @SerializedName("ct")
        val ct: Int,
        @SerializedName("cv")
        val cv: Int,
        @SerializedName("format")
        val format: String,
        @SerializedName("inCharset")
        val inCharset: String,
        @SerializedName("outCharset")
        val outCharset: String,
        @SerializedName("qq")
        val qq: Long,
        @SerializedName("uid")
        val uid: Long,
    )

    /** The song list and which of its songs to include. */
    class Detail(
        @SerializedName("identity")
        val identity: String,
        @SerializedName("songsnum")
        val songsnum: Int,
        @SerializedName("start")
        val start: Int,
    )
}
