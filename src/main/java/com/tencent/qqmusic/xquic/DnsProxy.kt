/*
 * Resolves a host name to an address; implementations may throw UnknownHostException.
 */
package com.tencent.qqmusic.xquic

import java.net.InetAddress
import java.net.UnknownHostException

interface DnsProxy {

    @Throws(UnknownHostException::class)
    fun getIPAddress(host: String?): InetAddress?
}
