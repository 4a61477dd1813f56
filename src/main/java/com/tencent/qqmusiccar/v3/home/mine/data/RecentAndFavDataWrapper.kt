package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentAndFavUIState

/**
 * One row of the mine page's recent / favourite / local cards: [type] 1 recently played,
 * 2 favourites, 3 local music, with the row's current [uiState].
 */
data class RecentAndFavDataWrapper(
    val type: Int,
    val uiState: RecentAndFavUIState
)
