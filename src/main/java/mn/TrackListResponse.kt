package mn

import com.tencent.qqmusic.business.song.gson.SongInfoGson

/** The answer of a radio's track request: its tracks, in play order. */
class TrackListResponse {
    var tracks: List<SongInfoGson>? = null
}
