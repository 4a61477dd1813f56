/*
 * UI state for HiFi area info: a loading flag, an optional HiFiAreaInfo and an optional error,
 * defaulting to not loading with nothing loaded.
 */
package com.tencent.qqmusiccar.v2.viewmodel.hifi

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.model.hifi.HiFiAreaInfo
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

data class HiFiAreaInfoState(
    override val isLoading: Boolean = false,
    override val data: HiFiAreaInfo? = null,
    override val error: ErrorMessage? = null
) : IUiState<HiFiAreaInfo> {
    /**
     * Prints the same three fields the generated data-class toString would.
     */
    override fun toString(): String {
        return "HiFiAreaInfoState(isLoading=$isLoading, data=$data, error=$error)"
    }
}
