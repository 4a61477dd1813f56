/*
 * Routes a numeric list type to the matching ThirdApiDataSourceBridge fetch and returns that
 * call's string result unchanged. Types without a case get a serialized BridgeSongInfoList error
 * body instead of null.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList

internal suspend fun getSongInfoListBody(
    type: Int,
    radioId: Int,
    param: String
): String? {
    return when (type) {
        100 -> ThirdApiDataSourceBridge.getLocalSongList()
        102 -> ThirdApiDataSourceBridge.getRankSongList(param)
        104 -> ThirdApiDataSourceBridge.getRadioSongList(radioId)
        106 -> ThirdApiDataSourceBridge.getAlbumSongList(param)
        // The four folder-style types share one folder fetch and differ only in the param they
        // pass.
        101, 103, 105, 108 -> {
            ThirdApiDataSourceBridge.getFolderSongList(
                when {
                    // A param of exactly "0" is replaced by "202|0" before the folder fetch. Any
                    // other value, including an empty string, is passed on as given.
                    param == "0" -> "202|0"
                    else -> param
                }
            )
        }

        201 -> ThirdApiDataSourceBridge.getMyFavouriteSongList()
        202 -> ThirdApiDataSourceBridge.getRecentPlayedSongList()
        else -> ThirdApiDataSourceBridge.gson.toJson(BridgeSongInfoList().apply {
            code = 200
            message = "invalid id or invalid type"
        })
    }
}
