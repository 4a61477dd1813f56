/*
 * Keeps one TaskHandlerThread per type string and starts it on first request. getOrStartThread is
 * synchronized, so while its hook is off, callers asking for the same type get the same live
 * thread. A thread that has died is replaced by a new started one stored under the same key.
 */
package com.tencent.qqmusicsdk.threadcache

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object HandlerThreadFactory {

    private val threadMap = HashMap<String,TaskHandlerThread>()

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun getOrStartThread(type: String,daemon: Boolean=false): TaskHandlerThread {
        // Hotfix hook: when the switch bit is set, a patch may take over this call
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[350].toInt() shr 4 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(type,daemon), null, 0x11175)
            if (swordProxyResult.isSupported)
                return swordProxyResult.result as TaskHandlerThread
        }

        var handlerThread = threadMap[type]?.takeIf { it.isAlive }
        if (handlerThread == null) {
            handlerThread = TaskHandlerThread(type, -1).apply {
                // The daemon flag has to be set before start, since Thread rejects the change once
                // the thread is alive.
                isDaemon = daemon
                start()
            }
            threadMap[type] = handlerThread
        }else if (!handlerThread.isAlive){
            handlerThread.start()
        }

        return handlerThread
    }

}
