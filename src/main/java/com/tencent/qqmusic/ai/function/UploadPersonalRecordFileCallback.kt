/*
 * Wraps a non-null upload response callback as a function object; invoke and onResponse both
 * forward the response to it unchanged, so callers may use either entry point.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AITimbreUploadDataResponse

internal class UploadPersonalRecordFileCallback(
    private val callback: (AITimbreUploadDataResponse) -> Unit
) : (AITimbreUploadDataResponse) -> Unit {

    override fun invoke(response: AITimbreUploadDataResponse) {
        onResponse(response)
    }

    fun onResponse(response: AITimbreUploadDataResponse) {
        callback.invoke(response)
    }
}
