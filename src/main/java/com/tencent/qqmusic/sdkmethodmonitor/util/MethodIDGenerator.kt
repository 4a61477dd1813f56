/*
 * Hands out increasing Long values from one shared atomic counter that starts at 0 and wraps back
 * to 0 near Long.MAX_VALUE.
 */
package com.tencent.qqmusic.sdkmethodmonitor.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.atomic.AtomicLong

object MethodIDGenerator {

    private val counter = AtomicLong(0)

    @JvmStatic
    fun nextId(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null) {
            if (switches7[963].toInt() shr 3 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, null, 74908)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long
                }
            }
        }
        //防溢出
        if (counter.get() >= Long.MAX_VALUE - 100) {
            // The check is repeated under the lock so that only one thread resets the counter; the
            // margin of 100 leaves room for increments made by other threads between the check and
            // the reset.
            synchronized(this) {
                if (counter.get() >= Long.MAX_VALUE - 100) {
                    counter.set(0)
                }
            }
        }
        return counter.getAndIncrement()
    }
}
