package com.tencent.qqmusic.openapisdk.core.log

/**
 * Log switch of the SDK.
 */
interface LogApi {
    /**
     * Turns logging on or off; turning it off also deletes the collected log files.
     */
    suspend fun setLogEnable(enable: Boolean)
}
