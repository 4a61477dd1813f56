/*
 * Sends the login request args when the Single is subscribed and emits the parsed MusicKeyData
 * through LoginRequestCallback. Disposing the Single cancels the request by its id.
 */
package com.tencent.blackkey.backend.frameworks.login

import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestArgs

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import io.reactivex.functions.Cancellable

import pk.sendRequest

import qb.MusicKeyData

class LoginRequestSubscriber(private val args: RequestArgs) : SingleOnSubscribe<MusicKeyData> {
    /**
     * This is -1 until sendRequest returns an id, and the cancel hook skips Network.cancel while
     * it is -1.
     */
    private var requestId = -1

    fun requestId(): Int = requestId

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: SingleEmitter<MusicKeyData>) {
        emitter.setCancellable(Cancellable {
            if (requestId() != -1) {
                Network.cancel(requestId())
            }
        })

        requestId = args.sendRequest(LoginRequestCallback(emitter as SingleEmitter<Any?>, MusicKeyData::class.java))
    }
}
