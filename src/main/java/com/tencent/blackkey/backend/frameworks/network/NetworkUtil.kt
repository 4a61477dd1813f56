package com.tencent.blackkey.backend.frameworks.network

import com.tencent.qqmusicplayerprocess.network.Network

/**
 * Reads request error codes.
 */
object NetworkUtil {
    /** Whether the request failed because the device has no network. */
    fun isNoNetwork(errorCode: Int): Boolean = errorCode == Network.ERROR_NETWORK_BROKEN
}
