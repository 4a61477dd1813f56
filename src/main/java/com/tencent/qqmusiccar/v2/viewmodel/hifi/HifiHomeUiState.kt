/*
 * UI state for the HiFi home list. Unlike the area-info state, it starts with isLoading true, so a
 * default instance reads as loading before any items or error arrive.
 */
package com.tencent.qqmusiccar.v2.viewmodel.hifi

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeItemInfo
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

data class HifiHomeUiState(
    override val isLoading: Boolean = true,
    override val error: ErrorMessage? = null,
    override val data: List<HiFiHomeItemInfo>? = null
) : IUiState<List<HiFiHomeItemInfo>> {
    override fun toString(): String {
        return "HifiHomeUiState(isLoading=$isLoading, error=$error, data=$data)"
    }
}
