package com.tencent.qqmusicsdk.player.listener

/**
 * 音频焦点拦截器。
 */
interface IQQMusicInternalAudioFocusInterceptor {
    /**
     * 拦截音频焦点变化事件。
     * @return true: 拦截后续的流程，false: 放行音频焦点事件
     */
    fun interceptAudioFocus(focusChange: Int): Boolean
}
