package com.tencent.qqmusic.openapisdk.core.player.ai

/**
 * AI语音播放监听
 */
interface OnVoicePlayListener {
    /**
     * 开始播放语音
     * 此时需要mute播放器声音
     */
    fun onPlay()

    /**
     * 播放语音发生错误，此时需要恢复播放器的声音
     */
    fun onError()

    /**
     * 语音播放结束，此时需要恢复播放器的声音
     */
    fun onStop()
}
