/*
 * Contract for per-domain, per-IP QUIC address policies. It covers three queries, feedback from
 * request results, probing a new address with a success callback, and a full reset.
 */
package com.lordaren.cyclone.adapter.xquic.qmhttpdns

import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo

// Log tag shared by the DNS strategies.
val tag: String = "QuicDnsStrategy"

interface QuicDnsStrategy {
    fun isEnabled(domain: String, ip: String): Boolean

    fun isBlocked(domain: String, ip: String): Boolean

    fun onRequestResult(
        code: Int, timeInfo: RequestTimeInfo?, domain: String,
        ip: String, userIp: String?, useV6: Boolean, quicReqIpFrom: String
    )

    fun isAllowed(domain: String, ip: String): Boolean


    fun reset()

    /**
     * Implementations call the function only after accepting the address.
     */
    fun addNetworkDomainAndIp(
        domain: String,
        ip: String,
        userIp: String,
        ipv6Quic: Boolean,
        function: () -> Unit
    )
}
