/*
 * Gives OkHttp a DNS resolver that can restrict its results to IPv6 addresses. Each instance
 * copies three flags from AppSdk when it is constructed. checkNeedRefreshOkHttpDns compares those
 * copies with the current config and replaces the shared instance if any flag differs. Callers
 * must read instance again to pick up the new settings.
 */
package com.tencent.qqmusicplayerprocess.network.dns

import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns
import xs.AppSdk
import xs.Logger

class OkHttpDns : Dns {

    val needV6OkHttpDnsProxy = AppSdk.dnsFeature.config.isNeedV6OkHttpDnsProxy
    val noIPRequest = AppSdk.downloadConfig.isNoIpRequest
    val supportV4AndV6 = AppSdk.downloadConfig.isSupportV4AndV6

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        val list = Dns.SYSTEM.lookup(hostname)
        // Filtering applies only when all three flags are true. If any flag is false, the system
        // result is returned unchanged.
        if (!needV6OkHttpDnsProxy || !noIPRequest || !supportV4AndV6) {
            return list
        }
        val list6 = mutableListOf<InetAddress>()
        for (inetAddress in list) {
            if (inetAddress is Inet6Address) {
                list6.add(inetAddress)
            }
        }
        // Falls back to the full system list when no IPv6 address resolved, for example for a host
        // that has only IPv4 addresses.
        return if (list6.isNotEmpty()) list6 else list
    }

    companion object {

        var instance: OkHttpDns = OkHttpDns()
            private set

        /**
         * 检查config改变，有改变则重建实例
         */
        fun checkNeedRefreshOkHttpDns() {
            val dnsFeature = AppSdk.dnsFeature
            // While the DNS feature is disabled, no comparison is made and the current instance is
            // kept.
            if (!dnsFeature.config.isEnabled) return
            val builder = StringBuilder()
            var needUpdate = false
            if (instance.needV6OkHttpDnsProxy != dnsFeature.config.isNeedV6OkHttpDnsProxy) {
                builder.append("needV6OkHttpDnsProxy change   ")
                needUpdate = true
            }
            if (instance.noIPRequest != AppSdk.downloadConfig.isNoIpRequest) {
                builder.append("noIPRequest change   ")
                needUpdate = true
            }
            if (instance.supportV4AndV6 != AppSdk.downloadConfig.isSupportV4AndV6) {
                builder.append("supportV4AndV6 change   ")
                needUpdate = true
            }
            if (needUpdate) {
                refreshOkHttpDns(builder.toString())
            }
        }

        fun refreshOkHttpDns(source: String) {
            Logger.instance.info("OKHttpRequestExecutor", "refreshOkHttpDns from source = $source ")
            // Building a new instance reads all three flags again through the field initializers.
            instance = OkHttpDns()
        }
    }
}
