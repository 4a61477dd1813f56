/*
 * Holds the list screen's loading flag, error and data, and gives it value equality over all three
 * fields so StateFlow can skip a repeated state.
 */
package com.tencent.qqmusiccar.v2.viewmodel.hifi

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

class SurroundSoundAlbumListUiState(
    override val isLoading: Boolean = false,
    override val error: ErrorMessage? = null,
    override val data: Any? = null
) : IUiState<Any> {

    /**
     * Fields are compared one by one. A data value of a fresh Any() equals only itself, so two
     * success states built separately are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurroundSoundAlbumListUiState) return false

        if (this.isLoading != other.isLoading) return false
        if (this.error != other.error) return false
        if (this.data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SurroundSoundAlbumListUiState(isLoading=$isLoading, error=$error, data=$data)"
    }

}
