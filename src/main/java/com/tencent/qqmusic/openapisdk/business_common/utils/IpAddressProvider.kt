package com.tencent.qqmusic.openapisdk.business_common.utils

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Reports the device's own IPv4 address (first non-loopback interface that is up), sent as the
 * client ip of requests and reports; null when the device has none.
 */
object IpAddressProvider {
    fun getIpAddress(): String? =
        try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                ?.hostAddress
        } catch (e: Exception) {
            null
        }
}

val ipAddressProvider: IpAddressProvider
    get() = IpAddressProvider

val ipAddressHelper: IpAddressProvider
    get() = IpAddressProvider
