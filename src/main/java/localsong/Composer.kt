package localsong

import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusic.entity.song.SongInfo
import localdb.toAppSong
import localdb.toPadSong

/** Reads and clears the scanned local songs of the app's local song table, as pad songs. */
class Composer {

    /** The stored local songs not marked deleted. */
    fun queryAll(): List<SongInfo> = LocalSongDBHelper.getLocalSongList().map { toPadSong(it) }

    fun getCount(): Int = LocalSongDBHelper.getLocalSongList().size

    /** Drops every stored local song, so the next scan stores them again. */
    fun deleteAll() {
        LocalSongDBHelper.getLocalSongList().forEach { LocalSongDBHelper.deleteSong(it, true) }
    }
}
