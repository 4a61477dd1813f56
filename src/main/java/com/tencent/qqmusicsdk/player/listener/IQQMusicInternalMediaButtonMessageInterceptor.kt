package com.tencent.qqmusicsdk.player.listener

import android.os.Message

/**
 * 也可简单理解为快捷键拦截器
 * 可通过{@link MediaButtonMessageManager#addInterceptor}添加快捷键拦截器使用。
 */
interface IQQMusicInternalMediaButtonMessageInterceptor {
    /**
     * @param msg 事件
     * @return true: 拦截后续的流程，false: 放行各事件
     */
    fun interceptMediaButtonMessage(msg: Message): Boolean
}
