/*
 * Builds a Logger.LogProxy whose debug, info and error calls all forward to MLogProxy, so the
 * Logger component writes through the app's MLogProxy.
 */
package com.tencent.qqmusiccar.third.api

import com.tencent.qqmusic.component.log.Logger
import com.tencent.qqmusiccommon.util.MLogProxy

fun createLogProxy(): Logger.LogProxy {
    return object : Logger.LogProxy {
        override fun d(klass: String?, message: String?) {
            MLogProxy.debug(klass, message)
        }

        override fun i(klass: String?, message: String?) {
            MLogProxy.info(klass, message)
        }

        override fun e(klass: String?, message: String?) {
            MLogProxy.error(klass, message)
        }

        override fun e(klass: String?, message: String?, throwable: Throwable?) {
            // The two-argument error overload is used when no throwable is given, so null is never
            // passed on as the throwable.
            if (throwable != null) MLogProxy.error(klass, message, throwable) else MLogProxy.error(klass, message)
        }
    }
}
