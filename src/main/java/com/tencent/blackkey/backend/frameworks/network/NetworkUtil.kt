package com.tencent.blackkey.backend.frameworks.network

import com.tencent.qqmusicplayerprocess.network.Network

/**
 * Reads request error codes.
 */
object NetworkUtil {
    /** Whether the request failed because the device has no network. */
    fun isNoNetwork(errorCode: Int): Boolean = errorCode == Network.ERROR_NETWORK_BROKEN

    /**
     * Whether the request failed in the network layer: the 11000xx codes the executors give to
     * transport failures (no network, I/O, connect, unknown host, SSL, ...), except
     * Network.ERROR_LOGIC, which is the request's own fault.
     */
    fun isNetworkError(errorCode: Int): Boolean =
        errorCode in 1100000..1100999 && errorCode != Network.ERROR_LOGIC
}
