/*
 * Resolves the domain with the platform's InetAddress lookup and offers the single resulting
 * address to the resolver. An empty domain, a rejected result or any thrown error passes control
 * to the next source.
 */
package com.tencent.qqmusic.qzdownloader.module.common.resolver

import android.text.TextUtils
import com.tencent.qqmusic.qzdownloader.module.base.QDLog
import java.net.InetAddress

class LocalDnsSource : DnsSource {

    override fun resolve(resolver: DnsResolver, domain: String) {
        try {
            if (!TextUtils.isEmpty(domain)) {
                val ipAddress = InetAddress.getByName(domain)
                if (ipAddress != null
                        && resolver.dispatchResult(TAG, listOf(ipAddress.hostAddress))) {
                    return
                }
            }
        } catch (e: Throwable) {
            QDLog.debug(TAG, "Inet Address Analyze fail : ", e)
        }
        // Reached on every failure path, including caught exceptions.
        resolver.next()
    }

    private companion object {
        private const val TAG = "LocalDnsSource"
    }
}
