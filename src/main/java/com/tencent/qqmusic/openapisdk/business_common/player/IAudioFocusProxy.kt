/*
 * Wraps Android audio focus: initAudioFocus takes a nullable Context, and request and abandon each
 * take an optional AudioManager.OnAudioFocusChangeListener and answer with a Boolean.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

import android.content.Context
import android.media.AudioManager

interface IAudioFocusProxy {
    /**
     * 请求获得音频焦点
     *
     * @return 是否已获得音频焦点
     */
    fun requestAudioFocus(listener: AudioManager.OnAudioFocusChangeListener?): Boolean

    /**
     * 释放音频焦点
     *
     * @return 是否已释放音频焦点
     */
    fun abandonAudioFocus(listener: AudioManager.OnAudioFocusChangeListener?): Boolean

    fun initAudioFocus(context: Context?)
}
