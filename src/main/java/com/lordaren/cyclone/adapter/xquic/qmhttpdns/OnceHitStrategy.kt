/*
 * Keeps two records: for each IP, whether its last QUIC check succeeded, and for each domain, a
 * count of IPs marked successful. addNetworkDomainAndIp probes an IP or reuses a cached
 * QuicConnectTest result, and on success marks the IP through markSuccess. onRequestResult later
 * overwrites that IP status and lowers the domain count on failure. isAllowed holds only while a
 * domain's count is zero or below, and isEnabled also requires a cached connect-test success for
 * the default user IP. Both maps are concurrent, and reset clears them together.
 */
package com.lordaren.cyclone.adapter.xquic.qmhttpdns

import androidx.annotation.WorkerThread
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.lordaren.cyclone.adapter.xquic.QuicApiManager
import com.lordaren.cyclone.adapter.xquic.QuicConnectTest
import com.lordaren.cyclone.adapter.xquic.XQuicAdapter
import com.lordaren.cyclone.builder.adapter.QuicAdapter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class OnceHitStrategy : QuicDnsStrategy {
    /**
     * Per-domain count that rises when an IP first turns successful and falls by one on each
     * failed request result.
     */
    private val failureCounts = ConcurrentHashMap<String, AtomicInteger>()
    /**
     * Last known outcome per IP: true after a success, false after a failed request result, and
     * absent if the IP was never seen.
     */
    private val ipStatusMap = ConcurrentHashMap<String, Boolean>()

    /**
     * Counts an IP for its domain only when it changes to success, then forces the count to at
     * least 1. Example: a new IP on an empty domain gives 1, a second new IP gives 2, and marking
     * either one again leaves 2.
     */
    private fun markSuccess(ip: String, domain: String) {
        val status = ipStatusMap[ip]
        ipStatusMap[ip] = true
        if (status != true) {
            failureCounts.getOrPut(domain) { AtomicInteger(0) }.getAndIncrement()
        }
        failureCounts[domain]?.let {
            if (it.get() <= 0) {
                it.getAndSet(1)
            }
        }
    }

    /**
     * Anything not currently marked successful is blocked, including IPs never seen.
     */
    override fun isBlocked(domain: String, ip: String): Boolean {
        return ipStatusMap[ip] != true
    }

    override fun isEnabled(domain: String, ip: String): Boolean {
        return ipStatusMap[ip] == true && QuicConnectTest.isCachedSuccess(
            QuicAdapter.getDefaultUserIp(), ip
        )
    }

    /**
     * True only while no counted success remains for the domain, including when the domain has no
     * entry yet.
     */
    override fun isAllowed(domain: String, ip: String): Boolean {
        return (failureCounts[domain]?.get() ?: 0) <= 0
    }

    override fun onRequestResult(
        code: Int,
        timeInfo: RequestTimeInfo?,
        domain: String,
        ip: String,
        userIp: String?,
        firstIPV6: Boolean,
        quicReqIpFrom: String
    ) {
        // Any nonzero code counts as a failure and unmarks the IP; a failure also deletes the
        // connect-test cache entry for this IP and user IP.
        ipStatusMap[ip] = (code == 0)

        if(ipStatusMap[ip] == false) {
            QuicConnectTest.deleteCache(ip, userIp)
        }

        // A failure lowers the domain count by one toward zero and resets a negative count to 0.
        // Example: two marked IPs give 2; one failure gives 1 and isAllowed stays false; a second
        // failure gives 0 and isAllowed becomes true.
        if (code != 0) {
            failureCounts[domain]?.let {
                val count = it.get()
                if (count > 0) {
                    it.getAndDecrement()
                } else if (count < 0) {
                    it.getAndSet(0)
                }
            }
        }
    }

    override fun reset() {
        failureCounts.clear()
        ipStatusMap.clear()
    }

    /**
     * QuicConnectTest runs synchronously here, hence the worker-thread annotation. Nothing happens
     * when the domain has no test URL, and the callback runs only right after markSuccess.
     */
    @WorkerThread
    override fun addNetworkDomainAndIp(
        domain: String,
        ip: String,
        userIp: String,
        ipv6Quic: Boolean,
        function: () -> Unit
    ) {
        val quicUrl = QuicApiManager.getQuicTestUrl(domain, true)
        quicUrl?.let { url ->
            val connectTest = QuicConnectTest
            // A cached result is reused without retesting; a cached failure, or an IP already
            // marked, triggers neither markSuccess nor the callback.
            if (connectTest.hasCachedResult(userIp, ip)) {
                val success = connectTest.isCachedSuccess(userIp, ip)
                XQuicAdapter.logProxy.i(
                    tag,
                    "addNetworkDomainAndIp " +
                            " hasAvailableCacheResult success = $success " +
                            " enableQuicIpMap=${ipStatusMap[ip]}"
                )

                if (success && ipStatusMap[ip] != true) {
                    markSuccess(ip, domain)
                    function()
                    XQuicAdapter.logProxy.i(
                        tag,
                        "addNetworkDomainAndIp  success for hasAvailableSuccessCacheResult domain=$domain ip=$ip userIp=$userIp"
                    )
                }
            }else {
                // No cached result, so a fresh probe runs. On success the IP is marked and the
                // callback invoked even if the IP was already marked; on failure only a log line
                // is written.
                val result = connectTest.testWithParams(
                    quicUrl = url,
                    userIp = userIp,
                    quicIp = ip,
                    oriUrl = domain,
                    isNet = ipv6Quic
                )

                if (result.isSuccess) {
                    markSuccess(ip, domain)
                    function()
                    XQuicAdapter.logProxy.i(
                        tag,
                        "addNetworkDomainAndIp success domain=$domain ip=$ip userIp=$userIp"
                    )
                } else {
                    XQuicAdapter.logProxy.i(
                        tag,
                        "addNetworkDomainAndIp fail tempConnectTestResult \uff1a" +
                                "code = ${result.errorCode}," +
                                "httpStatus = ${result.httpCode}"
                    )
                }
            }
        }
    }
}
