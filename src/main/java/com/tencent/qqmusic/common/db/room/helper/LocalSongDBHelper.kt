package com.tencent.qqmusic.common.db.room.helper

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.dao.LocalSongDao
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.room.entity.SongEntity
import com.tencent.qqmusiccommon.room.entity.toSongEntity
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Songs scanned from local files, kept in the app database (ApkRoomDataBase): a SongEntity row
 * with entityType 2 per file plus its local_song row (see LocalSongDao). Deleting marks the
 * local_song row deleted; the blocking calls must run off the main thread.
 */
object LocalSongDBHelper {
    private const val TAG = "LocalSongDBHelper"

    /** SongEntity.entityType of a song scanned from local files. */
    private const val ENTITY_TYPE_LOCAL = 2

    @JvmStatic
    val songDao: LocalSongDao
        get() = ApkRoomDataBase.getDatabase().localSongDao

    /** The local songs not marked deleted, newest first. */
    @JvmStatic
    fun getLocalSongList(): List<SongInfo> = songDao.getLocalSongs().map { it.toSongInfo() }

    @JvmStatic
    fun getAllSongs(): List<SongInfo> = runBlocking(Dispatchers.IO) { AllSongsLambda().invoke() }

    /** Downloaded songs; they live in the download data store, not in this table. */
    @JvmStatic
    fun getDownloadSongs(): List<SongInfo> = runBlocking(Dispatchers.IO) { DownloadSongsLambda().invoke() }

    /** The stored rows of the scanned songs (not marked deleted), newest first. */
    @JvmStatic
    fun getScanSongs(): List<SongEntity> = songDao.getLocalSongs()

    /** Songs of one folder (by parent directory path); null when the DAO gives no list. */
    @JvmStatic
    fun getSongsByFolderPath(folderPath: String): List<SongInfo>? = FolderSongsLambda(folderPath).invoke()

    /** Parent directory path of the local songs mapped to the number of their files. */
    suspend fun queryAllFolder(): Map<String, Int> = withContext(Dispatchers.IO) { LocalDirInfoLambda().invoke() }

    @JvmStatic
    fun getSongByFilePath(filePath: String?): SongInfo? {
        if (filePath.isNullOrEmpty()) return null
        return songDao.getSongByFilePath(filePath)?.toSongInfo()
    }

    @JvmStatic
    fun getSongById(songId: Long): SongInfo? = songDao.findSongById(songId)?.toSongInfo()

    /** Local songs whose file path contains the given name (or path part). */
    @JvmStatic
    fun getSongsByFileName(fileName: String): List<SongInfo> =
        songDao.getSongsByTypeAndPath(fileName, ENTITY_TYPE_LOCAL).map { it.toSongInfo() }

    /** True when the song's file is stored and not marked deleted. */
    @JvmStatic
    fun isSongExist(songInfo: SongInfo?): Boolean {
        if (songInfo == null) return false
        val path = songInfo.filePath
        if (path.isNullOrEmpty()) return false
        val entity = songDao.getSongByFilePath(path) ?: return false
        return !songDao.isDeleted(entity.songKey ?: songInfo.key)
    }

    /**
     * Stores scanned songs: a file already stored gets its row brought up to date, a new file a new
     * row (placed first in the newest-first order). False when writing failed.
     */
    @JvmStatic
    fun insertSongs(songs: List<SongInfo>?): Boolean {
        if (songs.isNullOrEmpty()) return true
        return try {
            val database = ApkRoomDataBase.getDatabase()
            database.runInTransaction {
                val now = System.currentTimeMillis()
                songs.forEachIndexed { index, song ->
                    val entity = toLocalEntity(song, now + index)
                    val path = entity.filePath
                    if (path == null || songDao.getSongByFilePath(path) == null) {
                        database.apkSongDao.insertSongEntities(listOf(entity))
                    }
                    songDao.insertSong(entity)
                }
            }
            true
        } catch (e: Exception) {
            MLog.e(TAG, "insertSongs", e)
            false
        }
    }

    /**
     * Brings the stored rows of these songs up to date (found by file path, else by song id);
     * songs not stored are skipped. False when writing failed.
     */
    @JvmStatic
    fun updateSongs(songs: List<SongInfo>?): Boolean {
        if (songs.isNullOrEmpty()) return true
        return try {
            ApkRoomDataBase.getDatabase().runInTransaction {
                songs.forEach { song ->
                    val old = song.filePath?.let { songDao.getSongByFilePath(it) }
                        ?: songDao.findSongById(song.songId)
                    if (old != null) {
                        val entity = toLocalEntity(song, old.position)
                        entity.key = old.key
                        songDao.updateSong(entity)
                    }
                }
            }
            true
        } catch (e: Exception) {
            MLog.e(TAG, "updateSongs", e)
            false
        }
    }

    /**
     * Removes a song from the local songs: its local_song row is marked deleted, and with
     * removeRow its SongEntity row is dropped as well.
     */
    @JvmStatic
    fun deleteSong(songInfo: SongInfo?, removeRow: Boolean): Boolean {
        if (songInfo == null) return false
        return try {
            val songKey = songInfo.filePath?.let { songDao.getSongByFilePath(it) }?.songKey ?: songInfo.key
            ApkRoomDataBase.getDatabase().runInTransaction {
                songDao.updateDeleted(songKey, true)
                if (removeRow) {
                    songDao.deleteBySongKey(songKey)
                }
            }
            true
        } catch (e: Exception) {
            MLog.e(TAG, "deleteSong", e)
            false
        }
    }

    /** Marks the song deleted from the local songs, keeping its row. */
    @JvmStatic
    fun deleteLocalSong(songInfo: SongInfo?): Boolean = deleteSong(songInfo, false)

    private fun toLocalEntity(song: SongInfo, position: Long): SongEntity = song.toSongEntity().apply {
        entityType = ENTITY_TYPE_LOCAL
        songKey = song.key
        this.position = position
    }
}
