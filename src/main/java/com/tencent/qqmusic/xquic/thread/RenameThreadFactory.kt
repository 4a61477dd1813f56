/*
 * Creates threads named with the given prefix, an underscore and a per-factory sequence number
 * starting at 0, such as name_0 and name_1.
 */
package com.tencent.qqmusic.xquic.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class RenameThreadFactory(private val name: String) : ThreadFactory {
    /**
     * getAndIncrement is atomic, so concurrent newThread calls never share a suffix.
     */
    private val number = AtomicInteger()
    override fun newThread(runnable: Runnable?): Thread {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[880].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(runnable, this, 74248);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Thread;
        }
        val threadName = name + "_" + number.getAndIncrement()
        return Thread(runnable, threadName)
    }
}
