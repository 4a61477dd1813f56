/*
 * Supplies the background executor as a no-argument function object. A proxied result wins when
 * the switch bit is on and SwordProxy supports the call. Otherwise it returns ThreadUtils.executor
 * when that is non-null and logs which pool was chosen.
 */
package com.tencent.qqmusic.innovation.common.util.thread

import android.os.Process
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal object ThreadUtilsBg2: () -> Executor? {

    override fun invoke(): Executor? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[1078].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 75831)
            if (result.isSupported) {
                return result.result as Executor?
            }
        }
        // Reading goes through the ThreadUtils getter, so any proxy on that property also applies
        // here.
        val targetExecutor = if (ThreadUtils.executor != null) {
            MLog.i("ThreadUtils","use set pool")
            ThreadUtils.executor
        } else {
            MLog.i("ThreadUtils","use default pool")
            Executors.newCachedThreadPool(PriorityThreadFactory("iot-common-bg", Process.THREAD_PRIORITY_DEFAULT))
        }
        return targetExecutor
    }
}
