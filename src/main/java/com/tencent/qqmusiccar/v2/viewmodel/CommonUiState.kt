package com.tencent.qqmusiccar.v2.viewmodel

import com.tencent.qqmusiccar.v2.data.ErrorMessage

/**
 * Plain [IUiState] for pages whose state is only loading / error / data.
 */
data class CommonUiState<T>(
    override val isLoading: Boolean = false,
    override val error: ErrorMessage? = null,
    override val data: T? = null
) : IUiState<T>
