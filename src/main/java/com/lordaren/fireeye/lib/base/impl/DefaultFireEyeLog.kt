/*
 * Implements IFireEyeLog by passing each call straight to android.util.Log at the same level.
 * Messages reach logcat under the given tag, with no filtering or buffering.
 */
package com.lordaren.fireeye.lib.base.impl

import android.util.Log
import com.lordaren.fireeye.lib.base.api.IFireEyeLog

/**
 * Log used until the app sets its own: writes to logcat.
 */
class DefaultFireEyeLog : IFireEyeLog {

    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun i(tag: String, msg: String, th: Throwable) {
        Log.i(tag, msg, th)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun e(tag: String, msg: String, th: Throwable) {
        Log.e(tag, msg, th)
    }
}
