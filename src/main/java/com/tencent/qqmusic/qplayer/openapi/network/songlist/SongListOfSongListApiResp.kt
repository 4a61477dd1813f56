/*
 * Gson reads one page of a song list into nested holders whose defaults are empty, so a missing
 * level still yields an empty songs list. Besides the songs, a page carries passBack and hasMore
 * for fetching the next page.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Songs of one song list: data.songlist_detail.data.songs.
 */
class SongListOfSongListApiResp : BaseResponse() {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("songlist_detail", alternate = ["songListDetail"])
        var songListDetail: SongListDetail = SongListDetail()
    }

    class SongListDetail {
        @SerializedName("data")
        var data: SongsData = SongsData()
    }

    class SongsData {
        @SerializedName("songs", alternate = ["songlist"])
        var songs: List<SongInfo> = emptyList()

        /**
         * Cursor that SongListOfSongListApiReq sends back with pagingMode 1 to continue after this
         * page.
         */
        @SerializedName("passback")
        var passBack: String? = null

        @SerializedName("hasmore", alternate = ["has_more"])
        var hasMore: Int = 0
    }
}
