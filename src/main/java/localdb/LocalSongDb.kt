package localdb

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter
import com.tencent.qqmusicpad.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo as AppSongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo as PlayerSongInfo

/**
 * The pad's scanned local songs, kept in the app's local song table (LocalSongDBHelper, in
 * ApkRoomDataBase). Writes between beginTransaction and endTransaction form one transaction of
 * that database; in batch mode the inserted songs are gathered and written together when the
 * transaction ends.
 */
class LocalSongDb {

    private var batchMode = false
    private val pendingInserts = ArrayList<AppSongInfo>()

    fun setBatchMode(batch: Boolean) {
        batchMode = batch
    }

    fun beginTransaction() {
        ApkRoomDataBase.getDatabase().beginTransaction()
    }

    fun setTransactionSuccessful() {
        flushInserts()
        ApkRoomDataBase.getDatabase().setTransactionSuccessful()
    }

    fun endTransaction() {
        pendingInserts.clear()
        ApkRoomDataBase.getDatabase().endTransaction()
    }

    /** Stores a scanned song; in batch mode it is written with the others of the transaction. */
    fun insertSong(song: SongInfo, scanned: Boolean) {
        val appSong = toAppSong(song)
        if (batchMode) {
            pendingInserts.add(appSong)
        } else {
            LocalSongDBHelper.insertSongs(listOf(appSong))
        }
    }

    /** Links the song to the folder (one of the pad's special folders) for the folder's owner. */
    fun addSongToFolder(folder: FolderInfo, song: SongInfo) {
        UserDBAdapter.insertFolderSongs(folder.uin.toString(), folder.id, listOf(PlayerSongInfo(song.id, song.type)))
    }

    /** Removes the song's row from the local songs. */
    fun deleteSong(song: SongInfo) {
        LocalSongDBHelper.deleteSong(toAppSong(song), true)
    }

    /** The stored local songs not marked deleted. */
    fun queryAllSongs(): List<SongInfo> = LocalSongDBHelper.getLocalSongList().map { toPadSong(it) }

    fun updateSong(song: SongInfo) {
        LocalSongDBHelper.updateSongs(listOf(toAppSong(song)))
    }

    /** Sets the deleted mark (state 0 clears it) of the song stored under songIdKey id. */
    fun updateDeleteState(path: String?, id: Long, dirId: String?, state: Int) {
        LocalSongDBHelper.songDao.updateDeleted(id, state != 0)
    }

    private fun flushInserts() {
        if (pendingInserts.isNotEmpty()) {
            LocalSongDBHelper.insertSongs(ArrayList(pendingInserts))
            pendingInserts.clear()
        }
    }
}

/** The app's song for a pad song: id, type, names, album, duration and file. */
internal fun toAppSong(song: SongInfo): AppSongInfo =
    AppSongInfo(songId = song.id, songType = song.type, songMid = song.mid, songName = song.name.orEmpty()).apply {
        singerName = song.artistName
        albumName = song.albumName
        duration = (song.duration / 1000).toInt()
        filePath = song.filePath
    }

/** The pad's song for one of the app's: id, type, names, album, duration and file. */
internal fun toPadSong(song: AppSongInfo): SongInfo = SongInfo(song.songId, song.songType).apply {
    mid = song.songMid.orEmpty()
    setId3Title(song.songName)
    setId3Artist(song.singerName.orEmpty())
    setId3Album(song.albumName.orEmpty())
    duration = song.duration.toLong() * 1000
    filePath = song.filePath.orEmpty()
}
