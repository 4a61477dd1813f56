package com.tencent.blackkey.backend.frameworks.login

import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestArgs

import iu.w_2
import iu.y_2

import nu.f_2

import pk.sendRequest

class RequestSubscriber<T>(private val args: RequestArgs, private val clazz: Class<T>) : y_2<T> {
    private var requestId = -1

    fun requestId(): Int = requestId

    @Suppress("UNCHECKED_CAST")
    override fun a(emitter: w_2<T>) {
        // The cancel action is registered before sending; if disposal happens before sendRequest
        // returns, requestId is still -1 and nothing is cancelled.
        emitter.a(f_2 {
            if (requestId() != -1) {
                Network.cancel(requestId())
            }
        })

        requestId = args.sendRequest(RequestCallback(emitter as w_2<Any?>, clazz))
    }
}
