package toplistdto

import com.tencent.qqmusic.business.song.gson.SongInfoGson

/** The answer of a top list's detail request: its header and its songs, in rank order. */
class TopListDetailResponse {
    var header: Header? = null
    var songs: List<SongInfoGson>? = null

    class Header {
        var title: String? = null
        var coverUrl: String? = null
        var intro: String? = null
        var updateTime: Long? = null
        var listenCount: Long? = null
    }
}
