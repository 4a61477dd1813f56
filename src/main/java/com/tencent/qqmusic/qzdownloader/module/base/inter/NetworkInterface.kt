/*
 * Declares a single check for whether the network can be used.
 */
package com.tencent.qqmusic.qzdownloader.module.base.inter

interface NetworkInterface {
    fun isNetworkAvailable(): Boolean
}
