/*
 * Holds an allocation response: a result code, config text and a timestamp string.
 */
package com.tencent.qqmusiccar.v2.model.home

import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class UnifiedAllocateResp(
    val code: Int = 0,
    val config: String = "",
    val timestamp: String = "0"
) : QQMusicCarBaseRepo() {

    /**
     * Values to compare with code; ALLOCATE_UPDATE equals the default zero.
     */
    companion object {
        const val ALLOCATE_NO_UPDATE = 60002
        const val ALLOCATE_UPDATE = 0
    }
}
