/*
 * Resolves host names with the platform resolver through InetAddress and returns null instead of
 * throwing on failure. fetchToUpdate stores the first resolved address in CgiDnsManager, tagged
 * with source "local". The predicate form of get returns the first address that passes a test.
 * getV4 and getV6 use it to choose an address by family.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager
import java.net.InetAddress
import xs.Logger
import com.tencent.qqmusic.module.common.url.HostUtil

object LocalDns : BaseDnsSource {

    private const val TAG = "LocalDns"

    fun fetchToUpdate(domain: String?) {
        domain ?: return
        get(domain)?.let { ip ->
            val info = DomainInfo(ip)
                    .setArea("unknown")
                    .setSource("local")
            CgiDnsManager.setIp(domain, info)
            // Reports code 0 with the ip to CgiDnsManager, after the ip has been stored.
            CgiDnsManager.feedBack(0, null, ip)
        }
    }

    fun get(domain: String): String? = try {
        InetAddress.getByName(domain)?.hostAddress
    } catch (t: Throwable) {
        Logger.instance.error(TAG, t)
        null
    }

    fun getAll(domain: String): List<String>? = try {
        InetAddress.getAllByName(domain)?.mapNotNull { it?.hostAddress }
    } catch (t: Throwable) {
        Logger.instance.error(TAG, t)
        null
    }

    /**
     * Returns null both when resolution fails and when no address satisfies block. Candidates are
     * checked in the order the resolver returns them.
     */
    fun get(domain: String, block: (String) -> Boolean): String? = try {
        val ips = InetAddress.getAllByName(domain)
        var target: String? = null
        if (ips != null) {
            for (ip in ips) {
                if (ip != null) {
                    val ipStr: String = ip.hostAddress
                    if (block(ipStr)) {
                        target = ipStr
                        break
                    }
                }
            }
        }
        target
    } catch (t: Throwable) {
        Logger.instance.error(TAG, t)
        null
    }

    fun getV4(domain: String): String? = get(domain) { HostUtil.isIpv4Address(it) }

    fun getV6(domain: String): String? = get(domain) { HostUtil.isIpv6Address(it) }
}
