package com.tencent.qqmusic.openapisdk.core.player

/**
 * 音频焦点监听入口, 外部可以拦截音频焦点丢失，设置false则由内部代码自动处理
 * 否则需要外部感知到音频焦点失去后的焦点退让情况
 */
interface IAudioFocusChangeListener {
    /**
     * 通知外部音频操作回调
     * return true代表消费了此次回调，不由内置处理器处理，反之则由内置处理器处理
     */
    fun onAudioFocusChange(focusChange: Int): Boolean
}
