package com.tencent.qqmusiccommon.util.music

import com.tencent.qqmusic.business.song.parser.SongInfoParser
import com.tencent.qqmusiccar.v2.data.song.toPlayerSongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo as SdkSongInfo

/**
 * The pad screens' play calls, handed to the app's player (MusicPlayerHelper): a list of the pad's
 * songs with the list's type and id, the index to start at and where the call comes from. The
 * player's own page is not opened (the pad screens open theirs).
 */
object MusicPlayUtil {

    @JvmStatic
    fun play(list: MusicPlayList, index: Int, fromId: Int) {
        play(list.listId, list.ownerId, list.playList, index, fromId)
    }

    @JvmStatic
    fun playList(list: MusicPlayList, index: Int, fromId: Int) = play(list, index, fromId)

    @JvmStatic
    fun playMusicList(list: MusicPlayList, index: Int, fromId: Int) = play(list, index, fromId)

    @JvmStatic
    fun play(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int) {
        play(listType, listId, songs, index, fromId, "", 0L)
    }

    /** [listName] names the list in the player; [createTime] is the list's own and not sent. */
    @JvmStatic
    fun play(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int, listName: String?, createTime: Long) {
        if (songs == null) {
            return
        }
        MusicPlayerHelper.getInstance().playSongs2(listId, listType, songs.map { toSdkSongInfo(it) }, index, fromId,
            false, listName ?: "")
    }

    /** The app's player fetches songs itself, so the preload server and key are not used. */
    @JvmStatic
    fun playWithPreload(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int, preloadIp: String?, keyId: Long) {
        play(listType, listId, songs, index, fromId)
    }

    @JvmStatic
    fun playMusicList(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int) =
        play(listType, listId, songs, index, fromId)

    @JvmStatic
    fun playMusicList(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int, title: String?, titleId: Long) =
        play(listType, listId, songs, index, fromId, title, titleId)

    @JvmStatic
    fun playSongs(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int) =
        play(listType, listId, songs, index, fromId)

    @JvmStatic
    fun playSongList(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int) =
        play(listType, listId, songs, index, fromId)

    @JvmStatic
    fun playList(listType: Int, listId: Long, songs: List<SongInfo>?, index: Int, fromId: Int) =
        play(listType, listId, songs, index, fromId)

    /** The next song when [next], else the previous one. */
    @JvmStatic
    fun skip(next: Boolean, fromId: Int) {
        if (next) {
            MusicPlayerHelper.getInstance().playNext(fromId)
        } else {
            MusicPlayerHelper.getInstance().playPrevious(fromId)
        }
    }

    /** The songs of the player's list now, as the pad's songs. */
    @JvmStatic
    fun getPlayList(): List<SongInfo> =
        ArrayList((MusicPlayerHelper.getInstance().playListSongs ?: emptyList()).map { it.toPlayerSongInfo() })

    /**
     * The player's song for a pad song: the one it came from, else one made from its fields (a
     * local song by its file, another by its server type, as SongInfoParser maps them).
     */
    @JvmStatic
    fun toSdkSongInfo(song: SongInfo): SdkSongInfo = with(song) { sdkSongInfo ?: SdkSongInfo(songId = id).also {
        if (isLocalSong) {
            it.songTypeInner = SdkSongInfo.SONG_TYPE_LOCAL
        } else {
            it.songType = SongInfoParser.normalizeType(type)
        }
        it.songMid = songMid
        it.songName = name ?: ""
        it.albumId = albumId.toInt()
        it.albumMid = albumMid
        it.albumName = album
        it.singerId = singerId.toInt()
        it.singerMid = singerMid
        it.singerName = singer
        it.duration = (duration / 1000).toInt()
        it.filePath = filePath
    } }
}
