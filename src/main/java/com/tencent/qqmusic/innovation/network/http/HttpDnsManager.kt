/*
 * Resolves hostnames through an HTTP lookup service, caches the answers and falls back to system
 * DNS. resolveAddresses is the entry point: on a cache miss it starts an asynchronous
 * resolveDomain call but still answers from InetAddress. The OkHttp callback parses the body with
 * parseResponse into domainCache, while pendingDomains marks lookups in flight. Failures are
 * counted, and each state change re-probes the IP stack.
 */
package com.tencent.qqmusic.innovation.network.http

import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.ip.IPValidator
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class HttpDnsManager private constructor() {

    /**
     * Nothing removes entries; resolveAddresses skips expired ones when reading.
     */
    private val domainCache = ConcurrentHashMap<String, DomainObject>()
    /**
     * Starts false, so resolveAddresses uses system DNS until setHttpDnsEnabled(true) runs; OkHttp
     * callback threads also write it.
     */
    @Volatile
    private var httpDnsEnabled = false
    @Volatile
    private var failureCount = 0
    private val maxFailures = 30
    private val pendingDomains = ConcurrentHashMap<String, Boolean>()
    /**
     * Sorts system-DNS answers for dnsHost by whether hostAddress contains a colon and turns the
     * feature off when only IPv6 answers arrive; a lookup exception leaves both flags false, so
     * nothing changes.
     */
    private fun probeIpStack() {
        var supportIpv4 = false
        var supportIpv6 = false
        try {
            val addresses = InetAddress.getAllByName(dnsHost)
            for (ip in addresses) {
                MLog.i(TAG, ip.toString())
                if (ip.hostAddress?.contains(":") == true) {
                    supportIpv6 = true
                } else {
                    supportIpv4 = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.i(TAG, e.toString())
        }
        MLog.i(TAG, "supportIpv6-" + supportIpv6 + " : supportIpv4-" + supportIpv4)

        // 单v6环境禁用httpdns
        if (!supportIpv4 && supportIpv6) {
            httpDnsEnabled = false
            MLog.i(TAG, "ipv6 single stack disable httpdns")
        }
    }

    fun resolveDomain(urlDomain: String) {

        // Returns early while a lookup for this domain is marked in flight.
        if (pendingDomains.containsKey(urlDomain) && pendingDomains[urlDomain]!!) {
            return
        }

        pendingDomains[urlDomain] = true
        // The lookup targets a fixed IP literal, so sending it needs no DNS resolution.
        var dnsUrl = String.format("http://%s/d?dn=%s&ttl=1", "119.29.29.29", urlDomain)
        var request = Request.Builder().url(dnsUrl).get().build()
        var call = OkHttpExecutor.client.newCall(request)

        OkHttpClientProxy.enqueue(call, object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                // Clearing the mark lets a later call retry this domain.
                pendingDomains[urlDomain] = false
                // Counts this failure and tests it against maxFailures in one locked step; on the
                // 30th failure the feature is switched off, which also resets the count to 0.
                val reachedMax = synchronized(this@HttpDnsManager) {
                    failureCount++
                    failureCount >= maxFailures
                }
                if (reachedMax) {
                    setHttpDnsEnabled(false)
                }
                probeIpStack()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body, a bad address or a bad TTL number throws into the catch below,
                    // leaving any earlier cache entry in place.
                    var body = response.body!!.string()
                    if (body != null && body.length > 0) {
                        var domainObject = parseResponse(urlDomain, body)
                        if (domainObject != null) {
                            domainCache[urlDomain] = domainObject
                        }
                    }
                } catch (e: Exception) {
                }

                // Runs after the try, so the mark is cleared whether parsing succeeded or not.
                pendingDomains[urlDomain] = false
            }
        })
    }

    /**
     * Throws on null or empty input, uses system DNS when disabled or for IP literals, and returns
     * cached IPs for an unexpired entry; otherwise it starts a background lookup and answers this
     * call from system DNS, so only a later call sees the new entry.
     */
    @Throws(UnknownHostException::class)
    fun resolveAddresses(hostname: String?): List<InetAddress> {
        if (hostname == null || hostname.length == 0) {
            throw UnknownHostException("hostname == null")
        }

        if (!httpDnsEnabled) {
            return InetAddress.getAllByName(hostname).asList()
        }

        // ip直接放行
        if (IPValidator.getInstance().isValid(hostname)) {
            return InetAddress.getAllByName(hostname).asList()
        }

        if (domainCache.containsKey(hostname) && !domainCache[hostname]!!.isExpired()) {
            MLog.i(TAG, "domain cached hit-" + hostname)
            return domainCache[hostname]!!.getIps()
        }

        resolveDomain(hostname)
        return InetAddress.getAllByName(hostname).asList()
    }

    /**
     * Splits on both ';' and ',', taking every part but the last as an address and the last as the
     * TTL: body "A;B,60" gives addresses A and B, ip set to A's hostAddress, TTL 60. Fewer than
     * two parts gives null.
     */
    @Throws(UnknownHostException::class)
    fun parseResponse(domain: String?, responseBody: String?): DomainObject? {

        if (responseBody == null || responseBody.length == 0) {
            return null
        }

        var parts = responseBody.split(";", ",")
        if (parts.size < 2) {
            return null
        }

        var addressList = ArrayList<InetAddress>()
        for (v in 0 until parts.size - 1) {
            var address = InetAddress.getByName(parts[v])
            addressList.add(address)
        }

        var ttl = parts[parts.size - 1].toLong()
        var domainObject = DomainObject().setDomain(domain).setTtl(ttl)
        var result = domainObject.setIp(addressList.get(0).hostAddress).setIps(addressList)
        MLog.i(TAG, "domain:$result")
        return result
    }

    /**
     * Also zeroes failureCount and re-probes with a blocking lookup on the calling thread, so
     * enabling on an IPv6-only network leaves the feature off.
     */
    fun setHttpDnsEnabled(enabled: Boolean) {
        httpDnsEnabled = enabled
        failureCount = 0

        probeIpStack()
    }

    companion object {

        private const val TAG = "HttpDnsManager"
        val instance: HttpDnsManager = HttpDnsManager()

        /**
         * Host resolved by probeIpStack to see which address families the network returns.
         */
        private var dnsHost = "u6.player.example"


        private val httpDnsDomains = listOf(
                "u.player.example",
                "c.player.example",
                "stat.player.example",
                "lyric.player.example",
                "ad.player.example"
        )

    }
}
