/*
 * Bridges a JSON network callback to an RxJava SingleEmitter. A no-network error code becomes
 * NoNetworkException, and any other code becomes ModuleRequestException with a null response.
 * Parsed data is emitted as the success value.
 */
package com.tencent.blackkey.backend.frameworks.login

import com.tencent.blackkey.backend.frameworks.network.NoNetworkException
import com.tencent.blackkey.backend.frameworks.network.NetworkUtil
import com.tencent.qqmusiccommon.cgi.response.ModuleRequestException

import io.reactivex.SingleEmitter

import sk.JsonCallback

class LoginRequestCallback(private val emitter: SingleEmitter<Any?>, clazz: Class<*>) : JsonCallback(clazz) {
    override fun onError(errorCode: Int) {
        if (NetworkUtil.isNoNetwork(errorCode)) {
            emitter.onError(NoNetworkException())
        } else {
            emitter.onError(ModuleRequestException(null, errorCode))
        }
    }

    override fun onSuccess(data: Any?) {
        // Null data throws a NullPointerException here, and emitter.onSuccess is not reached.
        emitter.onSuccess(data!!)
    }
}
