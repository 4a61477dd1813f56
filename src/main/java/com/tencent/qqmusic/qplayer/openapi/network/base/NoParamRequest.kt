package com.tencent.qqmusic.qplayer.openapi.network.base

/**
 * 仅包含opiCmd的请求，不需要其他的参数
 */
data class NoParamRequest(
    val cmd: String = ""
) : BaseOpiRequest(
    cmd
)
