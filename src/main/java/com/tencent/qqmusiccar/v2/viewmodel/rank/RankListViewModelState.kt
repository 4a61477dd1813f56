package com.tencent.qqmusiccar.v2.viewmodel.rank

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.model.rank.RankGroupList
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

/**
 * Properties are private so that callers read state only through the IUiState getters.
 */
data class RankListViewModelState(
    private val isLoading: Boolean = false,
    private val error: ErrorMessage? = null,
    private val data: RankGroupList? = null
) : IUiState<RankGroupList> {
    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun getError(): ErrorMessage? {
        return error
    }

    override fun getData(): RankGroupList? {
        return data
    }
}
