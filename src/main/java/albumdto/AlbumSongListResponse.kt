package albumdto

import com.tencent.qqmusic.business.song.gson.SongInfoGson

/** The answer of the album song list request: the album's songs, each with its track. */
class AlbumSongListResponse {
    var songs: List<Song>? = null

    class Song {
        var track: SongInfoGson? = null
    }
}
