/*
 * Carries a profile page's loading flag, optional error and optional DetailProfile through the
 * IUiState contract.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.viewmodel.IUiState
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile

/**
 * Defaults give an idle state: not loading, no error, no data.
 */
data class ProfilePageUiState(
    override val isLoading: Boolean = false,
    override val error: ErrorMessage? = null,

    override val data: DetailProfile? = null
) : IUiState<DetailProfile>
