/*
 * Immutable state for a song-list area: a loading flag plus recommended items, idle and empty by
 * default.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import com.tencent.qqmusiccar.v2.fragment.recommend.item.RecommendListItemInfo

data class SonglistAreaState(
    val isLoading: Boolean = false,
    val data: List<RecommendListItemInfo> = emptyList(),
)
