package com.tencent.blackkey.common.frameworks.crash

/**
 * Adds text to a crash record; CrashHandler joins the non-empty answers of all listeners.
 */
interface CrashListener {
    fun getCrashExtraMessage(
        flag: Boolean,
        title: String,
        content: String,
        detail: String,
        code: Int,
        time: Long
    ): String
}
