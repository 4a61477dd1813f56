/*
 * Saves and restores the player's last playlist and playback state in a Room database, with a size
 * limit read from MMKV. Writes run in launched IO jobs under one mutex, and each one clears its
 * tables before inserting, so stored data is replaced rather than merged. Saving is skipped unless
 * the function config has autoPlay enabled. Reads also launch jobs and pass results to the
 * caller's block from inside the job. buildPlayerState takes a snapshot of MusicPlayerHelper that
 * setLastPlayerState can persist.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.room.QQMusicDatabase
import com.tencent.qqmusiccommon.room.entity.PlayerStateEntity
import com.tencent.qqmusiccommon.room.entity.toEntityList
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PlayerDataStoreManager {
    private const val TAG = "LastSongListManager"

    private var lastPlayMode = 0
    private var lastPlayListSize = 0
    /**
     * Only the clear-then-insert writes take this lock, so one job's reset cannot run between
     * another job's clear and insert; reads do not take it.
     */
    private val storeMutex: Mutex = Mutex()

    private suspend fun queryLastPlayList(songId: Long, limitSize: Int): List<SongInfo> =
        withContext(Dispatchers.IO) {
            val sourceList = QQMusicDatabase.database.recentPlayDao().getRecentSongsPage(
                songId,
                // a non-positive limit means no limit
                if (limitSize <= 0) Int.MAX_VALUE else limitSize
            )
            QLog.info(TAG, "[getLastPlayListByLimit] get list size: ${sourceList.size}, songId: $songId, limitSize: $limitSize")
            sourceList.map {
                it.toSongInfo().apply {
                    songMark = SongInfo.SongMark(null, null, null, System.currentTimeMillis(), "RestorePlaylist")
                }
            }
        }

    /**
     * An unset key returns -1, which queryLastPlayList turns into Int.MAX_VALUE.
     */
    private suspend fun queryLastPlayListSize(): Int =
        SimpleMMKV.mmkv.getInt("KEY_LIMIT_LAST_PLAYLIST_SIZE", -1)

    /**
     * This is false when the interface, the config or autoPlay is null or false; only an explicit
     * true allows saving.
     */
    private fun needSave(): Boolean =
        PlayerManagerImpl.mainSpecialNeedInterface?.getFunctionConfig()?.autoPlay == true

    fun clearAllPlayListData() {
        AppScope.instance.launchIO {
            QLog.info(TAG, "[clearAllPlayListData]")
            // Both the song tables and the player-state rows are cleared together while the write
            // lock is held.
            storeMutex.withLock {
                QQMusicDatabase.database.qQMusicSongDao().resetSongTables()
                QQMusicDatabase.database.qQMusicPlayerDao().clearPlayerStates()
            }
        }
    }

    fun buildPlayerState(): PlayerStateEntity {
        // With no current song, the stored songId is 0.
        val songId = MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L
        val playMode = MusicPlayerHelper.getInstance().playMode
        // 105 is the shuffle play mode; only then the shuffle order is kept
        val shuffleListStr = if (playMode == 105) {
            // For example, a shuffle list of 3, 1, 2 is stored as "3, 1, 2".
            MusicPlayerHelper.getInstance().shuffleList.joinToString(separator = ", ")
        } else {
            ""
        }
        val playListType = MusicPlayerHelper.getInstance().playListType
        val playListId = MusicPlayerHelper.getInstance().playListId
        return PlayerStateEntity(songId, playMode, shuffleListStr, playListType, playListId)
    }

    fun getLastPlayListByLimit(songId: Long, block: (List<SongInfo>) -> Unit): Job =
        AppScope.instance.launchIO {
            // The limit is read first, so it caps this query.
            val limitListSize = queryLastPlayListSize()
            block(queryLastPlayList(songId, limitListSize))
        }

    fun getLastPlayerState(block: (PlayerStateEntity?) -> Unit): Job =
        AppScope.instance.launchIO {
            getLastPlayerStateInternal(block)
        }

    private fun getLastPlayerStateInternal(block: (PlayerStateEntity?) -> Unit) {
        // Only the first stored row is used; an empty table passes null to block.
        val entity = QQMusicDatabase.database.qQMusicPlayerDao().getPlayerStates().firstOrNull()
        block(entity)
    }

    fun setLastPlayerState(entity: PlayerStateEntity) {
        if (!needSave()) {
            QLog.info(TAG, "[setLastPlayerState] not need to save")
            return
        }
        // These fields are set on the caller's thread before the write job runs.
        lastPlayMode = entity.playMode
        lastPlayListSize = entity.shuffleListItems.size
        AppScope.instance.launchIO {
            storeMutex.withLock { setLastPlayerStateInternal(entity) }
        }
    }

    private suspend fun setLastPlayerStateInternal(entity: PlayerStateEntity) {
        // Clearing before the insert leaves a single state row after each write on this path.
        QQMusicDatabase.database.qQMusicPlayerDao().clearPlayerStates()
        QLog.info(TAG, "[setLastPlayerState] Deleted all copy last player state entity : $entity")
        QQMusicDatabase.database.qQMusicPlayerDao().insertPlayerState(entity)
    }

    fun getLastAllSong(block: (List<SongInfo>) -> Unit): Job =
        AppScope.instance.launchIO {
            QLog.info(TAG, "[getLastAllSong] enter")
            val sourceList = QQMusicDatabase.database.qQMusicSongDao().getAllSongs()
            QLog.info(TAG, "[getLastAllSong] get list size ${sourceList.size}")
            val list = mutableListOf<SongInfo>()
            // Rows whose toSongInfo result is null are dropped, so the list can be shorter than
            // sourceList.
            for (song in sourceList) {
                val tmpSong = song.toSongInfo()
                if (tmpSong != null) {
                    list.add(tmpSong)
                }
            }
            block(list)
        }

    fun storePlayList(list: List<SongInfo>) {
        if (!needSave()) {
            QLog.info(TAG, "[storePlayList] not need to save")
            return
        }
        // The size is taken when the call is made and checked against the converted entities
        // inside the locked write.
        val size = list.size
        AppScope.instance.launchIO {
            storeMutex.withLock { storePlayListInternal(size, list) }
        }
    }

    private suspend fun storePlayListInternal(listSize: Int, list: List<SongInfo>) {
        // The tables are reset before the size check. If 10 songs convert to only 9 entities,
        // nothing is inserted and the tables stay empty.
        QQMusicDatabase.database.qQMusicSongDao().resetSongTables()
        list.toEntityList().takeIf {
            it.size == listSize
        }?.let {
            // The timing is used only in the log line below.
            val startTime = System.currentTimeMillis()
            QQMusicDatabase.database.qQMusicSongDao().saveSongsWithSingers(it)
            val costTime = System.currentTimeMillis() - startTime
            QLog.info(TAG, "[storePlayListInternal] check play mode: ${MusicPlayerHelper.getInstance().playMode}. costTime: $costTime, " +
                    "insert ${it.size} records")
        }
    }
}
