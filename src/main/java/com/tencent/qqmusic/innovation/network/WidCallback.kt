package com.tencent.qqmusic.innovation.network

/**
 * Told the WNS id of this device each time the WNS service reports a state change (WnsManager).
 */
fun interface WidCallback {
    fun onWidUpdate(wid: Long)
}
