/*
 * Keeps a per-domain list of candidate QUIC IPs in a DnsScheduler and lets a QuicDnsStrategy
 * decide which of them may be used. saveQuicReqIp stores a tested IP only through the strategy's
 * callback, which ends in containsIp adding it to the domain's scheduler. getBestIp reads the
 * stored IPs back in scheduler order and returns the first one the strategy enables.
 * onQuicRequestFeedback hands each request result to the strategy first and then, on failure,
 * drops one IP or the whole domain as the strategy says. reset empties the scheduler and the
 * strategy's state.
 */
package com.lordaren.cyclone.adapter.xquic.qmhttpdns

import com.tencent.qqmusic.module.common.network.schedule.DnsScheduler
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.adapter.xquic.XQuicAdapter
import com.lordaren.cyclone.builder.adapter.QuicAdapter

class HttpDnsSource {
    /**
     * Shared by every method. getBestIp and clearDomainInfos look domains up with getScheduler and
     * treat a null result as no stored IPs.
     */
    private val dnsScheduler: DnsScheduler = DnsScheduler()

    companion object {
    }

    /**
     * Nullable, and every use goes through ?. and a comparison with true. So with no strategy,
     * selectIp returns an empty string, feedback is not forwarded and saveQuicReqIp stores
     * nothing.
     */
    private var strategy: QuicDnsStrategy? = OnceHitStrategy()

    /**
     *domainInfos里domain为ip，返回第一个策略允许的ip
     */
    private fun selectIp(ipList: ArrayList<String>, domain: String): String {
        // Each method in this class opens with this gate. When the tested bit of the switches7
        // entry is set, the arguments go to SwordProxy, and if it reports isSupported, its result
        // replaces the code below. A missing array or entry counts as 0, so the normal path runs.
        SwordSwitches.switches7?.get(696).takeIf { ((it?.toInt() ?: 0) shr 7).and(0x1) > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(arrayOf(ipList, domain), this, 72776)
            if (result.isSupported) return result.result as String
        }
        if (ipList.isNotEmpty()) {
            // Returns the first IP, in list order, that the strategy enables for domain. For
            // example, for [a, b] with only b enabled, b is returned. An empty list or no enabled
            // IP ends in the empty string.
            for (ip in ipList) {
                if (strategy?.isEnabled(domain, ip) == true) {
                    return ip
                }
            }
        }
        return ""
    }

    //删除当前域名下保存的所有ip
    fun clearDomainInfos(domain: String) {
        SwordSwitches.switches7?.get(699).takeIf { ((it?.toInt() ?: 0) shr 0) and 0x1 > 0 }?.let {
            if (SwordProxy.proxyOneArg(domain, this, 72793).isSupported) return
        }
        // If the domain has no scheduler, the list is empty and nothing is removed.
        val domainInfos: Iterable<DomainInfo> =
            dnsScheduler.getScheduler(domain)?.getDomainInfos() ?: arrayListOf()
        for (m in domainInfos) {
            dnsScheduler.getOrCreateScheduler(domain)?.remove(m)
        }
    }

    /**
     * Asks the domain's scheduler, creating it if absent, to remove a DomainInfo built from ip.
     * onQuicRequestFeedback uses this to drop a single blocked IP.
     */
    fun addIp(domain: String?, ip: String?) {
        SwordSwitches.switches7?.get(698).takeIf { ((it?.toInt() ?: 0) shr 2) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(arrayOf(domain, ip), this, 72787)
            if (result.isSupported) return
        }
        // A null or empty domain or ip returns before any scheduler is created.
        if (domain.isNullOrEmpty() || ip.isNullOrEmpty()) return
        dnsScheduler.getOrCreateScheduler(domain)?.remove(DomainInfo(ip))
    }

    /**
     * A code of 0 is treated as success and any other code as failure. isUsingQuic reaches the
     * strategy in its needTestQuicIp position.
     */
    fun onQuicRequestFeedback(
        code: Int,
        requestTimeInfo: RequestTimeInfo?,
        domain: String,
        serverIpAddress: String,
        netname: String?,
        isUsingQuic: Boolean,
        quicReqIpFrom: String
    ) {
        SwordSwitches.switches7?.get(701).takeIf { ((it?.toInt() ?: 0) shr 3) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    code,
                    requestTimeInfo,
                    domain,
                    serverIpAddress,
                    netname,
                    isUsingQuic,
                    quicReqIpFrom
                ), this, 72812
            )
            if (result.isSupported) return
        }
        // 只处理用了http3且ip来自测速的请求结果
        if (isUsingQuic && quicReqIpFrom == "IP_FROM_TEST") {
            // The strategy hears the result first, so the isBlocked and isAllowed checks below
            // already reflect it.
            strategy?.onRequestResult(
                code,
                requestTimeInfo,
                domain,
                serverIpAddress,
                netname,
                isUsingQuic,
                quicReqIpFrom
            )
            if (code != 0) {
                // This runs before the isAllowed check, so one failure can first drop this IP and
                // then clear everything left for the domain.
                if (strategy?.isBlocked(domain, serverIpAddress) == true) {
                    addIp(domain, serverIpAddress)
                    CycloneLog.info(
                        tag,
                        "[quicReqfeedBack]deleteQuicReqIp domain=$domain serverIpAddress=$serverIpAddress"
                    )
                }
            }
            //请求失败且命中策略时，清除当前域名下的所有ip
            if (code != 0) {
                if (strategy?.isAllowed(domain, serverIpAddress) == true) {
                    CycloneLog.info(
                        tag,
                        "[quicReqfeedBack]dropCurrentNetworkIP domain=$domain"
                    )
                    clearDomainInfos(domain)
                }
            }

        }
    }

    /**
     * Copies each stored DomainInfo's domain value into ipList, in scheduler order, and lets
     * selectIp choose. An unknown domain yields an empty list and so an empty string.
     */
    fun getBestIp(domain: String): String {
        SwordSwitches.switches7?.get(695).takeIf { ((it?.toInt() ?: 0) shr 1) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyOneArg(domain, this, 72762)
            if (result.isSupported) return result.result as String
        }
        val ipList = arrayListOf<String>()
        dnsScheduler.getScheduler(domain)
            ?.getDomainInfos()
            ?.map { info -> info.domain }
            ?.let { ipList.addAll(it) }
        return selectIp(ipList, domain)
    }

    /**
     * The scheduler is cleared before the strategy is reset; the strategy instance itself is kept.
     */
    fun reset() {
        SwordSwitches.switches7?.get(701).takeIf { ((it?.toInt() ?: 0) shr 1) and 0x1 > 0 }?.let {
            if (SwordProxy.proxyOneArg(null, this, 72810).isSupported) return
        }
        dnsScheduler.clearAll()
        strategy?.reset()
    }

    //保存测速ip
    fun saveQuicReqIp(
        domain: String,
        tempIp: String,
        accessTime: Long,
        errorLogInfo: String?,
        errorLogCode: Int,
        isUsingQuic: Boolean
    ) {
        SwordSwitches.switches7?.get(706).takeIf { ((it?.toInt() ?: 0) shr 6) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    domain,
                    tempIp,
                    accessTime,
                    errorLogInfo,
                    errorLogCode,
                    isUsingQuic
                ), this, 72855
            )
            if (result.isSupported) return
        }
        // A null user IP skips the save silently. The default user IP stops it with a log line. In
        // both cases nothing is stored.
        QuicAdapter.getUserIp()?.let {
            if (it == QuicAdapter.getDefaultUserIp()) {
                XQuicAdapter.getLogProxy().i(
                    "OkHttpDnsSource",
                    "mOkHttpDnsSource saveQuicReqIp stop userIp unknow $domain  $tempIp "
                )
                return
            }
            // Storage happens only inside this callback, so an IP is saved only if the strategy
            // invokes it.
            strategy?.addNetworkDomainAndIp(domain, tempIp, it, isUsingQuic) {
                SwordSwitches.switches7?.get(693).takeIf { ((it?.toInt() ?: 0) shr 6) and 0x1 > 0 }?.let {
                    val result = SwordProxy.proxyOneArg(null, this, 72751)
                    // This return leaves only the callback, not saveQuicReqIp.
                    if (result.isSupported) return@addNetworkDomainAndIp
                }
                XQuicAdapter.getLogProxy().i(
                    "OkHttpDnsSource",
                    "mOkHttpDnsSource saveQuicReqIp " + domain + "  " + tempIp + "  " + accessTime + " " + errorLogInfo + " " + errorLogCode + "\n" +
                            "userIp = ${QuicAdapter.getUserIp()}"
                )
                // accessTime, errorLogInfo and errorLogCode feed only the log line and the proxy
                // arguments; containsIp stores ip alone.
                containsIp(domain, tempIp, accessTime, errorLogInfo, errorLogCode)
            }
        }
    }


    /**
     * Writes rather than checks: it adds a DomainInfo for ip to the domain's scheduler, creating
     * the scheduler if needed, and returns add's result.
     */
    fun containsIp(
        domain: String?,
        ip: String,
        accessTime: Long,
        errorLogInfo: String?,
        errorLogCode: Int
    ): Boolean {
        SwordSwitches.switches7?.get(697).takeIf { ((it?.toInt() ?: 0) shr 7) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    domain,
                    ip,
                    accessTime,
                    errorLogInfo,
                    errorLogCode
                ), this, 72784
            )
            if (result.isSupported) return result.result as Boolean
        }
        return dnsScheduler.getOrCreateScheduler(domain).add(
            DomainInfo(ip)
        )
    }
}
