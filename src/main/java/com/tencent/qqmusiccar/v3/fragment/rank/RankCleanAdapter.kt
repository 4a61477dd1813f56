/*
 * A CleanAdapter for rank lists that registers RankSubItemViewHolder as it is built and carries an
 * optional playSong callback, null until set.
 */
package com.tencent.qqmusiccar.v3.fragment.rank

import android.content.Context
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter

/**
 * 榜单列表使用的 CleanAdapter
 */
class RankCleanAdapter(
    context: Context,
) : CleanAdapter(context) {
    /** 播放歌曲回调 */
    var playSong: ((SongInfo) -> Unit)? = null

    init {
        registerHolders(RankSubItemViewHolder::class.java)
    }
}
