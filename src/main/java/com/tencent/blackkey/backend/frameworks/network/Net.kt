package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import xs.AppSdk

/**
 * Sets up the app's network stack for a context: the registered bootstrap configures the network
 * SDK.
 */
class Net(private val context: Context) {

    fun init(bootstrap: CycloneBootstrap) {
        bootstrap.init(context, AppSdk)
    }
}
