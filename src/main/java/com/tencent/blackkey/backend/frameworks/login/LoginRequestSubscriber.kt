package com.tencent.blackkey.backend.frameworks.login

import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestArgs

import iu.w_2
import iu.y_2

import nu.f_2

import pk.sendRequest

import qb.MusicKeyData

/**
 * Like RequestSubscriber, but the response is always parsed as MusicKeyData.
 */
class LoginRequestSubscriber(private val args: RequestArgs) : y_2<MusicKeyData> {
    private var requestId = -1

    fun requestId(): Int = requestId

    @Suppress("UNCHECKED_CAST")
    override fun a(emitter: w_2<MusicKeyData>) {
        // Cancellation only works once requestId has been set by sendRequest below; before that it
        // is -1 and nothing is cancelled.
        emitter.a(f_2 {
            if (requestId() != -1) {
                Network.cancel(requestId())
            }
        })

        requestId = args.sendRequest(LoginRequestCallback(emitter as w_2<Any?>, MusicKeyData::class.java))
    }
}
