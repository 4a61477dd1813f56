package repository

import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo as AppSongInfo

/** Turns the app's songs into the pad's songs and back, by their ids, types, names, album, file and MV. */
object AppSongs {

    @JvmStatic
    fun toPadSong(song: AppSongInfo): SongInfo = SongInfo(song.songId, song.songType).apply {
        mid = song.songMid.orEmpty()
        setId3Title(song.songName)
        setId3Artist(song.singerName.orEmpty())
        setId3Album(song.albumName.orEmpty())
        singerId = song.singerId.toLong()
        duration = song.duration.toLong()
        albumUrl = song.albumPic.orEmpty()
        filePath = song.filePath.orEmpty()
        mvId = song.mvVid.orEmpty()
    }

    @JvmStatic
    fun toAppSong(song: SongInfo): AppSongInfo =
        AppSongInfo(songId = song.id, songType = song.type, songMid = song.mid, songName = song.name).apply {
            singerName = song.artistName
            singerId = song.singerId.toInt()
            albumName = song.albumName
            albumPic = song.albumUrl
            duration = song.duration.toInt()
            filePath = song.filePath
            mvVid = song.mvId
        }
}
