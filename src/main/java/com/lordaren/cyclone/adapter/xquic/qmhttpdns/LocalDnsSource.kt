/*
 * Resolves a domain through the system resolver and returns the first address that the shared
 * LocalDnsBlackStrategy accepts for that domain, or an empty string when nothing qualifies. QUIC
 * request outcomes reach the same strategy through recordRequestResult, and resetState clears it.
 * Which address is picked therefore depends on results reported earlier.
 */
package com.lordaren.cyclone.adapter.xquic.qmhttpdns

import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.lordaren.cyclone.Cyclone
import java.net.InetAddress
import okhttp3.Dns

class LocalDnsSource {
    private var blackStrategy: LocalDnsBlackStrategy = LocalDnsBlackStrategy

    /**
     * Converts lookup results to address strings in lookup order and skips empty ones; a null or
     * empty list yields an empty list.
     */
    private fun extractHostAddresses(hostAddresses: List<InetAddress>?): ArrayList<String> {
        val dnsResult = ArrayList<String>()
        if (null != hostAddresses && !hostAddresses.isEmpty()) {
            for (hostAddress in hostAddresses) {
                val ipResult = hostAddress.hostAddress
                if (ipResult.isNotEmpty()) {
                    dnsResult.add(hostAddress.hostAddress)
                }
            }
        }
        return dnsResult
    }

    /**
     * Returns the first address, in lookup order, for which the strategy's isEnabled is true, or
     * an empty string if none passes.
     */
    private fun pickAvailableIp(dnsResult: ArrayList<String>, domain: String): String {
        var ip = ""
        if (dnsResult.isNotEmpty()) {
            for (resultIp in dnsResult) {
                if (blackStrategy.isEnabled(domain, resultIp)) {
                    ip = resultIp
                    break
                }
            }
        }
        return ip
    }

    fun recordRequestResult(
        code: Int,
        timeInfo: RequestTimeInfo?,
        domain: String,
        serverIpAddress: String,
        userIp: String?,
        mainIpv6: Boolean,
        quicReqIpFrom: String
    ) {
        blackStrategy.onRequestResult(code, timeInfo, domain, serverIpAddress, userIp, mainIpv6, quicReqIpFrom)
    }

    /**
     * An empty result means either that canResolve refused the domain or that the lookup threw;
     * lookup errors are logged and swallowed here.
     */
    fun resolveDomain(domain: String): String {
        if (!canResolve(domain)) {
            return ""
        }
        var ip = ""
        try {
            val dnsLookupResult = Dns.SYSTEM.lookup(domain)
            val dnsResult = ArrayList<String>()
            val hostAddresses = extractHostAddresses(dnsLookupResult.toList())
            dnsResult.addAll(hostAddresses)
            ip = pickAvailableIp(dnsResult, domain)
        } catch (e: Exception) {
            Cyclone.logger.d(TAG, "getDnsResult error", e)
        }
        return ip
    }

    /**
     * False when NetworkStatusManager reports network type 1000 or the domain is null; otherwise
     * the strategy decides, queried with an empty IP string.
     */
    fun canResolve(domain: String?): Boolean {
        if (NetworkStatusManager.getInstance().getNetworkType() == 1000) {
            return false
        }
        domain?.let {
            return blackStrategy.isEnabled(domain, "")
        }
        return false
    }

    fun resetState() {
        blackStrategy.reset()
    }

    companion object {
        private const val TAG = "LocalDnsSource"
    }
}
