/*
 * Adapts the SDK's network-check interface to the downloader's NetworkInterface by forwarding
 * isNetworkAvailable to the wrapped checker.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.qzdownloader.module.base.inter.NetworkInterface

class NetworkCheckAdapter(private val inci: INetworkCheckInterface) : NetworkInterface {

    override fun isNetworkAvailable(): Boolean {
        return inci.isNetworkAvailable()
    }
}
