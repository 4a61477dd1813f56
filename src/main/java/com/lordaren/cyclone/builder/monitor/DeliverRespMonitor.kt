/*
 * Callback pair for delivery outcomes: onRequestError receives a NetworkError and onResponse
 * receives the CommonResponse, each alongside its Request.
 */
package com.lordaren.cyclone.builder.monitor

import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.NetworkError
import com.tencent.qqmusicplayerprocess.network.base.Request

interface DeliverRespMonitor {
    fun onRequestError(req: Request, err: NetworkError)

    fun onResponse(req: Request, response: CommonResponse)
}
