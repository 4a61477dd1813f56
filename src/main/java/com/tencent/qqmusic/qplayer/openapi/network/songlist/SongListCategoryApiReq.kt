package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests the hot song-list categories; withSongNums 1 asks for the song counts as well.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class SongListCategoryApiReq(
    @SerializedName("with_song_nums")
    val withSongNums: Int,
) : BaseOpiRequest("SongListCategory")
