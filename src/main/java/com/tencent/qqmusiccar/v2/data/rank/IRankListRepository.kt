/*
 * Declares suspending loads of one chart's songs by topId with an offset and page size, and of the
 * grouped chart list for a period.
 */
package com.tencent.qqmusiccar.v2.data.rank

import com.tencent.qqmusiccar.v2.model.rank.RankDetailRespGson
import com.tencent.qqmusiccar.v2.model.rank.RankGroupList
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility

interface IRankListRepository : IPlayListAbility {

    suspend fun fetchRankSongList(topId: Int, offset: Int, num: Int, needHeader: Boolean = false): RankDetailRespGson?

    suspend fun fetchRankList(period: Int = 1): RankGroupList?
}
