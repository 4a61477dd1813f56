/*
 * Dispatches a play request by type. Type 104 resumes playback, type 201 delegates to
 * playFavourite with favIndex, and every other type returns a JSON error body.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.service.bridgedata.EmptyBridgeInfoList
import com.tencent.qqmusiccar.service.bridgedata.SuccessBridgeInfoList
import com.tencent.qqmusiccommon.util.music.ControlForThird

internal suspend fun playFolderTypeBody(
    type: Int,
    favIndex: Int
): String? {
    return when (type) {
        // If resumePlayback returns false, the result is an EmptyBridgeInfoList with code 109.
        104 -> ThirdApiDataSourceBridge.gson.toJson(
            if (ControlForThird.resumePlayback()) {
                SuccessBridgeInfoList()
            } else {
                EmptyBridgeInfoList("failed start play personal radio.").apply {
                    code = 109
                }
            }
        )

        201 -> ThirdApiDataSourceBridge.playFavourite(favIndex)
        else -> ThirdApiDataSourceBridge.gson.toJson(EmptyBridgeInfoList("").apply {
            code = 200
            message = "invalid id or invalid type"
        })
    }
}
