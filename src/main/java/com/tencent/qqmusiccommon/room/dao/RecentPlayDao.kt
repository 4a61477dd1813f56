/*
 * Pages through song_entity in ascending id order around a given song. getRecentSongsPage counts
 * all rows and the rows with smaller ids, picks a start offset that roughly centres the song in a
 * window of limit rows, and then reads that range with LIMIT and OFFSET.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.room.entity.SongEntity

@Dao
interface RecentPlayDao {
    /**
     * Counts every row in song_entity.
     */
    @Query(value = "SELECT COUNT(*) FROM \"song_entity\"")
    fun countSongs(): Int

    /**
     * Counts ids strictly below songId; for stored ids 10, 20 and 30 with songId 30, it returns 2.
     */
    @Query(value = "SELECT COUNT(*) FROM \"song_entity\" WHERE \"id\" < :songId")
    fun countSongsBefore(songId: Long): Int

    //偏移量和rows，偏移量表示从第几行开始读取
    @Query(value = "SELECT * FROM \"song_entity\" order by \"id\" asc limit :rows offset :qOffset")
    fun getSongsRange(qOffset: Int, rows: Int): List<SongEntity>

    /**
     * With total 100 and limit 20: a count of 50 gives currentPos 49, then 49+10 < 100, so the
     * offset is 39. A count of 95 gives 94+10 ≥ 100, so the offset is 80, the last 20 rows. A
     * count of 0 gives currentPos -1, which clamps to offset 0.
     */
    @Transaction
    fun getRecentSongsPage(songId: Long, limit: Int): List<SongEntity> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[548].toInt() shr 4) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songId, limit), null, 49189)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as List<SongEntity>
            }
        }
        // 获取总的歌曲数量
        val total = countSongs()
        // 获取当前歌曲在列表中的位置
        val currentPos = countSongsBefore(songId) - 1
        // limit / 2 is integer division, so a limit of 5 uses 2. When the window would run past
        // the end, it is pinned to the last limit rows, and coerceAtLeast(0) covers a total
        // smaller than limit.
        val offset = if (currentPos + limit / 2 >= total) {
            (total - limit).coerceAtLeast(0)
        } else {
            (currentPos - limit / 2).coerceAtLeast(0)
        }
        // An empty table skips the range query and returns an empty list.
        return if (total > 0) {
            getSongsRange(offset, limit)
        } else {
            emptyList()
        }
    }
}
