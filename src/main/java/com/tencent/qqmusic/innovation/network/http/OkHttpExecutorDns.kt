/*
 * Resolves hostnames through HttpDnsManager, rethrowing any Exception as an UnknownHostException
 * that carries the original's text, the exception type OkHttp's Dns contract expects.
 */
package com.tencent.qqmusic.innovation.network.http

import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

internal class OkHttpExecutorDns : Dns {
    companion object {
        val instance: OkHttpExecutorDns = OkHttpExecutorDns()
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return HttpDnsManager.instance.resolveAddresses(hostname)
        } catch (e: Exception) {
            throw UnknownHostException(e.toString())
        }
    }
}
