/*
 * Answers the SDK's network-availability check using ApnManager's connection state.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface

object NetworkCheckImpl:INetworkCheckInterface {
    override fun isNetworkAvailable(): Boolean = ApnManager.isNetworkConnected()
}
