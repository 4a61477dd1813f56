package trackdto

import com.tencent.qqmusic.business.song.gson.SongInfoGson

/** The answer of the track information request: the tracks asked for, in the order asked. */
class TrackInfoResponse {
    var tracks: List<SongInfoGson>? = null
}
