package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests the songs of one song list. With pagingMode 0 the page starts at startIndex; with
 * pagingMode 1 the server continues from the passBack token of the previous page. A null sort
 * type or passBack is left out of the request.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class SongListOfSongListApiReq(
    @SerializedName("songlist_id")
    val songListId: String,
    @SerializedName("start")
    val startIndex: Int,
    @SerializedName("num")
    val num: Int,
    @SerializedName("song_sort_type")
    val songSortType: Int?,
    @SerializedName("passback")
    val passBack: String?,
    @SerializedName("paging_mode")
    val pagingMode: Int,
) : BaseOpiRequest("SongListOfSongList")
