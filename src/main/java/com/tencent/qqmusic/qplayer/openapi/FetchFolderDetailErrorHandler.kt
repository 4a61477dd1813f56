/*
 * Turns a Throwable raised while fetching folder details into an error OpenApiResponse through
 * NetworkClient, then hands it to the stored callback via onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// 请求异常时，把异常转换成错误响应并回调出去
internal class FetchFolderDetailErrorHandler(
    private val callback: (OpenApiResponse<Folder>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
