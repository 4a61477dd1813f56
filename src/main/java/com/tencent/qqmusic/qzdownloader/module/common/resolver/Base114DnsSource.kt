/*
 * Looks up the domain through DnsMain with a 5000L limit and offers only the first returned
 * address to the resolver. If no address comes back, the consumer rejects it, or anything throws,
 * control passes to the next source in the chain.
 */
package com.tencent.qqmusic.qzdownloader.module.common.resolver

import com.tencent.qqmusic.qzdownloader.module.base.QDLog
import com.tencent.qqmusic.qzdownloader.module.common.dns.DnsMain

class Base114DnsSource: DnsSource {
    override fun resolve(resolver: DnsResolver, domain: String) {
        try {
            val ipArray = DnsMain.resolve(domain, 5000L)
            if (ipArray != null && ipArray.isNotEmpty()) {
                val inetAddress = ipArray[0]
                val ip = inetAddress.hostAddress
                QDLog.info(TAG, "Inet Address Analyze result from WnsBaseLib:" + domain + " : " + ip)
                // Returning only on acceptance keeps later sources from running.
                if (resolver.dispatchResult(TAG, listOf(ip))) {
                    return
                }
            }
        } catch (e : Throwable) {
            QDLog.debug(TAG, "Inet Address Analyze fail error by WnsBaseLib: ", e)
        }
        // Reached on every failure path, including after a caught exception.
        resolver.next()
    }

    companion object {
        private const val TAG = "Base114DnsSource"
    }
}
