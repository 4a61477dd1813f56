/*
 * Lets an integrator replace player behaviour by subclassing and overriding hooks; the base
 * returns null for the focus listener, notification and AudioTrack, a default function config, and
 * a default metadata implementation.
 */
package com.tencent.qqmusic.openapisdk.core.player

import android.app.Notification
import android.media.AudioTrack
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 播放SDK 特殊需求接口类，用于外部方自定义功能实现、替换
 */
open class ISDKSpecialNeedInterface {
    /**
     * 音频焦点监听入口, 外部可以拦截音频焦点丢失，设置false则由内部代码自动处理
     * 否则需要外部感知到音频焦点失去后的焦点退让情况
     */
    open fun getAudioFocusListener(): IAudioFocusChangeListener? = null

    /**
     * 创建SDK 通知
     * 默认不处理
     */
    open fun createNotification(songInfo: SongInfo?): Notification? {
        return null
    }

    open fun getFunctionConfig(): PlayerModuleFunctionConfigParam {
        // Builds a fresh PlayerModuleFunctionConfigParam with its default arguments on each call.
        return PlayerModuleFunctionConfigParam()
    }

    open fun getMetaDataInterface(): IMediaMetaDataInterface? {
        // Returns a new instance on every call, whose methods give only the interface defaults.
        return DefaultMetaDataInterfaceImpl()
    }

    /**
     * 允许外部主动创建AudioTrack，实现自定义处理操作
     */
    open fun createAudioTrack(
        streamType: Int,
        sampleRate: Int,
        channelConfig: Int,
        audioFormat: Int,
        bufferSizeInBytes: Int,
        mode: Int,
        sessionId: Int
    ): AudioTrack? {
        return null
    }
}
