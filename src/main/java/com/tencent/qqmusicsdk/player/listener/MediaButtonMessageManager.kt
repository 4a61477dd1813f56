/*
 * Holds a process-wide set of media button message interceptors and offers each incoming Message
 * to them. Callers add an interceptor, can ask hasInterceptors, dispatch messages, and remove the
 * interceptor when done, because the singleton keeps a reference to it until then. Each method
 * first consults a SwordSwitches bit and may let SwordProxy handle the call instead.
 */
package com.tencent.qqmusicsdk.player.listener

import android.os.Message
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.sdklog.SDKLog

/**
 * 媒体按键消息拦截器管理类。
 */
object MediaButtonMessageManager {
    private const val TAG = "MediaButtonMessageManager"

    /**
     * Being a set, adding the same interceptor twice keeps a single entry. mutableSetOf yields a
     * LinkedHashSet, so dispatch visits interceptors in insertion order.
     */
    private val interceptors = mutableSetOf<IQQMusicInternalMediaButtonMessageInterceptor>()

    /**
     * 添加媒体按键消息拦截器。
     * 拦截器添加后一定要记得调用remove方法移除，不要存在内存泄漏等问题。
     */
    fun addInterceptor(interceptor: IQQMusicInternalMediaButtonMessageInterceptor?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1080].toInt() shr 1 and 1) > 0) {
            if (SwordProxy.proxyOneArg(interceptor, this, 64642).isSupported) {
                return
            }
        }
        // A null interceptor is logged as an error and otherwise ignored; removeInterceptor treats
        // null the same way.
        interceptor?.let {
            interceptors.add(it)
        } ?: SDKLog.error(TAG, "addMediaButtonMessageInterceptor is null")
    }

    fun hasInterceptors(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1081].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 64656)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return interceptors.isNotEmpty()
    }

    /**
     * 移除媒体按键消息拦截器
     */
    fun removeInterceptor(interceptor: IQQMusicInternalMediaButtonMessageInterceptor?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1080].toInt() shr 2 and 1) > 0) {
            if (SwordProxy.proxyOneArg(interceptor, this, 64643).isSupported) {
                return
            }
        }
        interceptor?.let {
            interceptors.remove(it)
        } ?: SDKLog.error(TAG, "removeMediaButtonInterceptor is null")
    }

    /**
     * 将消息交给所有拦截器，任一拦截器拦截即返回true
     */
    fun dispatchMediaButtonMessage(message: Message): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1080].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(message, this, 64644)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        var result = false
        // Every interceptor sees the message even after one has returned true, because there is no
        // early exit. Once set, result stays true, so the return value means that at least one
        // interceptor claimed the message.
        interceptors.forEach {
            if (it.interceptMediaButtonMessage(message)) {
                SDKLog.info(TAG, "interceptMediaButtonMessage it = $it")
                result = true
            }
        }
        return result
    }
}
