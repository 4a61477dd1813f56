package com.tencent.qqmusicplayerprocess.network.dns.resolver

import androidx.annotation.WorkerThread

/**
 * One way of resolving a domain. A source hands its addresses to [DnsResolver.acceptResult] and,
 * when they are not accepted or it fails, passes on with [DnsResolver.toNext].
 */
interface DnsSource {
    @WorkerThread
    fun tryHttpDNS(resolver: DnsResolver, domain: String)
}
