/*
 * Groups two separate singer lists; both default to empty but are nullable, so a missing field may
 * still arrive as null.
 */
package com.tencent.qqmusic.openapisdk.model.response

import com.tencent.qqmusic.openapisdk.model.Singer

data class HotSingerWithRecommend(
        val hotSingerList: List<Singer>? = emptyList(),
        /**
         * 为你推荐歌手
         */
        val singerList: List<Singer>? = emptyList()
)
