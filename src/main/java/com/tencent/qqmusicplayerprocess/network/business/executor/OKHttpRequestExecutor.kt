/*
 * Runs each Request synchronously through OkHttp and turns the outcome into a NetworkResponse or a
 * coded NetworkError. execute checks cancellation and network state, then performRequest builds a
 * per-request client from the shared base client (proxy, rewritten URL and Host header, timeouts,
 * optional HTTP DNS, protocol limits) and an okhttp3.Request tagged with the rid. An EventListener
 * records timing, flags and traffic on the Request, and it stops the call at the next callback
 * once the request's hasForceTimeOut flag is true. cancelRequest and forceTimeOut look up a call
 * by that rid tag in the shared dispatcher's waiting queue, then in its running calls, and cancel
 * it. forceTimeOut also reports the timeout and delivers it itself.
 */
package com.tencent.qqmusicplayerprocess.network.business.executor

import android.text.TextUtils
import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.module.common.http.HttpUtil
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusicplayerprocess.network.NPDManager
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.tencent.qqmusicplayerprocess.network.base.NetworkError
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest
import com.tencent.qqmusicplayerprocess.network.business.NetworkTimeoutStrategy
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager
import com.tencent.qqmusicplayerprocess.network.exception.ForceTimeoutException
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.TempLogForGray
import com.lordaren.cyclone.builder.monitor.ExecutorMonitor
import com.lordaren.cyclone.builder.monitor.TrafficMonitor
import com.lordaren.cyclone.domain.DomainManager
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ProtocolException
import java.net.Proxy
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 使用okHttp实现的请求执行器，处理所有的okHttp请求。
 */
class OKHttpRequestExecutor : HttpRequestExecutor() {

    /**
     * Base client from which every request derives its own builder with newBuilder. Derived
     * clients share its dispatcher, which is why cancelRequest and forceTimeOut can search this
     * client's queued and running calls for a request's rid tag.
     */
    private val okHttpClientStatic: OkHttpClient = OkHttpClient.Builder().build()

    companion object {
        const val TAG: String = "OKHttpRequestExecutor"
        // Values written to the cancel and timeout logs: 1 when the call was found still queued, 2
        // when it was found running. A type of 0 there means no call matched, and nothing is
        // logged.
        private const val TYPE_WAITING: Int= 1
        private const val TYPE_RUNNING = 2
    }

    /**
     * 请求提交给协议栈前，需要确认的一些修正操作
     */
    private fun buildOkHttpClient(request: Request): OkHttpClient.Builder {
        // forceNoCustomProxy skips the controller's proxy. A null proxy here still lets the system
        // proxy be applied further down when config enables it.
        var proxy: Proxy? = if (request.args.forceNoCustomProxy) {
            null
        } else {
            Cyclone.controller.httpProxy.getProxyForRequest(request)
        }
        // The https-to-http downgrade is decided before the URL is rewritten, because an HTTP-type
        // proxy is one of the reasons to downgrade.
        var formatUrl = formatHttps(request, proxy)
        // 确定domain
        val cyclone = Cyclone.controller
        request.logDebug(TAG, "needHttpDns ${cyclone.httpDns.shouldUseHttpDns(request)}   request.isWns ${request.isWns}")
        // There are three URL paths. A custom proxy rewrites the URL for itself. With no proxy, a
        // first attempt that is not Wns may swap its domain for DomainManager's best domain and
        // take that entry's area. Retries and Wns requests keep the URL as it is.
        if (proxy != null) {
            // user proxy -> user proxy
            formatUrl = cyclone.httpProxy.rewriteUrlForProxy(formatUrl, proxy)
        } else if (!request.isWns && !request.retrying()) {
            val bestDomainInfo = DomainManager.getDomainInfo(formatUrl)
            if (bestDomainInfo != null && !TextUtils.isEmpty(bestDomainInfo.domain)) {
                val bestUrl = CgiDnsManager.replaceDomain(formatUrl, bestDomainInfo.domain)
                request.logDebug(TAG, """$formatUrl -> DomainManager bestByUrl $bestUrl""")
                formatUrl = bestUrl
                request.targetArea =
                    filterArea(bestDomainInfo.area)
            }
        }
        // targetDomain is taken from the final URL. serverIpAddress is emptied here and filled
        // later, by the HTTP DNS lookup or by connectionAcquired once a connection is known.
        request.targetDomain = UrlUtil.extractHost(formatUrl)
        request.serverIpAddress = "" //使用domain，清除ServerIp
        request.logInfo(TAG, "[performRequest] final url=$formatUrl")

        request.setUrl(formatUrl)
        // When the URL host is an IP literal, the Host header falls back to the host of the cgi's
        // httpUrl, so the server still sees a domain name. Otherwise the final URL's host is used.
        // For example, a URL whose host is a numeric address gets the cgi domain as Host.
        var host = UrlUtil.extractHost(request.getUrl())
        if (HostUtil.isIpAddress(host)) {
            host = UrlUtil.extractHost(request.args.cgi.httpUrl)
        }
        request.args.replaceHeader("Host", host)
        request.logInfo(TAG, "[performRequest] target host=$host")

        // The system proxy is used only when no custom proxy was chosen and config enables it, and
        // only with a non-empty host and a port above 0. getProxyPort returns -1 for a missing or
        // invalid port, which skips this.
        if (proxy == null && Cyclone.config.systemProxyEnabled) {
            val systemProxyHost = getProxyHost()
            val systemProxyPort = getProxyPort()
            if (!TextUtils.isEmpty(systemProxyHost) && systemProxyPort > 0) {
                request.logInfo(TAG, "[performRequest] append system proxy $systemProxyHost:$systemProxyPort")
                proxy = HttpUtil.createProxy(systemProxyHost, systemProxyPort)
            }
        }
        // Build Timeout
        val timeout = NetworkTimeoutStrategy.format(request)
        // Timeouts come from NetworkTimeoutStrategy in milliseconds. Changes to a builder from
        // newBuilder do not alter the base client, so one request's settings do not leak into
        // other requests.
        val clientBuilder = okHttpClientStatic.newBuilder()
            .proxy(proxy)
            .connectTimeout(timeout.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(timeout.readTimeout.toLong(), TimeUnit.MILLISECONDS)

        // When useIp is set, the TLS socket factory and trust manager must both be non-null.
        // Otherwise the !! throws, and performRequest reports that under its catch-all code
        // 1000006.
        if (request.useIp) {
            clientBuilder.sslSocketFactory(request.tlsSniSocketFactory!!, request.trustManager!!)
        }
        clientBuilder.hostnameVerifier(request.hostnameVerifier)
        // The custom resolver is installed only when the controller says HTTP DNS applies.
        // requestHost is the host of the already rewritten URL. It is null if formatUrl does not
        // parse, and then every lookup goes to system DNS.
        if (cyclone.httpDns.shouldUseHttpDns(request)) {
            val requestHost = formatUrl.toHttpUrlOrNull()?.host
            clientBuilder.dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> {
                    // This runs on OkHttp's lookup thread for every connection, so the best
                    // address for formatUrl is looked up again each time rather than captured once
                    // when the builder is made. A hostname other than the request's own host never
                    // uses that address, so it is not looked up for one.
                    val info = if (hostname.equals(requestHost, ignoreCase = true)) CgiDnsManager.bestByUrl(formatUrl) else null
                    // A missing domain, an entry marked as an error, or a hostname other than the
                    // request's own host falls back to system resolution of the hostname OkHttp
                    // asked for, so the call can still proceed.
                    if (info?.domain == null || CgiDnsManager.isErrorInfo(info)) {
                        request.logInfo(TAG, "[lookup] use system host = $hostname")
                        return Dns.SYSTEM.lookup(hostname)
                    } else {
                        // On a usable entry, the request's area and serverIpAddress are
                        // overwritten with this entry's values. OkHttp then gets exactly one
                        // address, built from the entry's domain string by InetAddress.getByName.
                        request.targetArea = filterArea(info.area)
                        request.logInfo(
                            TAG,
                            "[lookup] host = $hostname, " +
                                    "ip = ${info.domain} , " +
                                    "source: ${info.source} , " +
                                    "score: ${info.score}"
                        )
                        request.serverIpAddress = info.domain
                        return listOf(InetAddress.getByName(request.serverIpAddress))
                    }
                }
            })
        }
        // Both branches pin HTTP/1.1 when the controller has HTTP/2 disabled and the request is a
        // ModuleCgiRequest or a CgiRequest. Other Request types, and any request while HTTP/2 is
        // enabled, keep OkHttp's default protocol list.
        val isModule = request is ModuleCgiRequest
        if (isModule && !cyclone.http2.isHttp2Enabled()) {
            clientBuilder.protocols(listOf(Protocol.HTTP_1_1))
        } else if (request is CgiRequest && !isModule && !cyclone.http2.isHttp2Enabled()) {
            clientBuilder.protocols(listOf(Protocol.HTTP_1_1))
        }
        return clientBuilder
    }

    private fun buildOkHttpRequest(request: Request): okhttp3.Request {
        val builder = okhttp3.Request.Builder()
        // The rid is set as the tag so that cancelRequest and forceTimeOut can find this call in
        // the dispatcher.
        builder.url(request.url).tag(request.rid)
            .headers(convertOkHttpHeader(request.headers))

        val method = request.args.method
        // args.method picks the verb: 0 GET, -1 and 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6
        // TRACE, 7 PATCH. Any other value leaves OkHttp's builder default, which is GET with no
        // body.
        when (method) {
            0 -> builder.get()
            -1 -> builder.post(
                request.body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
            )

            1 -> builder.post(
                request.body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
            )

            2 -> builder.put(
                request.body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
            )

            4 -> builder.head()
            3 -> builder.delete(
                request.body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
            )

            5 -> builder.method(
                "OPTIONS",
                request.body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
            )

            6 -> builder.method(
                "TRACE",
                request.body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
            )

            7 -> builder.patch(
                request.body.toRequestBody(request.bodyContentType.toMediaTypeOrNull())
            )

            else -> {}
        }
        return builder.build()
    }

    /**
     * This check runs before the call starts, at most EventListener callbacks, and after
     * performRequest returns. A force timeout flagged on the request therefore ends work at the
     * next such point rather than at once.
     */
    private fun checkForceTimeoutAndThrow(request: Request) {
        if (request.hasForceTimeOut) {
            // 主动抛异常，走主动超时
            throw ForceTimeoutException()
        }
    }

    /**
     * A null map gives empty headers, and entries with a null key or value are dropped.
     * Headers.Builder.add throws on invalid header characters, and performRequest turns that into
     * error code 1000006.
     */
    private fun convertOkHttpHeader(header: Map<String?, String?>?): Headers {
        val headerBuilder = Headers.Builder()
        header?.forEach { (key, value) ->
            key?.let { k ->
                value?.let { v ->
                    headerBuilder.add(k, v)
                }
            }
        }
        return headerBuilder.build()
    }

    private fun formatHttps(request: Request, proxy: Proxy?): String {
        val url = request.getUrl()
        if (!url.startsWith("https")) {
            return url
        }

        if (proxy != null && proxy.type() == Proxy.Type.HTTP) {
            request.logInfo(TAG, "[getUrl] force http by proxy")
            return replaceHttps(request, url)
        }

        if (request.args.closeHttps) {
            request.logInfo(TAG, "[getUrl] force http by request")
            return replaceHttps(request, url)
        }

        if (Cyclone.config.forceHttp) {
            request.logInfo(TAG, "[getUrl] force http by debug setting")
            return replaceHttps(request, url)
        }
        return url
    }

    /**
     * The remote address is read from the connection's route. Any exception is logged and gives an
     * empty string, so connectionAcquired does not fail because of it.
     */
    private fun getIpAddress(request: Request, connection: Connection): String {
        return try {
                connection.route().socketAddress.address.hostAddress
            } catch (e: Exception) {
                request.logInfo(TAG, "getIpAddress error : $e")
                ""
            }
    }

    /**
     * 获取代理的host
     */
    private fun getProxyHost(): String? {
        // Read from the JVM system properties; null when the property is unset.
        return System.getProperty("http.proxyHost")
    }

    /**
     * 获取代理的port
     */
    private fun getProxyPort(): Int {
        // -1 is the "no port" result. It is kept when the property is missing, empty or not a
        // number; in the last case the NumberFormatException is only printed.
        var proxyPort = -1
        val proxyPortString = System.getProperty("http.proxyPort")
        if (!TextUtils.isEmpty(proxyPortString) && proxyPortString != null) {
            try {
                proxyPort = proxyPortString.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        // A port outside 0..0xFFFF maps to -1. For example, "8080" returns 8080 and "70000"
        // returns -1. A value of 0 passes this check, but buildOkHttpClient needs a port above 0.
        return if (proxyPort < 0 || proxyPort > 0xFFFF) -1 else proxyPort
    }

    private fun notifyTrafficCollected(request: Request) {
        // Traffic is reported only when config enables it and at least one byte was counted. Both
        // callEnd and callFailed call this, so a failed call still reports the bytes it moved.
        if (Cyclone.config.isTrafficEnabled && request.trafficInfo.totalBytes > 0) {
            Cyclone.monitor.trafficMonitor
                .dispatch { monitor: TrafficMonitor ->
                    monitor.onTraffic(
                        request,
                        request.trafficInfo.totalBytes
                    )
                }
        }
    }

    private fun replaceHttps(request: Request, url: String): String {
        try {
            // Only the first "https" is replaced, which is the scheme since the URL starts with it.
            return url.replaceFirst("https", "http")
        } catch (e: Exception) {
            request.logError(TAG, "[replaceToHttp] %s", e.toString())
        }
        return url
    }

    /**
     * 取消rid对应的请求，先查找等待队列，再查找执行队列
     */
    override fun cancelRequest(request: Request?) {
        // The waiting queue is searched first, then the running calls, and the first call whose
        // tag equals the rid is cancelled. type records where it was found. It stays 0 for a null
        // request or when nothing matches, and then nothing is logged.
        var type = 0
        // 取消WatingQueue中Tag相等的请求
        if (request != null) {
            val rid = request.rid
            val foundInWaiting = okHttpClientStatic.dispatcher.queuedCalls().find { it -> it.request().tag() == rid }
            if (foundInWaiting != null) {
                foundInWaiting.cancel()
                type = TYPE_WAITING
            } else {
                val foundInRunning = okHttpClientStatic.dispatcher.runningCalls().find { it -> it.request().tag() == rid }
                if (foundInRunning != null) {
                    foundInRunning.cancel()
                    type = TYPE_RUNNING
                }
            }
        }
        if (type > 0) {
            CycloneLog.logger.log(TAG, "[cancelRequest] cancel: rid:${request?.rid}, type:$type")
        }
    }

    /**
     * 执行用户请求，日志打印、性能检测
     */
    override fun execute(request: Request?) {
        // A null request returns at once, before any timing, logging or monitoring.
        if (request == null) {
            return
        }
        // 设置单任务剩余时间
        request.markStartWaiting()
        // 日志打印
        printScheduleStart(request)
        // 添加执行监控
        Cyclone.monitor.executorMonitor.dispatch { o: ExecutorMonitor? ->
            o?.onRequestStart(
                request
            )
        }
        // A request cancelled before it reaches the network is finished here, after its start has
        // already been reported to the executor monitor. No response or error is delivered for it.
        if (request.isCanceled) {
            request.finish("request-okhttp-execute-canceled")
            return
        }
        // 检测网络状态
        if (NetworkStatusManager.getInstance().networkType == 1000) {
            if (!request.retrying()) {
                Network.handleNetworkBroken(
                    request.rid, request.onResultListener,
                    "RequestExecuteJob.run", request.args.extra
                )
                request.finish("request-http-execute-network-broken")
            } else {
                request.logError(
                    TAG, "[RequestExecuteJob.run] %s",
                    "Network is broken(RequestExecuteJob.run), http request discarded."
                )
                deliverError(request, NetworkError(1100008, "Network is broken(RequestExecuteJob.run), http request discarded."))
            }
            return
        }
        // Any NetworkError from performRequest is delivered as an error. A ForceTimeoutException
        // ends the request here with nothing delivered; deliverForceTimeout is called from
        // forceTimeOut instead.
        try {
            val response = performRequest(request)
            // A force timeout that arrived after the response was read is checked once more, so
            // such a response is dropped rather than delivered.
            checkForceTimeoutAndThrow(request)
            deliverResponse(request, response)
        } catch (e: NetworkError) {
            deliverError(request, e)
        } catch (e: ForceTimeoutException) {
        }

    }

    /**
     * 对rid对应的请求主动超时，先查找等待队列，再查找执行队列
     */
    override fun forceTimeOut(request: Request?) {
        // The call is found and cancelled the same way as in cancelRequest. Only when a call was
        // found is the timeout reported to the proxy controller (status -1, code 1100023) and
        // delivered through deliverForceTimeout with an empty NetworkResponse. A request with no
        // matching call gets neither.
        var type = 0
        if (request != null) {
            val rid = request.rid
            val foundInWaiting = okHttpClientStatic.dispatcher.queuedCalls().find { it -> it.request().tag() == rid }
            if (foundInWaiting != null) {
                // The call is cancelled so a blocked read stops; the request then ends at the
                // next listener callback because of hasForceTimeOut.
                foundInWaiting.cancel()
                type = TYPE_WAITING
            } else {
                val foundInRunning = okHttpClientStatic.dispatcher.runningCalls().find { it -> it.request().tag() == rid }
                if (foundInRunning != null) {
                    foundInRunning.cancel()
                    type = TYPE_RUNNING
                }
            }
        }
        if (type > 0) {
            CycloneLog.logger.log(TAG, "[forceTimeOut] timeout: rid:${request?.rid}, type:$type")

            // 主动超时也要上报
            val timeout =
                ForceTimeoutException()
            Cyclone.controller.httpProxy
                .onProxyError(okHttpClientStatic.proxy, -1, 1100023, request?.url ?: "", timeout)
            deliverForceTimeout(request, NetworkError(1100023, timeout, NetworkResponse()))
        }
    }

    /**
     * 执行网络请求
     */
    @Throws(NetworkError::class)
    override fun performRequest(
        request: Request
    ): NetworkResponse {
        // The timing marks are set before anything can throw, so even a request that fails while
        // its client is built has a start time.
        request.markRequestStart()
        val response = NetworkResponse()
        request.reqType = "okhttp"
        // 0x100 is ORed into requestFlag when hasReqQuicFail is set. Like the bits set in the
        // listener, this only adds bits and never clears any.
        if (request.hasReqQuicFail) {
            request.requestFlag = request.requestFlag or 0x100
        }
        // errorCode starts at 1100001, which the SocketException branch keeps when neither special
        // case matches. statusCode stays -1 until a response arrives, and that is the status proxy
        // reports see for any failure before then.
        var errorCode = 1100001
        var statusCode = -1
        var client: OkHttpClient? = null
        try {
            // The force timeout is checked before any work, so a request flagged while it was
            // queued never builds a client.
            checkForceTimeoutAndThrow(request)
            request.timeInfo.createConnStart = RequestTimeInfo.generate()
            // createConnEnd is first set equal to the start, so if building the client throws, the
            // recorded span is zero. It is replaced with the real time after
            // clientBuilder.build().
            request.timeInfo.createConnEnd = request.timeInfo.createConnStart

            // client
            val clientBuilder = buildOkHttpClient(request)

            // request
            val clientRequest = buildOkHttpRequest(request)

            TempLogForGray.instance.log(TAG, "buildOkHttpRequest finish rid: ${request.rid}, requestUrl: ${request.url}")

            // The listener is built per request. It writes timing marks, requestFlag bits (8 at
            // DNS start, 0x10 at TCP start, 0x20 at TLS start, 0x80 at connection acquired) and
            // the server IP onto the Request. Most callbacks then check for a force timeout, so a
            // flagged call stops at the next stage it reaches.
            clientBuilder.eventListener(object : EventListener() {
                override fun callStart(call: Call) {
                    checkForceTimeoutAndThrow(request)
                    super.callStart(call)
                }

                override fun callFailed(call: Call, ioe: IOException) {
                    // Failure and success both close the receive timing and report traffic before
                    // the force-timeout check, so the bytes are counted even for a call that is
                    // then ended.
                    request.markPacketReceivedEnd()
                    notifyTrafficCollected(request)
                    checkForceTimeoutAndThrow(request)
                    super.callFailed(call, ioe)
                }

                override fun callEnd(call: Call) {
                    request.markPacketReceivedEnd()
                    notifyTrafficCollected(request)
                    checkForceTimeoutAndThrow(request)
                    super.callEnd(call)
                }

                override fun dnsStart(call: Call, domainName: String) {
                    request.markDnsStart()
                    request.requestFlag = request.requestFlag or 8
                    checkForceTimeoutAndThrow(request)
                    super.dnsStart(call, domainName)
                }

                override fun dnsEnd(
                    call: Call,
                    domainName: String,
                    inetAddressList: List<InetAddress>
                ) {
                    request.markDnsEnd()
                    checkForceTimeoutAndThrow(request)
                    super.dnsEnd(call, domainName, inetAddressList)
                }

                override fun connectStart(
                    call: Call,
                    inetSocketAddress: InetSocketAddress,
                    proxy: Proxy
                ) {
                    request.markTcpStart()
                    request.requestFlag = request.requestFlag or 0x10
                    checkForceTimeoutAndThrow(request)
                    super.connectStart(call, inetSocketAddress, proxy)
                }

                override fun secureConnectStart(call: Call) {
                    request.markTlsStart()
                    request.requestFlag = request.requestFlag or 0x20
                    checkForceTimeoutAndThrow(request)
                    super.secureConnectStart(call)
                }

                override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                    request.markTlsEnd()
                    checkForceTimeoutAndThrow(request)
                    super.secureConnectEnd(call, handshake)
                }

                override fun connectEnd(
                    call: Call,
                    inetSocketAddress: InetSocketAddress,
                    proxy: Proxy,
                    protocol: Protocol?
                ) {
                    request.markTcpEnd()
                    checkForceTimeoutAndThrow(request)
                    super.connectEnd(call, inetSocketAddress, proxy, protocol)
                }

                override fun connectionAcquired(call: Call, connection: Connection) {
                    request.requestFlag = request.requestFlag or 0x80
                    request.markPacketSendStart()
                    // OkHttp also fires connectionAcquired for a reused pooled connection.
                    // serverIpAddress therefore reflects the connection actually used, and it
                    // replaces any value set by the HTTP DNS lookup.
                    request.serverIpAddress = getIpAddress(request, connection)
                    checkForceTimeoutAndThrow(request)
                    super.connectionAcquired(call, connection)
                }

                override fun requestHeadersStart(call: Call) {
                    checkForceTimeoutAndThrow(request)
                    super.requestHeadersStart(call)
                }

                override fun requestHeadersEnd(call: Call, okHttpRequest: okhttp3.Request) {
                    request.markRequestHeadersEnd(okHttpRequest.headers.byteCount())
                    checkForceTimeoutAndThrow(request)
                    super.requestHeadersEnd(call, okHttpRequest)
                }

                override fun requestBodyStart(call: Call) {
                    checkForceTimeoutAndThrow(request)
                    super.requestBodyStart(call)
                }

                override fun requestBodyEnd(call: Call, byteCount: Long) {
                    request.markRequestBodyEnd(byteCount)
                    checkForceTimeoutAndThrow(request)
                    super.requestBodyEnd(call, byteCount)
                }

                override fun responseHeadersStart(call: Call) {
                    checkForceTimeoutAndThrow(request)
                    super.responseHeadersStart(call)
                }

                override fun responseHeadersEnd(call: Call, okHttpResponse: okhttp3.Response) {
                    request.markResponseHeadersEnd(okHttpResponse.headers.byteCount())
                    checkForceTimeoutAndThrow(request)
                    super.responseHeadersEnd(call, okHttpResponse)
                }

                override fun responseBodyStart(call: Call) {
                    checkForceTimeoutAndThrow(request)
                    super.responseBodyStart(call)
                }

                override fun responseBodyEnd(call: Call, byteCount: Long) {
                    request.markResponseBodyEnd(byteCount)
                    super.responseBodyEnd(call, byteCount)
                }
            })
            val cyclone = Cyclone.controller
            // The network interceptor only reports each raw network response to the controller and
            // returns it unchanged. As a network interceptor it runs once per network exchange, so
            // redirects and follow-up requests each make their own report.
            if (cyclone.quicConfig.shouldUseQuic(request)) {
                TempLogForGray.instance.log(TAG, "addNetworkInterceptor rid: ${request.rid}, requestUrl: ${request.url}")

                clientBuilder.addNetworkInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        val response = chain.proceed(chain.request())
                        Cyclone.controller.report.collectResponse(request, response)
                        return response
                    }
                })
            }
            client = clientBuilder.build()
            request.timeInfo.createConnEnd = RequestTimeInfo.generate()
            TempLogForGray.instance.log(TAG, "client build finish rid: ${request.rid}, requestUrl: ${request.url}")
            // Execute
            val okResponse = OkHttpClientProxy.execute(client.newCall(clientRequest))
            TempLogForGray.instance.log(TAG, "get response rid: ${request.rid}, requestUrl: ${request.url}")

            statusCode = okResponse.code
            response.headers = convertHeaders(okResponse.headers.toMultimap())
            response.protocol = okResponse.protocol.name
            response.statusCode = statusCode
            // A status that Network.requestSuccess accepts yields the body bytes and a proxy
            // report with error code 0 and no exception. A rejected status such as 404 is thrown
            // as a NetworkError carrying that status as its code and is caught by the first catch
            // below.
            if (Network.requestSuccess(statusCode)) {
                // bytes() reads the whole body into memory and the body is closed. A non-success
                // status closes the response and throws instead.
                response.data = okResponse.body?.bytes()
                okResponse.body?.close()
                okResponse.close()
                cyclone.httpProxy.onProxyError(client.proxy, statusCode, 0, request.url, null)
            } else {
                okResponse.close()
                throw NetworkError(statusCode, "Request failed, statusCode=$statusCode", response)
            }
        } catch (e: NetworkError) {
            // NetworkError is caught first, so the non-success error thrown above is reported with
            // its real statusCode and rethrown as it is, with the partly filled response attached.
            e.response = response
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, -1, request.url, e)
            throw e
        } catch (e: SocketTimeoutException) {
            // The catch order matters. SocketTimeoutException, EOFException, ProtocolException,
            // UnknownHostException and SSLException are all IOExceptions, and ConnectException is
            // a SocketException. Each must come before its parent, or it would get the parent's
            // code. A timeout gets 1200010 when isTimeoutDecrease is set, otherwise 1000003.
            errorCode = if (request.isTimeoutDecrease) 1200010 else 1000003
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: ConnectException) {
            // The code is first set to 1100010 or 1100014 by the permission check. An ENETUNREACH
            // message then overrides either value with 1100008, and only a final 1100010 notifies
            // NPDManager. For example, a permission-denied exception whose text also contains
            // ENETUNREACH ends as 1100008 and does not notify.
            errorCode = if (Network.isMIUIPermissionDeniedException(e)) 1100010 else 1100014
            if (Network.errorStringContain(e, "ENETUNREACH")) {
                errorCode = 1100008
            }
            if (errorCode == 1100010) {
                NPDManager.get().catchPermissionDeniedException()
            }
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: SocketException) {
            // Other socket errors keep the default 1100001, unless the permission check gives
            // 1100010 or a SOCKS authentication failure gives 1100022.
            if (Network.isMIUIPermissionDeniedException(e)) {
                errorCode = 1100010
            } else if (Network.isSocksAuthFail(e)) {
                errorCode = 1100022
            }
            if (errorCode == 1100010) {
                NPDManager.get().catchPermissionDeniedException()
            }
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: EOFException) {
            errorCode = 1100011
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: ProtocolException) {
            errorCode = 1100012
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: UnknownHostException) {
            errorCode = 1100013
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: SSLException) {
            errorCode = 1100015
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: IOException) {
            errorCode = 1100001
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        } catch (e: ForceTimeoutException) {
            // A force timeout is rethrown with no proxy report here; forceTimeOut makes its own
            // report when it cancels the call.
            client = null
            statusCode = -1
            throw e
        } catch (e: Throwable) {
            // Anything else is wrapped with 1000006, including runtime exceptions from building
            // the client or the request.
            errorCode = 1000006
            Cyclone.controller.httpProxy.onProxyError(client?.proxy, statusCode, errorCode, request.url, e)
            throw NetworkError(errorCode, e, response)
        }
        return response
    }

    /**
     * Returns true for every request, null included.
     */
    override fun intercpet(request: Request?): Boolean {
        return true
    }
}
