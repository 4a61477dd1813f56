package com.tencent.qqmusic.qplayer.openapi

import kotlin.Pair

/**
 * 请求AI伴听聆听时长，错误抓取
 */

internal fun operationAiListenTogetherTimeErrorHandler(callback: (rsp: Pair<Long, String?>) -> Unit): (Throwable) -> Unit = {
    callback(Pair(-1L, it.message ?: "throwable"))
}
