/*
 * Holds an area's loading flag, album list and error. Equality and hashing cover all three fields,
 * so identical states compare equal in flows and collections.
 */
package com.tencent.qqmusiccar.v2.viewmodel.hifi

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

class SurroundSoundAreaInfoState(
    override val isLoading: Boolean = false,
    override val data: List<Detail>? = null,
    override val error: ErrorMessage? = null
) : IUiState<List<Detail>> {

    /**
     * data uses the list's own equals, so lists holding equal items in the same order count as
     * equal, even when they are different instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurroundSoundAreaInfoState) return false

        if (this.isLoading != other.isLoading) return false
        if (this.data != other.data) return false
        if (this.error != other.error) return false

        return true
    }

    /**
     * Combines the fields in the order equals checks them and uses 0 for null, so equal states get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SurroundSoundAreaInfoState(isLoading=$isLoading, data=$data, error=$error)"
    }
}
