package com.tencent.blackkey.backend.frameworks.login

import com.tencent.blackkey.backend.frameworks.network.NetworkHook

import nu.g_2

/**
 * Reports each error to NetworkHook without handling it, so the error still flows on downstream.
 */
object ErrorConsumer : g_2<Throwable> {
    override fun g(it: Throwable) {
        NetworkHook.onNetError(it)
    }
}
