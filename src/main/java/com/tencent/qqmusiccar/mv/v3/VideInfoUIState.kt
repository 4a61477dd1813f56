/*
 * Video loading state with its detail and error code, compared by value on those three fields,
 * defaulting to IDLE with no data.
 */
package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState

data class VideInfoUIState(
    val loadState: QQMusicCarUIState = QQMusicCarUIState.IDLE,
    val data: MediaResDetail? = null,
    val errorCode: Int = 0
) {
    /**
     * States are equal only when all three fields match; data is compared with MediaResDetail's
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideInfoUIState) return false

        if (loadState != other.loadState) return false
        if (data != other.data) return false
        if (errorCode != other.errorCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = loadState.hashCode()
        // A null detail contributes 0, which keeps the hash consistent with equals.
        result = result * 31 + (data?.hashCode() ?: 0)
        result = result * 31 + errorCode
        return result
    }

    override fun toString(): String {
        return "VideInfoUIState(loadState=$loadState, data=$data, errorCode=$errorCode)"
    }
}
