/*
 * Implements DnsProxy with the system resolver: a non-null host goes to InetAddress.getByName,
 * which throws UnknownHostException when it cannot resolve, and a null host yields null. A set
 * switches7 bit lets SwordProxy answer first.
 */
package com.tencent.qqmusic.xquic

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.InetAddress
import java.net.UnknownHostException

class DefaultDnsProxy : DnsProxy {

    @Throws(UnknownHostException::class)
    override fun getIPAddress(host: String?): InetAddress? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[776].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(host, this, 73414)
            if (result.isSupported) {
                return result.result as InetAddress?
            }
        }
        return host?.let { InetAddress.getByName(it) }
    }
}
