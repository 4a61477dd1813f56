/*
 * Accumulates request and response byte counts. totalBytes returns their sum, and clear sets both
 * back to zero.
 */
package com.tencent.qqmusicplayerprocess.network.util

class TrafficInfo {
    private var requestBytes: Long = 0L
    private var responseBytes: Long = 0L

    /**
     * Values are added as given, so a negative argument lowers the count.
     */
    fun addRequestBytes(bytes: Long) {
        requestBytes += bytes
    }

    fun addResponseBytes(bytes: Long) {
        responseBytes += bytes
    }

    fun clear() {
        requestBytes = 0L
        responseBytes = 0L
    }

    val totalBytes: Long
        get() = requestBytes + responseBytes
}
