/*
 * Holds the rank list screen's UI state: a loading flag, an optional error and optional rank group
 * data, all defaulting to empty.
 */
package com.tencent.qqmusiccar.v2.viewmodel.rank

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.model.rank.RankGroupList
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

data class RankListViewModelState(
    override val isLoading: Boolean = false,
    override val error: ErrorMessage? = null,
    override val data: RankGroupList? = null
) : IUiState<RankGroupList>
