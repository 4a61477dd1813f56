/*
 * Submits a click statistic for the collect action, tagged with the song ID.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusic.openapisdk.model.SongInfo

/** 收藏点击上报统计。供 [PlayerFragment2.doRealCollect] 调用。 */
internal suspend fun doRealCollectStats(info: SongInfo) {
    // The action type follows the favorite state read here: 3 if the song is already a favorite,
    // otherwise 2.
    val isFav = MyFavManager.getInstance().isSongFavorite(info)
    ClickStatistics.obtainByType(1010077)
        .addSongId(info.songId)
        .setActionType(if (isFav) 3 else 2)
        .submit()
}
