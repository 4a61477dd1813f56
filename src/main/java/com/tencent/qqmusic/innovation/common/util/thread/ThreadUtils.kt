/*
 * Holds one process-wide background Executor that callers read and may replace. Both accessors
 * first test a bit in SwordSwitches.switches7. When that bit is set and SwordProxy reports the
 * call as supported, the proxy takes over: the getter returns its result, or the setter returns
 * without storing.
 */
package com.tencent.qqmusic.innovation.common.util.thread

import android.os.Process
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object ThreadUtils {
    /**
     * The default is a cached pool whose threads come from PriorityThreadFactory, named
     * iot-common-bg, at Process.THREAD_PRIORITY_DEFAULT.
     */
    var executor: Executor =
        Executors.newCachedThreadPool(PriorityThreadFactory("iot-common-bg", Process.THREAD_PRIORITY_DEFAULT))
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[1078].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 75832)
                if (result.isSupported) {
                    return result.result as Executor
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[1079].toInt() and 1) > 0) {
                if (SwordProxy.proxyOneArg(value, this, 75833).isSupported) {
                    return
                }
            }
            // Only the reference changes; the previous executor is not shut down, so its tasks
            // still run.
            MLog.i("ThreadUtils", "use set pool")
            field = value
        }
}
