/*
 * Executor that hands each non-null command to JobDispatcher.doOnIoBackground unless the hook
 * consumes it first. A null command is dropped without error, so JobDispatcher never receives
 * null.
 */
package com.tencent.qqmusic.openapisdk.core.thread

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.concurrent.Executor

class IOExcutorImpl : Executor {

    override fun execute(command: Runnable?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[374].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(command, this, 58994).isSupported
        ) {
            return
        }
        if (command != null) {
            JobDispatcher.doOnIoBackground(command)
        }
    }
}
