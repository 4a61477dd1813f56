package repository

import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusic.entity.song.SongInfo

/**
 * Source of the user's own music for the "my music" use cases: local, downloaded, favourite and
 * recently played songs, and the created and collected song lists. The use cases call it off
 * the main thread.
 */
interface MyMusicRepository {
    /** Songs found on the device. */
    fun getLocalSongs(): List<SongInfo>

    /** Songs downloaded into the app. */
    fun getDownloadSongs(): List<SongInfo>

    /** Songs of the "I like" list. */
    fun getFavorSongs(): List<SongInfo>

    /** Recently played songs, newest first. */
    fun getRecentPlaySongs(): List<SongInfo>

    /** Removes the song from the recently played list and returns it. */
    fun removeRecentPlaySong(songInfo: SongInfo): SongInfo

    /** Puts the song at the front of the recently played list and returns it. */
    fun addRecentPlaySong(songInfo: SongInfo): SongInfo

    /** Song lists the user made. */
    fun getCreatedFolders(): List<FolderInfo>

    /** Song lists the user collected. */
    fun getCollectFolders(): List<FolderInfo>

    /** Removes a local song, and its file too when [deleteFile]; true when it was removed. */
    fun deleteSong(songInfo: SongInfo, deleteFile: Boolean): Boolean

    /** Removes local songs, and their files too when [deleteFile]; true when all were removed. */
    fun deleteLocalSongs(songs: List<SongInfo>, deleteFile: Boolean): Boolean

    /** Removes downloaded songs, and their files too when [deleteFile]; true when all were removed. */
    fun deleteSongs(songs: List<SongInfo>, deleteFile: Boolean): Boolean
}
