package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 体验AI伴听相关
 */

/**
 * 启动指定AI伴侣的体验功能，错误抓取
 */
internal fun openGlobalAiAccompanyTryErrorHandler(callback: (rsp: OpenApiResponse<Unit>) -> Unit): (Throwable) -> Unit = {
    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
}
