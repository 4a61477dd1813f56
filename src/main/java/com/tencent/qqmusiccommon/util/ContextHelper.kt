/*
 * Hands out the main-thread Handler and the main Thread, both captured once from the main Looper
 * when the object is first used. Each getter first checks its own switch bit and lets SwordProxy
 * supply the value if the proxy reports support.
 */
package com.tencent.qqmusiccommon.util

import android.os.Handler
import android.os.Looper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

internal object ContextHelper {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val mainThread: Thread = Looper.getMainLooper().thread
    fun getMainHandler(): Handler {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[98].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 786)
            // The proxy's result is used only when it reports the call supported; otherwise the
            // cached handler is returned.
            if (result.isSupported) return (result.result as Handler)
        }
        return mainHandler
    }

    fun getMainThread(): Thread {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[98].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 787)
            if (result.isSupported) return (result.result as Thread)
        }
        return mainThread
    }
}
