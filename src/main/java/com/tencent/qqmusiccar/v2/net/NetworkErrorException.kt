/*
 * Exception holding an error code, an optional message and its creation time from elapsed
 * realtime.
 */
package com.tencent.qqmusiccar.v2.net

import android.os.SystemClock

data class NetworkErrorException(
    private val code: Int = -1,
    private val errorMessage: String? = null,
    private val time: Long = SystemClock.elapsedRealtime()
) : Exception()
