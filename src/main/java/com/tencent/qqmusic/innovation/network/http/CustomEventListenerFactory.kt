/*
 * Records the timing of each phase of one OkHttp call into the timeInfo of the BaseCgiRequest the
 * factory was built with. OkHttpExecutor makes one factory per request, so every listener that
 * create returns writes into that same timeInfo. OkHttp fires callbacks in call order: callStart,
 * DNS, TCP connect with TLS nested inside it, connection acquired, then callEnd or callFailed.
 * Phases OkHttp skips, such as DNS and connect on a pooled connection, leave their fields
 * untouched.
 */
package com.tencent.qqmusic.innovation.network.http

import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.task.RequestTimeInfo
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol

internal class CustomEventListenerFactory(private val request: BaseCgiRequest) : EventListener.Factory {
    override fun create(call: Call): EventListener {
        return object : EventListener() {

            /**
             * callEnd fires only after the response body is fully consumed or closed, so sendEnd
             * and requestEnd both mark the very end of the call.
             */
            override fun callEnd(call: Call) {
                super.callEnd(call)
                request.timeInfo.sendEnd = RequestTimeInfo.currentTimeInfo()
                request.timeInfo.requestEnd = RequestTimeInfo.currentTimeInfo()
            }

            /**
             * The terminal failure path sets the same two fields as callEnd, so a failed call
             * still gets end values.
             */
            override fun callFailed(call: Call, ioe: IOException) {
                super.callFailed(call, ioe)
                request.timeInfo.sendEnd = RequestTimeInfo.currentTimeInfo()
                request.timeInfo.requestEnd = RequestTimeInfo.currentTimeInfo()
            }

            override fun callStart(call: Call) {
                super.callStart(call)
                request.timeInfo.requestStart = RequestTimeInfo.currentTimeInfo()
            }

            override fun connectEnd(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?
            ) {
                super.connectEnd(call, inetSocketAddress, proxy, protocol)
                request.timeInfo.tcpEnd = RequestTimeInfo.currentTimeInfo()
            }

            override fun connectFailed(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?,
                ioe: IOException
            ) {
                super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
                // OkHttp may retry another route after a failed connect, and the later connectEnd
                // and callEnd then overwrite these fields; only the last attempt survives.
                request.timeInfo.requestEnd = RequestTimeInfo.currentTimeInfo()
            }

            override fun connectStart(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy
            ) {
                super.connectStart(call, inetSocketAddress, proxy)
                // connectStart fires once per route tried, so with retries tcpStart holds the
                // start of the last attempt.
                request.timeInfo.tcpStart = RequestTimeInfo.currentTimeInfo()
            }

            override fun connectionAcquired(call: Call, connection: Connection) {
                super.connectionAcquired(call, connection)
                // This fires for pooled and newly opened connections alike, so sendStart is set
                // even when DNS and connect were skipped.
                request.timeInfo.sendStart = RequestTimeInfo.currentTimeInfo()
            }

            override fun connectionReleased(call: Call, connection: Connection) {
                super.connectionReleased(call, connection)
            }

            override fun dnsEnd(
                call: Call,
                domainName: String,
                inetAddressList: List<InetAddress>
            ) {
                super.dnsEnd(call, domainName, inetAddressList)
                request.timeInfo.dnsEnd = RequestTimeInfo.currentTimeInfo()
            }

            override fun dnsStart(call: Call, domainName: String) {
                super.dnsStart(call, domainName)
                request.timeInfo.dnsStart = RequestTimeInfo.currentTimeInfo()
            }

            override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                super.secureConnectEnd(call, handshake)
                request.timeInfo.tlsEnd = RequestTimeInfo.currentTimeInfo()
            }

            /**
             * The TLS callbacks fire only for HTTPS connections, between connectStart and
             * connectEnd.
             */
            override fun secureConnectStart(call: Call) {
                super.secureConnectStart(call)
                request.timeInfo.tlsStart = RequestTimeInfo.currentTimeInfo()
            }
        }
    }
}
