package albummodel

import com.tencent.qqmusic.entity.song.SongInfo

/** An album as the pad's album page shows it: its details and, once loaded, its songs. */
class AlbumInfo(
    val albumId: Long,
    val title: String,
    val singer: String,
    val cover: String,
    val company: String,
    val pubTime: String,
    val intro: String,
    val language: String,
    val songNum: Int
) {
    private var songList: List<SongInfo> = emptyList()

    /** The album's songs, in album order. */
    val songs: List<SongInfo>
        get() = songList

    /** The album's songs, in album order. */
    fun setSongs(songs: List<SongInfo>) {
        songList = songs
    }
}
