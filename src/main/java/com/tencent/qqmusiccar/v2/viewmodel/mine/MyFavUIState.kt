/*
 * Defines a UI state type for the favourites list. Its single implementation starts empty by
 * default: not loading, with no error, no data and a zero timestamp.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.model.mine.MineFavItemV3
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

interface MyFavUIState : IUiState<List<MineFavItemV3>> {
    /**
     * All of its properties are var, so code holding an instance can change it in place.
     */
    data class InvalidMyFavUIState(
        override var isLoading: Boolean = false,
        override var error: ErrorMessage? = null,
        override var data: List<MineFavItemV3>? = null,
        override var timestamp: Long = 0L
    ) : MyFavUIState
}
