package com.tencent.qqmusic.openapisdk.core.player.ai

/**
 * AI伴听监听
 */
interface OnAIListenTogetherListener {

    /**
     * ai一起听异常事件回调
     * @param error
     */
    fun onAIListenError(error: AIListenError)

    /**
     * togetherId修改
     * @param togetherId 新的togetherId
     */
    fun onTogetherIdChanged(togetherId: Long)
}
