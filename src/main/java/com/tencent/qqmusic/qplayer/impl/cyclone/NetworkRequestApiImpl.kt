/*
 * Handles request submission by passing each task to CycloneHelper.doAfterInit rather than running
 * it here.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable
import com.tencent.qqmusic.openapisdk.business_common.network.INetworkRequestApi

class NetworkRequestApiImpl : INetworkRequestApi {
    override fun submitRequest(task: CycloneRunnable) {
        CycloneHelper.doAfterInit(task)
    }
}
