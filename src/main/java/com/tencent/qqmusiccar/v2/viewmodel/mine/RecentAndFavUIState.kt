/*
 * Immutable UI state for a mixed list. The error argument has no default and must always be
 * passed; the timestamp defaults to the time of creation.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

data class RecentAndFavUIState(
    override val isLoading: Boolean = false,
    override val error: ErrorMessage?,
    override val data: List<Any>? = null,
    override val timestamp: Long = System.currentTimeMillis()
) : IUiState<List<Any>>
