/*
 * Contract for the WNS channel: sending business requests, taking raw push JSON, supplying init
 * parameters and setting byte extras.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager

interface IWnsApi {
    fun sendRequest(
        businessName: String,
        methodName: String,
        request: Map<String, Any?>,
        headerExtras: MutableMap<String, Any>
    ) :Int?
    fun onPushData(jsonObjectStr: String)
    fun getInitParam(): WnsInitParam
    fun setExtras(extras: Map<String, ByteArray>?)
}
