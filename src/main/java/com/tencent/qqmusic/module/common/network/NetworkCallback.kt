/*
 * Watches the device's connectivity and hands a fresh NetworkBean to onChange whenever it moves.
 * register installs one source: the default-network callback or a CONNECTIVITY_ACTION receiver, as
 * useNetworkCallback chooses. Both sources lead to onNetworkChanged, which rebuilds the bean from
 * NetworkUtil on a background thread. A lost default network is reported at once with a fixed
 * bean. register and unregister share the two handle fields under the instance lock, so an
 * unregister may be followed by a new register.
 */
package com.tencent.qqmusic.module.common.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.tencent.qqmusic.module.common.CMLog
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.module.common.network.NetworkUtil.NetworkBean

/**
 * Listens to the system for network changes and hands every new [NetworkBean] to [onChange].
 * With [useNetworkCallback] the default-network callback of ConnectivityManager is used, else the
 * connectivity broadcast.
 */
internal class NetworkCallback(
    private val context: Context,
    private val useNetworkCallback: Boolean,
    private val onChange: (NetworkBean) -> Unit,
) : NetworkObserverInterface {

    /**
     * At most one of these two is non-null, and together they record whether a source is
     * installed.
     */
    private var systemCallback: ConnectivityManager.NetworkCallback? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * Looked up on each access; when the service is missing, the safe calls skip the system call.
     */
    private val connectivityManager: ConnectivityManager?
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    override fun onNetworkChanged() {
        // The system state is read off the calling (often main) thread.
        Global.runInBackground { onChange(networkBean) }
    }

    override fun onNetworkLost() {
        // Sent on the calling thread without reading system state, unlike onNetworkChanged.
        onChange(NetworkBean.of(1000))
    }

    override fun getNetworkBean(): NetworkBean = NetworkUtil.getNetworkBean(context)

    @Synchronized
    override fun register() {
        // A repeat register while a source is installed does nothing, so sources never stack up
        // and report each change twice.
        if (systemCallback != null || receiver != null) return
        try {
            if (useNetworkCallback) {
                val cb = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) = onNetworkChanged()
                    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
                        onNetworkChanged()
                    override fun onLost(network: Network) = onNetworkLost()
                }
                // If this throws, the handle below is never stored, so a later register can try
                // again.
                connectivityManager?.registerDefaultNetworkCallback(cb)
                systemCallback = cb
            } else {
                val r = object : BroadcastReceiver() {
                    override fun onReceive(c: Context?, intent: Intent?) = onNetworkChanged()
                }
                context.registerReceiver(r, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                receiver = r
            }
        } catch (e: Exception) {
            CMLog.logger.e(TAG, "[register] ${e.message}")
        }
    }

    @Synchronized
    override fun unregister() {
        try {
            // A failure here is only logged; both fields are still cleared below, so the instance
            // can register afresh.
            systemCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
            receiver?.let { context.unregisterReceiver(it) }
        } catch (e: Exception) {
            CMLog.logger.e(TAG, "[unregister] ${e.message}")
        }
        systemCallback = null
        receiver = null
    }

    private companion object {
        const val TAG = "NetworkCallback"
    }
}
