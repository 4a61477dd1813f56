/*
 * Adds connection type and subtype changes, plus purging of a list of active network IDs, to the
 * basic network callbacks.
 */
package com.tencent.qqmusic.xquic.net.callback

interface INetworkFullChangeListener : INetworkChangeListener {
    fun onConnectionSubtypeChanged(connectionSubtype: Int)

    fun onConnectionTypeChanged(connectionType: Int, netId: Long)

    fun purgeActiveNetworkList(networkIds: LongArray?)
}
