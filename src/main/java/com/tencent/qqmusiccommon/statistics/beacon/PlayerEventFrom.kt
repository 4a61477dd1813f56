/*
 * Submits a click statistic of the given type carrying the current song's id (0 when no song is
 * set), "others" as string4, and then any extra entries from types.
 */
package com.tencent.qqmusiccommon.statistics.beacon

import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

object PlayerEventFrom {

    fun report(type: Int, types: Map<String, String>?) {
        val clickStatistics = ClickStatistics.obtainByType(type)
        val song = MusicPlayerHelper.getInstance().currentSong
        clickStatistics
                .addSongId(song?.songId ?: 0L)
                .addString4("others")
                .also { if (types != null) it.putAll(types) }
                .submit()
    }
}
