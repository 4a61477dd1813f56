package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 获取 OAuth access token 出错时，把异常转换为响应回调出去
 */
internal fun fetchOAuthAccessTokenError(
    throwable: Throwable,
    callback: (OpenApiResponse<String>) -> Unit
) = NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
