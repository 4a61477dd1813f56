/*
 * Requests a user's recent-play data, passing 4 as the request's first argument. It converts each
 * returned playlist entry into a Folder and delivers the resulting response to the callback
 * through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.FolderCreator
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.recent.GetRecentPlayApiReq
import com.tencent.qqmusic.qplayer.openapi.network.recent.GetRecentPlayApiResp

internal suspend fun fetchRecentPlayFolder(userId: Long, callback: (OpenApiResponse<List<Folder>>) -> Unit) {
    val resp = NetworkClient.doGetObject<GetRecentPlayApiResp>(
        request = GetRecentPlayApiReq(4, userId),
        method = "fetchRecentPlayFolder",
    )
    val responseData: OpenApiResponse<List<Folder>> = when {
        resp.isSuccess -> {
            // Each playlist entry maps to exactly one Folder, in the same order. A null recentData
            // or playlist yields an empty list, never null.
            OpenApiResponse.success(resp.recentData?.playlist?.map {
                Folder().also { folder ->
                    folder.name = it.title
                    // The entry's creator name is wrapped in a new FolderCreator, because Folder
                    // holds a creator object rather than a name.
                    val creator = FolderCreator()
                    creator.name = it.creator
                    folder.creator = creator
                    folder.songNum = it.count
                    // The entry id is stored in its string form.
                    folder.id = it.id.toString()
                    folder.picUrl = it.pic
                }
            } ?: emptyList())
        }

        resp.subRet == -300 -> {
            // subRet -300 is reported as an empty list instead of an error
            OpenApiResponse.success(data = emptyList())
        }

        else -> {
            // Builds the error response from the server reply, with no extra mapping.
            NetworkClient.createFromServerResp(resp)
        }
    }
    NetworkClient.onReturn(callback, responseData)
}
