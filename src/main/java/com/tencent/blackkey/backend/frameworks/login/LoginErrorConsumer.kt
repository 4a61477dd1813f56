package com.tencent.blackkey.backend.frameworks.login

import com.tencent.blackkey.backend.frameworks.network.NetworkHook

import nu.g_2

/**
 * Reports login request errors to NetworkHook; the error still continues downstream.
 */
object LoginErrorConsumer : g_2<Throwable> {
    override fun g(it: Throwable) {
        NetworkHook.onNetError(it)
    }
}
