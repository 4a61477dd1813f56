/*
 * Turns any thrown error into an OpenApiResponse<String> via
 * NetworkClient.createResponseFromException and delivers it to the stored callback through
 * NetworkClient.onReturn, so it can act as a (Throwable) -> Unit handler.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 处理AI重新生成歌词的错误处理类
 *
 * 主要功能：
 * 1. 处理AI重新生成歌词过程中产生的异常
 * 2. 将异常转换为标准响应格式并返回给调用方
 *
 * @param callback 回调函数，用于返回处理结果
 */
internal class AIReCreateLyricErrorHandler(val callback: (OpenApiResponse<String>) -> Unit) :
    (Throwable) -> Unit {
    /**
     * 处理异常的核心方法
     *
     * @param throwable 捕获到的异常对象
     */
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
