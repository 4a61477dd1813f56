/*
 * Room access for scanned local songs. insertSong reuses the key of a stored row for the same
 * file, then writes the file's local_song entry. List, folder and count queries read only
 * local_song rows with deleted = 0. Lookups by path or id ignore that flag.
 */
package com.tencent.qqmusic.common.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.tencent.qqmusic.common.db.room.entity.LocalSongEntity
import com.tencent.qqmusic.qplayer.qqmusiccommon.Util4File
import com.tencent.qqmusiccommon.room.entity.SongEntity

/**
 * Songs scanned from local files: SongEntity rows with entityType 2, joined to local_song through
 * SongEntity.songKey = local_song.songIdKey. Deleting is soft (local_song.deleted).
 */
@Dao
interface LocalSongDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSongs(entity: List<LocalSongEntity>)

    /**
     * The highest position is listed first. LocalSongDBHelper stores scan time plus index there,
     * so the latest scan comes first.
     */
    @Query("SELECT * FROM SongEntity INNER JOIN local_song ON SongEntity.songKey = local_song.songIdKey WHERE local_song.deleted = 0 AND SongEntity.entityType = 2 ORDER BY position desc")
    @Transaction
    fun getLocalSongs(): List<SongEntity>

    @Query("DELETE FROM SongEntity WHERE songKey = :songKey AND SongEntity.entityType = 2")
    fun deleteBySongKey(songKey: Long)

    @Query("UPDATE local_song SET deleted = :deleted WHERE songIdKey = :songKey")
    fun updateDeleted(songKey: Long, deleted: Boolean)

    @Update
    fun updateSong(song: SongEntity)

    /**
     * This is a case-insensitive substring match, so a filePath of Music/A.mp3 matches a.mp3. Rows
     * with a null filePath never match.
     */
    @Query("SELECT * FROM SongEntity WHERE entityType = :type AND instr(lower(filePath), lower(:filePath)) > 0")
    fun getSongsByTypeAndPath(filePath: String, type: Int): List<SongEntity>

    @Query("SELECT * FROM SongEntity INNER JOIN local_song ON SongEntity.songKey = local_song.songIdKey WHERE local_song.deleted = 0 AND local_song.parentPath = :parentPath AND SongEntity.entityType = 2")
    fun getSongsByParentPath(parentPath: String): List<SongEntity>

    /**
     * Each file is counted once per folder even when rows share a path. Empty or null paths and
     * deleted rows are left out.
     */
    @Query("SELECT parentPath, COUNT(DISTINCT filePath) as count FROM local_song WHERE filePath IS NOT NULL AND filePath != '' AND parentPath IS NOT NULL AND parentPath != '' AND deleted = 0 GROUP BY parentPath")
    fun getParentPathCounts(): List<ParentPathCount>

    @Query("SELECT * FROM SongEntity WHERE filePath = :filePath AND SongEntity.entityType = 2")
    fun getSongByFilePath(filePath: String): SongEntity?

    @Query("SELECT deleted FROM local_song WHERE songIdKey = :songIdKey")
    fun isDeleted(songIdKey: Long): Boolean

    @Query("SELECT * FROM SongEntity WHERE songId = :id AND SongEntity.entityType = 2")
    fun findSongById(id: Long): SongEntity?

    /**
     * Records a scanned file: a stored song row for the same file is brought up to date (keeping
     * its key), and the file's local_song row is written, not marked deleted.
     */
    @Transaction
    fun insertSong(song: SongEntity) {
        val path = song.filePath
        if (path != null) {
            // The stored row's key is copied into song before updateSong. A null path, or no
            // stored row for the path, skips the update.
            getSongByFilePath(path)?.let { old ->
                song.key = old.key
                updateSong(song)
            }
        }
        // The row is written with id 0 and deleted = false. A null songKey becomes 0, and
        // parentPath comes from the possibly null path.
        insertSongs(
            listOf(
                LocalSongEntity(
                    id = 0L,
                    songIdKey = song.songKey ?: 0L,
                    deleted = false,
                    filePath = path,
                    parentPath = Util4File.getParentDirectory(path)
                )
            )
        )
    }
}
