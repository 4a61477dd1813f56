/*
 * Executor that hands each non-null command to JobDispatcher.doOnBackground unless the hook
 * consumes it first. A null command is dropped without error, so JobDispatcher never receives
 * null.
 */
package com.tencent.qqmusic.openapisdk.core.thread

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.concurrent.Executor

class ExecutorImpl : Executor {

    override fun execute(command: Runnable?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[372].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(command, this, 58984).isSupported
        ) {
            return
        }
        if (command != null) {
            JobDispatcher.doOnBackground(command)
        }
    }
}
