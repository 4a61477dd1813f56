package com.tencent.qqmusic.xquic.net

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import java.io.IOException
import java.net.Socket

/**
 * Thin wrapper over [ConnectivityManager] for the network queries of [NetworkUtils].
 */
open class ConnectivityManagerDelegate(private val connectivityManager: ConnectivityManager?) {

    constructor(context: Context) : this(
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    )

    /** All networks the system knows, with no filtering; empty when unavailable. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    open fun getAllNetworksUnfiltered(): Array<Network> {
        return connectivityManager?.allNetworks ?: emptyArray()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    open fun getNetworkCapabilities(network: Network): NetworkCapabilities? {
        return try {
            connectivityManager?.getNetworkCapabilities(network)
        } catch (e: SecurityException) {
            null
        }
    }

    /** A VPN is accessible to this app when a socket can be bound to it. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    open fun vpnAccessible(network: Network): Boolean {
        val socket = Socket()
        try {
            network.bindSocket(socket)
        } catch (e: IOException) {
            return false
        } catch (e: SecurityException) {
            return false
        } finally {
            try {
                socket.close()
            } catch (ignored: IOException) {
            }
        }
        return true
    }
}
