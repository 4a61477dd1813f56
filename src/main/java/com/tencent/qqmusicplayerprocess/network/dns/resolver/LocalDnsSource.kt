/*
 * Resolves a domain through the system resolver with InetAddress.getAllByName and passes the
 * non-empty address strings to the resolver. If the consumer does not accept them, it reports an
 * error and lets the resolver move on to its next source.
 */
package com.tencent.qqmusicplayerprocess.network.dns.resolver

import android.text.TextUtils
import com.lordaren.cyclone.CycloneLog
import java.net.InetAddress
import java.util.ArrayList

/**
 * description: 本地DNS解析 常规服务器DNS
 */
class LocalDnsSource : DnsSource {

    private companion object {
        private const val TAG = "LocalDnsSource"
    }

    override fun tryHttpDNS(resolver: DnsResolver, domain: String) {

        try {
            if (!TextUtils.isEmpty(domain)) {
                val addressList = InetAddress.getAllByName(domain)
                if (addressList != null && addressList.isNotEmpty()) {
                    val resultList: MutableList<String> = ArrayList()
                    for (addr in addressList) {
                        if (addr.hostAddress.isNotEmpty()) {
                            resultList.add(addr.hostAddress)
                        }
                    }
                    // Returning here skips toNext, so an accepted result ends the chain.
                    if (resolver.acceptResult(TAG, resultList)) return
                }
            }
            // Reached for an empty domain, for no addresses, or for a list the consumer rejected.
            resolver.putErrorMsg(TAG, "No Result Accept")
        } catch (e: Throwable) {
            resolver.putErrorMsg(TAG, e.toString())
            CycloneLog.errorLog.error(TAG, "Inet Address Analyze fail : $e")
        }
        // Runs after both the plain error report and the caught exception.
        resolver.toNext()
    }
}
