/*
 * Sets up the push library's global state once per process: its log output goes to the app logger
 * with a "TPush:" tag prefix, and push notification by broadcast is turned on.
 */
package com.tencent.tme.platform.push.impl

import android.content.Context

import com.tencent.blackkey.component.logger.L
import com.tencent.component.thirdpartypush.Global

object ThirdPartyPushGlobal {
    private var globalInitialized = false

    /**
     * Synchronized, so concurrent callers set things up only once.
     */
    @Synchronized
    fun initGlobal(context: Context) {
        if (globalInitialized) return

        Global.init(context.applicationContext) { level, tag, msg, throwable ->
            val nTag = "TPush:$tag"
            // Push library log levels are bit flags: 1, 2, 4, 8, 16
            when (level) {
                1 -> L.verbose(nTag, msg, throwable)
                2 -> L.debug(nTag, msg, throwable)
                4 -> L.info(nTag, msg, throwable)
                8 -> L.warn(nTag, msg, throwable)
                // Any other level is dropped.
                16 -> L.errorWithThrowable(nTag, msg, throwable)
            }
        }

        Global.setNotifyPushByBroadcast(true)

        // Set only after both calls return, so if Global.init throws, the next call tries again.
        globalInitialized = true
    }
}
