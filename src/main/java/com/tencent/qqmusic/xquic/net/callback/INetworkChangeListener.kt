/*
 * Callbacks telling a listener that the network with a given netId connected, disconnected or is
 * about to disconnect.
 */
package com.tencent.qqmusic.xquic.net.callback

interface INetworkChangeListener {
    fun onNetworkConnect(netId: Long, netType: Int)

    fun onNetworkDisconnect(netId: Long)

    fun onNetworkSoonToDisconnect(netId: Long)
}
