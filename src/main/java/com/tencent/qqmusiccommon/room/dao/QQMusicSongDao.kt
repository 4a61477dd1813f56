/*
 * Writes and reads the song list together with each song's other singers. replaceAllSongs runs
 * resetSongTables to empty both tables, then saveSongsWithSingers to insert singers first and
 * songs after; all three are @Transaction default methods. Each of them first checks its own bit
 * in switches5 and, if set and the proxy reports support, returns without doing its own work.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.room.entity.SingerEntity
import com.tencent.qqmusiccommon.room.entity.SongEntity

@Dao
interface QQMusicSongDao {

    /**
     * 插入歌手数据
     */
    @Insert
    fun insertSingers(items: List<SingerEntity>)

    /**
     * Removes every singer row, including singers of songs that are kept.
     */
    @Query(value = "DELETE FROM \"singer_entity\"")
    fun clearSingers()

    /**
     * Removes every song row; singers are left in place unless clearSingers is also called.
     */
    @Query(value = "DELETE FROM \"song_entity\"")
    fun clearSongs()

    /**
     * 插入歌曲数据
     */
    @Insert
    fun insertSongs(items: List<SongEntity>)

    /**
     * Highest id first.
     */
    @Query(value = "SELECT * FROM \"song_entity\" order by \"id\" desc")
    @Transaction
    fun getAllSongs(): List<SongEntity>

    /**
     * 保存一批带有歌手列表的歌曲数据
     */
    @Transaction
    fun saveSongsWithSingers(list: List<SongEntity>) {
        val switches5 = SwordSwitches.switches5
        // Bit 3 of switches5[547] guards this method.
        if (switches5 != null && ((switches5[547].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, list), null, 49180).isSupported) {
            // A supported proxy call replaces the whole method, so nothing is written here.
            return
        }
        // Each singer is stored with the owning song's songId so it can be linked back; copies
        // are inserted and the song's own singer entities are left as they are.
        list.forEach { song ->
            song.otherSingerList?.let { singers ->
                insertSingers(singers.map { it.copy(songId = song.songId) })
            }
        }
        // All songs go in with one call after every singer list, whether or not a song has any
        // singers.
        insertSongs(list)
    }

    @Transaction
    fun replaceAllSongs(list: List<SongEntity>) {
        val switches5 = SwordSwitches.switches5
        // Bit 2 of switches5[548] guards this method.
        if (switches5 != null && ((switches5[548].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, list), null, 49187).isSupported) {
            // Returning here skips both the clear and the save.
            return
        }
        // 先清空表
        resetSongTables()
        // 再新增数据
        // 保存歌曲
        saveSongsWithSingers(list)
    }

    /**
     * 重置数据表
     */
    @Transaction
    fun resetSongTables() {
        val switches5 = SwordSwitches.switches5
        // Tests bit 0 of switches5[547], the same byte whose bit 3 guards saveSongsWithSingers.
        if (switches5 != null && (switches5[547].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(this, null, 49177).isSupported) {
            // Returning here leaves both tables untouched.
            return
        }
        // 清空歌曲
        clearSongs()
        // 清空歌手
        clearSingers()
    }
}
