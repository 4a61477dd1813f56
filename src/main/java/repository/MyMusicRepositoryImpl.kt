package repository

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusic.openapisdk.model.SongInfo as AppSongInfo

/**
 * [MyMusicRepository] on the app's own music data (its songs turned into the pad's songs): the local song manager's scanned and
 * downloaded songs, the favourite manager's liked songs, the recent-play manager's list, the
 * folder manager's made and collected song lists, and the local media library for deleting.
 */
class MyMusicRepositoryImpl : MyMusicRepository {

    override fun getLocalSongs(): List<SongInfo> =
        LocalSongManager.getInstance().getLocalSongsByType(LocalItemType.TYPE_SCAN).map { toPadSong(it) }

    override fun getDownloadSongs(): List<SongInfo> =
        LocalSongManager.getInstance().getLocalSongsByType(LocalItemType.TYPE_DOWNLOAD).map { toPadSong(it) }

    override fun getFavorSongs(): List<SongInfo> = MyFavManager.getInstance().favSongs.orEmpty().map { toPadSong(it) }

    override fun getRecentPlaySongs(): List<SongInfo> =
        SimpleRecentPlayListManager.getInstance().getRecentPlayingSongs(false).map { toPadSong(it) }

    override fun removeRecentPlaySong(songInfo: SongInfo): SongInfo {
        SimpleRecentPlayListManager.getInstance().deleteSongs(listOf(toAppSong(songInfo)))
        return songInfo
    }

    override fun addRecentPlaySong(songInfo: SongInfo): SongInfo {
        SimpleRecentPlayListManager.getInstance().insertSongToRecentPlay(toAppSong(songInfo))
        return songInfo
    }

    override fun getCreatedFolders(): List<FolderInfo> = MyFolderManager.getInstance().selfFolders

    override fun getCollectFolders(): List<FolderInfo> = MyFolderManager.getInstance().favFolders.orEmpty()

    override fun deleteSong(songInfo: SongInfo, deleteFile: Boolean): Boolean =
        LocalMediaScanManager.getInstance().deleteLocalSong(toAppSong(songInfo), deleteFile)

    override fun deleteLocalSongs(songs: List<SongInfo>, deleteFile: Boolean): Boolean =
        songs.map { deleteSong(it, deleteFile) }.all { it }

    override fun deleteSongs(songs: List<SongInfo>, deleteFile: Boolean): Boolean =
        songs.map { deleteSong(it, deleteFile) }.all { it }

    private fun toPadSong(song: AppSongInfo): SongInfo = AppSongs.toPadSong(song)

    /**
     * The app's song for one of the pad's: the one the local, downloaded, liked or recent lists
     * hold under its id and type (or file), else one made from its id, type, names and file.
     */
    private fun toAppSong(song: SongInfo): AppSongInfo {
        val manager = LocalSongManager.getInstance()
        val known = manager.getLocalSongsByType(LocalItemType.TYPE_ALL) +
            MyFavManager.getInstance().favSongs.orEmpty() +
            SimpleRecentPlayListManager.getInstance().getRecentPlayingSongs(false)
        return known.firstOrNull {
            (song.id != 0L && it.songId == song.id && it.songType == song.type) ||
                (song.id == 0L && !song.filePath.isNullOrEmpty() && it.filePath == song.filePath)
        } ?: AppSongs.toAppSong(song)
    }
}
