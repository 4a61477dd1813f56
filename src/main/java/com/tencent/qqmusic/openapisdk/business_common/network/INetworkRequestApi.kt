/*
 * Accepts a tagged CycloneRunnable; how it is scheduled is left to implementers.
 */
package com.tencent.qqmusic.openapisdk.business_common.network

interface INetworkRequestApi {
    fun submitRequest(request: CycloneRunnable)
}
