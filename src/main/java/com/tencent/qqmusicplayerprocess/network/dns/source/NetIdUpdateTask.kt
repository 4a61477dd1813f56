/*
 * Probes reachability to decide whether IPv4 and IPv6 count as usable on the current network. It
 * connects on port 443 to the configured IPv4 and IPv6 resolver addresses. It then connects to one
 * randomly picked address from the v4 lists and one from the v6 lists of the last access info.
 * Each MusicCgiDns flag is set only when both of its checks succeed. Results are dropped if the
 * network id changed meanwhile, and any exception is logged and leaves the flags unchanged.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import com.tencent.qqmusic.module.common.network.ip.IPValidator
import com.tencent.qqmusicplayerprocess.network.util.SocketConnectTest
import com.tencent.qqmusic.innovation.common.util.ListUtil
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.lordaren.cyclone.Cyclone
import sdk.Logger

/**
 * 实时更新机器IP服务支持状态
 */
internal class NetIdUpdateTask(val netId: String) : Runnable {

    override fun run() {
        try {
            // Uses the configured connect timeout for the current network type, or 5000 when none
            // is configured.
            var timeout = NetworkStatusManager.getInstance().getNetworkType().let { netType ->
                Cyclone.controller.timeout.getTimeoutForType(netType)?.connectTimeout ?: 5000
            }
            val accessCgi = Cyclone.config
            var rs443Ipv4 = SocketConnectTest.canConnect(accessCgi.ipv4Dns, 443, timeout)
            var rs443Ipv6 = SocketConnectTest.canConnect(accessCgi.ipv6Dns, 443, timeout)
            // Without access info nothing is set, so the flags keep their previous values (false
            // after a reset).
            MusicCgiDns.lastAccessInfo()?.run {
                val rs80Services = ArrayList<String>()
                rs80Services.addAll(acc.orEmpty())
                rs80Services.addAll(aucc.orEmpty())
                rs80Services.addAll(szacc.orEmpty())
                rs80Services.addAll(shacc.orEmpty())
                val rs80Service6 = ArrayList<String>()
                rs80Service6.addAll(acc6.orEmpty())
                rs80Service6.addAll(aucc6.orEmpty())
                rs80Service6.addAll(szacc6.orEmpty())
                rs80Service6.addAll(shacc6.orEmpty())
                var rs80V6 = false
                var rs80V4 = false
                if (!ListUtil.isEmpty(rs80Services)) {
                    // Only one random entry is tested; with four addresses, indices.random() picks
                    // one of 0..3.
                    val ip = rs80Services[rs80Services.indices.random()]
                    // A picked entry that fails IPv4 validation leaves rs80V4 false without any
                    // connect attempt.
                    if (IPValidator.getInstance().isValidIpv4(ip)) {
                        rs80V4 = SocketConnectTest.canConnect(ip, 443, timeout)
                    }
                }
                if (!ListUtil.isEmpty(rs80Service6)) {
                    val ip = rs80Service6[rs80Service6.indices.random()]
                    if (IPValidator.getInstance().isValidIpv6(ip)) {
                        rs80V6 = SocketConnectTest.canConnect(ip, 443, timeout)
                    }
                }
                // Writing is skipped when the network changed while the connects were running.
                if (netId == MusicCgiDns.currentNetId()) {
                    // Example: the v6 resolver connects but the picked v6 address times out, so
                    // supportV6 is false.
                    var supportV6 = (rs443Ipv6) && rs80V6
                    var supportV4 = rs443Ipv4 && rs80V4
                    Logger.instance.i(
                        "MusicCgiDns", "[updateIpV6SupportStatus] " +
                                "supportV4 $supportV4 , supportV6 $supportV6"
                    )
                    MusicCgiDns.isSupportIpV6.set(supportV6)
                    MusicCgiDns.isSupportIpV4.set(supportV4)
                } else {
                    Logger.instance.i("MusicCgiDns", "NetId change, no update support IP type")
                }
            }
        } catch (ignore: Exception) {
            Logger.instance.i("MusicCgiDns", "[updateIpV6SupportStatus] failed: $ignore")
        }
    }
}
