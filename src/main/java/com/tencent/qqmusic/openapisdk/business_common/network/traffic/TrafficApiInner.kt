/*
 * Adds P2P download reporting and the monthly traffic total, the two calls both traffic classes
 * here serve beyond TrafficApi.
 */
package com.tencent.qqmusic.openapisdk.business_common.network.traffic

interface TrafficApiInner {

    fun onP2PDownloadTraffic(p2pTraffic: Long)

    fun getMonthTrafficMB(): Float

}
