/*
 * Holds an ordered, thread-safe list of songs with a list id and type, and supports lookup,
 * insertion, removal, replacement and reordering. Subclasses supply how a song's id is read
 * (getSongId) and how changes are reported (notifyChanged). addToNext is the main mutation path.
 * It finds the song by id, then inserts it, moves it or ignores the call, and then reports the
 * target position, the old index and whether a move happened. Insertion positions are clamped, so
 * an out-of-range position appends to the end.
 */
package com.tencent.qqmusic.qplayer.core.player.playlist

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.songinfo.ISongInfo
import java.util.concurrent.CopyOnWriteArrayList

abstract class MusicPlayList<SIB : ISongInfo> {

    /**
     * 歌单id
     */
    internal var listId: Long = 0L

    /**
     * 歌单类型
     */
    internal var type: Int = 0

    /**
     * 歌曲列表
     */
    private val songList = CopyOnWriteArrayList<SIB>()

    fun getListId(): Long = listId

    fun getType(): Int = type

    val playListType: Int get() = type

    val playListId: Long get() = listId

    /**
     * Returns the first index whose id matches, so if the list holds duplicates the earlier copy
     * wins; a null id gives -1.
     */
    fun indexOfSongId(songId: Long?): Int {
        var index = -1
        songId?.let {
            for ((idx, songInfo) in songList.withIndex()) {
                if (getSongId(songInfo) == songId) {
                    return idx
                }
            }
        }
        return index
    }

    open fun clear() {
        songList.clear()
    }

    /**
     * Out-of-range positions, negative or at least the size, return null rather than throwing.
     */
    fun getSong(position: Int): SIB? {
        if (position < 0) {
            return null
        }
        if (position >= songList.size) {
            return null
        }
        return songList[position]
    }

    fun getSize(): Int = songList.size

    fun isEmpty(): Boolean = songList.isEmpty()

    fun findSongById(songId: Long): SIB? {
        for (songInfo in songList) {
            if (getSongId(songInfo) == songId) {
                return songInfo
            }
        }
        return null
    }

    fun getStatus(): Int {
        return 0
    }

    /**
     * Replaces the id, the type and the entire contents.
     */
    open fun reset(listId: Long, type: Int, songInfoList: List<SIB>) { // 重置为新的播放列表
        this.listId = listId
        this.type = type
        songList.clear()
        songList.addAll(songInfoList)
    }

    fun insert(songInfo: SIB, position: Int): Boolean = insertList(listOf(songInfo), position)

    /**
     * An empty input is rejected with false and leaves the list unchanged.
     */
    fun insertList(insertSongInfoList: List<SIB>, position: Int): Boolean {
        if (insertSongInfoList.isEmpty()) {
            QLog.error("IPlayList", "insert error insert list is empty")
            return false
        }
        // A position past the end or negative appends. With size 4, both 7 and -1 become index 4.
        val insertIndex = if (position > this.songList.size || position < 0) {
            this.songList.size
        } else {
            position
        }
        QLog.info("IPlayList", "insert index = $position, position = $insertIndex")
        return try {
            this.songList.addAll(insertIndex, insertSongInfoList)
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/playlist/MusicPlayList", "insert")
            false
        }
    }

    fun addToNext(songInfo: SIB, currentPlayIndex: Int): Boolean {
        // The lookup is by id, not by equals, so an equal-id copy already in the list counts as
        // present.
        val oldIndex = indexOfSongId(getSongId(songInfo))
        // 移动的batch message
        var batchMove = false
        // 当前歌曲不在歌单中，直接将歌曲插入当前位置的后面
        val isSuccess = if (oldIndex < 0) {
            insert(songInfo, currentPlayIndex + 1)
        } else {
            // 要添加的歌曲id和当前歌曲id一致
            if (oldIndex == currentPlayIndex) {
                QLog.info("IPlayList", "addToNext same song ignore")
                return false
            } else {
                val specialNeed = PlayerManagerImpl.mainSpecialNeedInterface
                val isRollback = specialNeed?.getFunctionConfig()?.lyricsShown ?: false
                // 按配置直接插入，不移除原位置的歌曲
                if (QQMusicConfigNew.isCarModeEnabled() && !isRollback) {
                    // This branch adds a second copy and leaves the old one in place, so the list
                    // can then hold the same id twice.
                    insert(songInfo, currentPlayIndex + 1)
                } else {
                    // 要添加的歌曲在当前歌曲位置的前面，将其移动到当前位置后面
                    if (oldIndex < currentPlayIndex) {
                        batchMove = true
                        // The insert must come before the remove. With [A,B,C,D], current 2 and
                        // song A, inserting at 3 gives [A,B,C,A,D], and removing index 0 gives
                        // [B,C,A,D], so A lands right after C. Removing first would shift the
                        // current index.
                        val success = insert(songInfo, currentPlayIndex + 1)
                        removeAt(oldIndex)
                        success
                    } else {
                        // 要添加的歌曲之前就在当前歌曲后面了，不处理了
                        if (oldIndex == currentPlayIndex + 1) {
                            QLog.info("IPlayList", "addToNext ignore")
                            return false
                        } else {
                            batchMove = true
                            // Here the remove comes first, because the old index lies beyond the
                            // insert point. With [A,B,C,D], current 0 and song D, the result is
                            // [A,D,B,C].
                            removeAt(oldIndex)
                            insert(songInfo, currentPlayIndex + 1)
                        }
                    }
                }
            }
        }
        // Reached only when the song was inserted or moved; the same-position and already-next
        // cases return before this.
        notifyChanged(currentPlayIndex + 1, oldIndex, batchMove)
        return isSuccess
    }

    fun removeAt(position: Int): SIB {
        return songList.removeAt(position)
    }

    fun removeSong(songInfo: SIB): Boolean {
        return songList.remove(songInfo)
    }

    fun isSpecialType(): Boolean {
        return type == 1 ||
            type == 28 ||
            type == 29 ||
            type == 30
    }

    fun isAlbumType(): Boolean {
        return 5 == getType()
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getSongs(): List<SIB> = songList

    open fun replaceSong(songInfo: SIB): Boolean {
        // Matches by equals, not by id, and replaces only the first match.
        val index = songList.indexOf(songInfo)
        if (index < 0) return false
        songList[index] = songInfo
        return true
    }

    fun replaceSongs(updateSongInfoList: List<SIB>): Boolean {
        var isSuccess = false
        updateSongInfoList.forEach {
            // The non-short-circuit or still calls replaceSong for every element, and the result
            // is true if any replacement succeeded.
            isSuccess = isSuccess or replaceSong(it)
        }
        return isSuccess
    }

    abstract fun getSongId(songInfo: SIB): Long

    abstract fun notifyChanged(position: Int, oldIndex: Int, isMove: Boolean)

    companion object
}
