/*
 * Gives default, logging it, when the receiver string is null or empty.
 */
package com.tencent.qqmusic.login.manager

import com.tencent.qqmusic.login.business.RLog

fun String?.getNullOrEmpty(default: String): String {
    return if (this.isNullOrEmpty()) {
        RLog.d("String", "isNullOrEmpty")
        default
    } else this
}
