/*
 * Pluggable sender that takes RequestArgs, reports through IResponseListener and returns an int.
 */
package com.tencent.qqmusic.network

import com.tencent.qqmusic.network.request.RequestArgs

interface INetworkRequestProxy {

    fun request(args: RequestArgs, listener: IResponseListener) : Int
}
