package com.tencent.qqmusictv.player.video.player.listener

import android.media.AudioManager

/**
 * 音频焦点设置
 */
interface AudioFocusInt {

    /**
     * 取消音频焦点
     */
    fun abandonAudioFocus(mAudioFocusedChangeListener: AudioManager.OnAudioFocusChangeListener):Boolean


    /**
     * 获取音频焦点
     */
    fun requestAudioFocus(mAudioFocusedChangeListener: AudioManager.OnAudioFocusChangeListener, resultCallback: (Int) -> Unit): Boolean
}
