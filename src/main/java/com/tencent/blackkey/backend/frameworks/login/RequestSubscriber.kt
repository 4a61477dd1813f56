/*
 * Generic form of LoginRequestSubscriber: on subscription it sends the args with a RequestCallback
 * that parses into clazz, then emits the result, and disposing the Single cancels the request by
 * its id.
 */
package com.tencent.blackkey.backend.frameworks.login

import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestArgs

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import io.reactivex.functions.Cancellable

import pk.sendRequest

class RequestSubscriber<T>(private val args: RequestArgs, private val clazz: Class<T>) : SingleOnSubscribe<T> {
    /**
     * This stays -1 until sendRequest returns, so a disposal before then cancels nothing.
     */
    private var requestId = -1

    fun requestId(): Int = requestId

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: SingleEmitter<T>) {
        emitter.setCancellable(Cancellable {
            if (requestId() != -1) {
                Network.cancel(requestId())
            }
        })

        requestId = args.sendRequest(RequestCallback(emitter as SingleEmitter<Any?>, clazz))
    }
}
