package network

import android.net.ConnectivityManager
import android.net.Network
import com.tencent.blackkey.backend.frameworks.statistics.BkTracker

/**
 * Told by Net when a network becomes available: the tracker then sends the events it still
 * holds back.
 */
class NetworkCallback(private val tracker: BkTracker) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        tracker.flushPendingEvents()
    }
}
