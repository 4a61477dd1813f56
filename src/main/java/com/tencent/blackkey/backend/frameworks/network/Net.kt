package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import android.net.ConnectivityManager
import com.lordaren.cyclone.Cyclone
import com.tencent.qqmusic.innovation.common.util.UtilContext
import xs.AppSdk

/**
 * Sets up the app's network stack for a context: the registered bootstrap configures the network
 * SDK.
 */
class Net(private val context: Context) {

    fun init(bootstrap: CycloneBootstrap) {
        bootstrap.init(context, AppSdk)
    }

    companion object {
        /** Runs [block] on the network library's settings and adapters (Cyclone). */
        @JvmStatic
        fun configure(block: Cyclone.() -> Unit) {
            Cyclone.block()
        }

        /** Has callback told of the default network's changes (on the application context). */
        @JvmStatic
        fun registerCallback(callback: ConnectivityManager.NetworkCallback) {
            val manager = UtilContext.getApp()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            try {
                manager?.registerDefaultNetworkCallback(callback)
            } catch (e: RuntimeException) {
                // Without ACCESS_NETWORK_STATE (or with too many callbacks) nothing is told.
            }
        }
    }
}
