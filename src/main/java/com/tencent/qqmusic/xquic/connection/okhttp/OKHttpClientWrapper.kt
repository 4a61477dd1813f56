/*
 * Opens an HttpURLConnection for a URL through a client derived from the shared static
 * OkHttpClient, so that the request's timings, sizes, status and connection reuse are written into
 * the optional ReportInfo and reported when the call ends. The event listener is attached to the
 * derived client and writes the two timestamp fields of this wrapper, so every call made by that
 * client uses the same fields. For a host given as an IP address, TLS uses a socket factory and a
 * hostname verifier that are both built from that host string.
 */
package com.tencent.qqmusic.xquic.connection.okhttp

import android.os.SystemClock
import com.tencent.qqmusic.xquic.XQuic
import com.tencent.qqmusic.xquic.report.ReportInfo
import com.tencent.qqmusic.xquic.report.XQuicReporter
import com.tencent.qqmusic.xquic.utils.HostUtil
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.platform.Platform

/**
 * OkHttpClient 的封装，提供单例的复用和统计
 */
class OKHttpClientWrapper (private val reportInfo: ReportInfo?) {

    /**
     * Set when OkHttp starts a new connection; while it stays 0, connectEnd reports -1 and
     * connectionAcquired treats the connection as pooled.
     */
    private var connStartTS : Long = 0

    /**
     * Set in callStart and read in callEnd for totalCost, which is -1 while this is still 0.
     */
    private var callStartTS : Long = 0

    /**
     * 基于静态 OKHttpClient 派生新的客户端，并返回对应 url 的 HttpURLConnection
     */
    fun getHttpURLConnection(url : URL, proxy : Proxy? = null): HttpURLConnection {
        // newBuilder shares the static client's connection pool and dispatcher, so connections to
        // the same address can be reused across wrappers.
        val client = XQuic.staticOKHttpClient
        val host = url.host
        val builder = client.newBuilder()
            .eventListener(object : EventListener() {
                override fun callStart(call: Call) {
                    callStartTS = SystemClock.elapsedRealtime()
                    super.callStart(call)
                }

                override fun connectStart(
                    call: Call,
                    inetSocketAddress: InetSocketAddress,
                    proxy: Proxy,
                ) {
                    connStartTS = SystemClock.elapsedRealtime()
                    super.connectStart(call, inetSocketAddress, proxy)
                }

                override fun connectEnd(
                    call: Call,
                    inetSocketAddress: InetSocketAddress,
                    proxy: Proxy,
                    protocol: Protocol?,
                ) {
                    super.connectEnd(call, inetSocketAddress, proxy, protocol)
                    reportInfo?.apply {
                        // Example: connectStart at 1000 ms elapsed time and connectEnd at 1150 ms
                        // give a connCost of 150.
                        connCost = if (connStartTS > 0) SystemClock.elapsedRealtime() - connStartTS else -1
                    }
                }

                override fun connectionAcquired(call: Call, connection: Connection) {
                    super.connectionAcquired(call, connection)
                    // No connectStart before the connection is acquired means a pooled connection
                    // is served again, so it is marked as reused and its connect cost is set to 0.
                    if (connStartTS == 0L) {
                        reportInfo?.isConnReuse = true
                        reportInfo?.connCost = 0 // 用于复用，连接耗时置0
                    }
                }

                override fun requestBodyEnd(call: Call, byteCount: Long) {
                    super.requestBodyEnd(call, byteCount)
                    reportInfo?.reqSize = byteCount
                }

                override fun responseHeadersEnd(call: Call, response: Response) {
                    super.responseHeadersEnd(call, response)
                    reportInfo?.apply {
                        // The header bytes start the response size; the body bytes are added in
                        // responseBodyEnd, as the QUIC connection counts all it receives.
                        respSize += response.headers.byteCount()
                    }
                    reportInfo?.httpStatus = response.code
                }

                override fun responseBodyEnd(call: Call, byteCount: Long) {
                    super.responseBodyEnd(call, byteCount)
                    reportInfo?.apply {
                        // Adds the body bytes to the header bytes counted in responseHeadersEnd.
                        respSize += byteCount
                    }
                    // A code of 0 is set only once the body has been fully read, so a call that
                    // stops earlier keeps its previous code.
                    reportInfo?.code = 0
                }

                override fun callEnd(call: Call) {
                    super.callEnd(call)
                    reportInfo?.run {
                        totalCost = if (callStartTS > 0) SystemClock.elapsedRealtime() - callStartTS else -1
                    }
                    // OkHttp calls callEnd only for a completed call and calls callFailed for a
                    // failed one; callFailed is not overridden, so a failed call is not reported
                    // from here.
                    XQuicReporter.report(reportInfo)
                }
            })
        if (proxy != null) {
            builder.proxy(proxy)
        }
        // The certificate is checked against the URL's host string and not against a DNS name.
        if (HostUtil.isIP(host)) {
            // 当请求为IP时，使用Android平台默认的TrustManager
            Platform.get().platformTrustManager().apply {
                builder.sslSocketFactory(XQuicOKHttpTlsSniSocketFactory(host), this)
            }
            builder.hostnameVerifier(XQuicOkHttpHostNameVerifier(host))
        }
        val newClient = builder.build()
        // OkUrlFactory exposes the derived client through the HttpURLConnection API.
        val urlFactory = OkUrlFactory(newClient)
        return urlFactory.open(url)
    }
}
