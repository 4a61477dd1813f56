/*
 * Keeps one process-wide INetworkRequestProxy slot and converts ModuleRespClean results into
 * ModuleResp objects.
 */
package com.tencent.qqmusic.network

import com.tencent.qqmusic.network.response.ModuleResp
import com.tencent.qqmusic.network.response.ModuleRespClean

object RequestProxyManager {

    private var networkRequestProxy:INetworkRequestProxy? = null

    /**
     * Returns null for null input. Otherwise it builds a new ModuleResp, copies each scalar field
     * and merges the source items into its map with putAll.
     */
    @JvmStatic fun toModuleResp(resp: ModuleRespClean?): ModuleResp? {
        if (resp == null) return null
        return ModuleResp().apply {
            code = resp.code
            items.putAll(resp.items)
            startTs = resp.startTs
            ts = resp.ts
            status = resp.status
            msg = resp.msg
            traceId = resp.traceId
            bundle = resp.bundle
        }
    }

    /** The proxy set by [setProxy], or null when requests go to the network directly. */
    @JvmStatic
    fun getNetworkRequestProxy(): INetworkRequestProxy? = networkRequestProxy

    /**
     * A later call replaces the earlier proxy. The parameter is non-null and the field is private,
     * so once a proxy is set the slot never goes back to null.
     */
    fun setProxy(proxy: INetworkRequestProxy) {
        networkRequestProxy = proxy
    }
}
