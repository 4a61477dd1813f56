package com.tencent.qqmusic.xquic.net.callback

/**
 * Reports type changes with the network id as a string, unlike the Long ids of the other
 * listeners.
 */
interface INetworkTypeChangeListener {
    /**
     * 网络类型变化回调
     * @param type 网络类型
     * @param networkId 网络ID
     */
    fun onNetworkTypeChange(type: Int, networkId: String)
}
