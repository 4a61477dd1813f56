package com.tencent.qqmusic.common.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tencent.qqmusic.common.db.room.entity.HistoryPlayListEntity
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.room.entity.SongEntity
import com.tencent.qqmusiccommon.room.entity.toSongEntity

/**
 * Song detail rows of the app database. Plain song rows (entityType NULL) back the favourite and
 * recent tables; rows with entityType [ENTITY_TYPE_HISTORY_LIST] hold the songs of a history play
 * list, entityId being the HistoryPlayListEntity id and position the song's place in the list.
 */
@Dao
interface ApkSongDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSongEntities(songs: List<SongEntity>)

    @Query("DELETE FROM SongEntity WHERE songId IN (:songIds) AND entityType IS NULL")
    fun deleteSongsByIds(songIds: List<Long>)

    @Query("SELECT * FROM SongEntity WHERE songId = :id AND entityType IS NULL LIMIT 1")
    fun getSongById(id: Long): SongEntity?

    @Query("SELECT * FROM SongEntity WHERE entityType = 1 AND entityId = :listId ORDER BY position")
    fun getSongsByListId(listId: Long): List<SongEntity>

    @Query("DELETE FROM SongEntity WHERE entityType = 1 AND entityId = :listId")
    fun deleteSongsByListId(listId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistoryPlayListEntity(entity: HistoryPlayListEntity): Long

    /**
     * Stores the songs' details, replacing the earlier plain row of each song.
     */
    @Transaction
    fun insertSongs(songInfos: List<SongInfo>) {
        if (songInfos.isEmpty()) return
        deleteSongsByIds(songInfos.map { it.songId })
        insertSongEntities(songInfos.map { it.toSongEntity() })
    }

    /**
     * Records a play list that was played: a new HistoryPlayListEntity row stamped with the current
     * time, and its songs in list order.
     */
    @Transaction
    fun insertHistoryPlayList(songs: List<SongEntity>, name: String, listType: Int, listId: Long) {
        val id = insertHistoryPlayListEntity(
            HistoryPlayListEntity(name, System.currentTimeMillis(), listType, listId, songs.size)
        )
        deleteSongsByListId(id)
        insertSongEntities(songs.mapIndexed { index, song ->
            song.copy(entityType = ENTITY_TYPE_HISTORY_LIST, entityId = id, position = index.toLong())
        })
    }

    companion object {
        const val ENTITY_TYPE_HISTORY_LIST = 1
    }
}
