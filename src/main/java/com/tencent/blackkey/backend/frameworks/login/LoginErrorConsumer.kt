/*
 * Hands each error to NetworkHook.onNetError; refreshMusicKey attaches it as its doOnError
 * handler.
 */
package com.tencent.blackkey.backend.frameworks.login

import com.tencent.qqmusiccar.v2.network.jce.util.NetworkHook

import io.reactivex.functions.Consumer

object LoginErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        NetworkHook.onNetError(it)
    }
}
