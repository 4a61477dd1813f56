/*
 * Runs HTTP requests over QUIC and turns their results and failures into NetworkResponse values or
 * NetworkError codes. performRequest resolves the target IP, possibly through local DNS, and has
 * openConnection build a forced-QUIC connection with headers, timeouts and any POST body. It then
 * connects, follows 302 redirects by calling itself again, reads the body through getContent and
 * fills in timing and feature flags from the connection's report info. Live connections are kept
 * in connectionsByRid so cancelRequest and forceTimeOut can close them from other threads. When
 * each request ends, finishRequest runs on the IO pool to report QUIC statistics, schedule a
 * connect test and disconnect.
 */
package com.lordaren.cyclone.adapter.xquic

import android.text.TextUtils
import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusic.xquic.EnumQuicType
import com.tencent.qqmusic.xquic.XQuicURLBuilder
import com.tencent.qqmusic.xquic.connection.quic.QuicHttpURLConnection
import com.tencent.qqmusic.xquic.report.ReportInfo
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicplayerprocess.network.NPDManager
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.tencent.qqmusicplayerprocess.network.base.NetworkError
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor
import com.tencent.qqmusicplayerprocess.network.business.executor.HttpRequestExecutor
import com.tencent.qqmusicplayerprocess.network.exception.ForceTimeoutException
import com.tencent.qqmusicplayerprocess.network.util.ByteArrayPool
import com.tencent.qqmusicplayerprocess.network.util.HtmlUtil
import com.tencent.qqmusicplayerprocess.network.util.PoolingByteArrayOutputStream
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.adapter.xquic.qmhttpdns.LocalDnsBlackStrategy
import com.lordaren.cyclone.adapter.xquic.qmhttpdns.QMHttpDnsHelper
import com.lordaren.cyclone.builder.adapter.QuicAdapter
import com.lordaren.cyclone.statics.QuicReportInfo
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLException

class QuicRequestExecutor : HttpRequestExecutor() {

    companion object {

        /**
         * Returns the count seen before this call and then raises the per-IP counter, so the first
         * request to an IP reports 0 and stores 1, and the second reports 1 and leaves 2.
         */
        private fun getAndIncrementIpCount(reportInfo: ReportInfo): Long {
            var count = 0L
            val ipCount = QuicConnectTest.counters[reportInfo.ip]
            if (ipCount == null) {
                QuicConnectTest.counters[reportInfo.ip] = AtomicLong(1)
            } else {
                count = ipCount.get()
                ipCount.andIncrement
            }
            return count
        }

        /**
         * Does nothing when reportInfo is null, because buildQuicReportInfo then returns null.
         */
        fun reportQuicInfo(reportInfo: ReportInfo?, reportType: Int, netConnected: Boolean?, requestTestIp: Boolean) {
            val build = buildQuicReportInfo(reportInfo, reportType, requestTestIp) ?: return
            build.setNetConnected(netConnected)
            Cyclone.adapter.quicAdapter.reportQuicInfo(build)
        }

        /**
         * Each successful call raises the request counter for the report's IP, so the reported
         * request time is the number of earlier reports for that IP.
         */
        fun buildQuicReportInfo(reportInfo: ReportInfo?, reportType: Int, requestTestIp: Boolean): QuicReportInfo? {
            reportInfo ?: return null
            val reqCount = getAndIncrementIpCount(reportInfo)
            val currentNet = NetworkStatusManager.getInstance().networkType
            return XQuicAdapter.run { QuicReportInfo().fillReportInfo(reportInfo) }
                    .setReportType(reportType)
                    .setNettype(currentNet.toString())
                    .setNeedTestQuicIp(requestTestIp)
                    .setReqTime(reqCount)
        }

        /**
         * The map is read as untyped so that a value may also be a List, and each String element
         * of it is added as its own property; this keeps repeated headers. Entries whose value is
         * neither a String nor a List are skipped.
         */
        fun addRequestHeaders(conn: HttpURLConnection, headers: Map<String, String>) {
            for ((key, values) in headers as Map<*, *>) {
                if (values is List<*>) {
                    for (value in values) {
                        if (value is String) {
                            conn.addRequestProperty(key as String, value)
                        }
                    }
                } else if (values is String) {
                    conn.addRequestProperty(key as String, values)
                }
            }
        }

        /**
         * Only QuicHttpURLConnection instances are disconnected; null or other connection types
         * are ignored. Any Throwable from disconnect is logged and not rethrown.
         */
        fun disconnectQuic(conn: HttpURLConnection?) {
            try {
                (conn as? QuicHttpURLConnection)?.disconnect()
            } catch (t: Throwable) {
                Cyclone.logger.d("QuicRequestExecutor", "dissconnect error", t)
            }
        }

        /**
         * Called from performRequest's finally block on the IO pool, so it runs after both success
         * and failure. The report uses type 1 and marks the network as connected. reportInfo is
         * null unless the success path got as far as reading the final report info.
         */
        @JvmStatic
        private fun finishRequest(conn: HttpURLConnection?, needTestIp: Boolean, executor: QuicRequestExecutor, request: Request, reportInfo: ReportInfo?) {
            reportQuicInfo((conn as? QuicHttpURLConnection)?.getFinalReportInfo(), 1, true, needTestIp)
            executor.scheduleConnectTest(request, reportInfo)
            disconnectQuic(conn)
        }

        /**
         * Needs a current user IP, the user IP recorded when the request started, and report info;
         * without any of them nothing is cached.
         */
        @JvmStatic
        private fun runConnectTest(request: Request, reportInfo: ReportInfo?) {
            val localIp = QuicAdapter.getUserIp() ?: return
            if (localIp.isEmpty()) {
                return
            }
            val reqUserIp = request.httpReqUserIp
            if (reqUserIp.isNullOrEmpty()) {
                return
            }
            reportInfo ?: return
            // A cache entry keyed by user IP and server IP is stored if the user IP has not
            // changed since the request started, or if the connection migrated.
            if (request.httpReqUserIp == localIp) {
                QuicConnectTest.putCacheEntry(QuicConnectTest.buildCacheKey(request.httpReqUserIp!!, reportInfo.ip))
            } else if (reportInfo.quicIsConnMigration) {
                QuicConnectTest.putCacheEntry(QuicConnectTest.buildCacheKey(request.httpReqUserIp!!, reportInfo.ip))
            }
        }
    }

    /**
     * Keyed by request rid. It holds a connection from just after it opens until performRequest's
     * finally removes it, which is the window in which cancel and force-timeout can reach it.
     */
    private val connectionsByRid = ConcurrentHashMap<Int, HttpURLConnection>()
    /**
     * Shared by every getContent call on this executor for both read buffers and output stream
     * chunks.
     */
    private val byteArrayPool = ByteArrayPool(2048)

    @Throws(IOException::class)
    private fun writeRequestBody(conn: HttpURLConnection, request: Request) {
        // The content provider takes priority over the byte body, and the method returns early
        // when neither is present.
        val postData = request.body
        val contentProvider = request.args.contentProvider
        if (postData.size == 0 && contentProvider == null) {
            return
        }

        conn.doOutput = true
        // A Content-Type already set among the request headers is kept, and bodyContentType is
        // used only when none is present.
        if (TextUtils.isEmpty(conn.getRequestProperty("Content-Type"))) {
            conn.addRequestProperty("Content-Type", request.bodyContentType)
        }

        var out: DataOutputStream? = null
        try {
            out = DataOutputStream(conn.outputStream)

            if (contentProvider == null) {
                out.write(postData)
            } else {
                val actualSend = contentProvider.write(out)
                // The provider's return value replaces reqContentLength only when it is positive;
                // zero or a negative return leaves the earlier length.
                if (actualSend > 0) {
                    request.reqContentLength = actualSend
                }
            }
        } finally {
            FileUtil.closeQuietly(out)
        }
    }

    @Throws(IOException::class)
    private fun openConnection(request: Request): HttpURLConnection {
        // End is first set equal to start, so the timing stays consistent if the build fails
        // before the real end time is recorded.
        request.timeInfo.createConnStart = RequestTimeInfo.generate()
        request.timeInfo.createConnEnd = request.timeInfo.createConnStart
        val quicParam = request.quicParam

        // mPlaintextquic equal to 1 selects the self-built QUIC type, and any other value selects
        // the encrypted type.
        val url = XQuicURLBuilder.with(request.url)
                .forceQuic(true)
                .enableQuic(true)
                .quicType(if (quicParam.mPlaintextquic == 1) EnumQuicType.QuicTypeSelfBuild else EnumQuicType.QuicTypeEncrypt)
                .host(quicParam.mQuicHost)
                .ip(quicParam.mIp)
                .connTestUrl(quicParam.mQuicTestUrl)
                .build()

        // mIp must be non-null here or a NullPointerException is thrown, which performRequest maps
        // to its generic error code. IPv6 addresses have their brackets stripped, and other
        // addresses are stored as given.
        request.serverIpAddress = if (HostUtil.isIpv6Address(quicParam.mIp)) HostUtil.stripIpv6Brackets(quicParam.mIp!!) else quicParam.mIp!!

        // The request's proxy is used only when QUIC is enabled in the config; otherwise the
        // connection opens without a proxy.
        val conn = if (request.proxy != null && Cyclone.controller.quicConfig.isQuicEnabled()) {
            UrlConnectionProxy.openConnection(url, request.proxy) as HttpURLConnection
        } else {
            UrlConnectionProxy.openConnection(url) as HttpURLConnection
        }
        try {
            addRequestHeaders(conn, request.headers)
            conn.doInput = true
            // methodName throws for method types other than 0 and 1, and the catch below then
            // closes the new connection.
            conn.requestMethod = methodName(request.args.method)

            (conn as? QuicHttpURLConnection)?.apply {
                val congestionType = Cyclone.controller.quicConfig.getCongestionAlgorithm()
                setCongestionType(congestionType)
                setConnectTimeout(request.timeoutStrategy.connectTimeout)
                setReadTimeout(request.timeoutStrategy.readTimeout)
                setQuicVersion(80)
            }
            if (conn.requestMethod == "POST") {
                writeRequestBody(conn, request)
            }
        } catch (e: Throwable) {
            // The connection is closed before rethrowing, because the caller never gets it and so
            // cannot close it.
            disconnectQuic(conn)
            throw e
        }
        request.timeInfo.createConnEnd = RequestTimeInfo.generate()
        return conn
    }

    private fun methodName(type: Int): String {
        return when (type) {
            0 -> "GET"
            1 -> "POST"
            else -> throw IllegalStateException("Not support method type: $type")
        }
    }

    private fun getContent(conn: HttpURLConnection, request: Request): ByteArray {
        var byteArray: ByteArray? = null
        // On an IOException the error stream is read instead, so bodies of failed responses can
        // still be collected; if both are null the IOException below is thrown.
        val inputStream: InputStream? = try {
            conn.inputStream
        } catch (e: IOException) {
            conn.errorStream
        }
        // contentLength sizes the stream up front; a missing length comes back as -1 from
        // HttpURLConnection.
        val baos = PoolingByteArrayOutputStream(byteArrayPool, conn.contentLength)
        var buffer: ByteArray? = null
        try {
            inputStream ?: throw IOException("server error when get content stream")

            buffer = byteArrayPool.getBuf(2048)
            var count: Int = inputStream.read(buffer)
            while (count != -1) {
                baos.write(buffer, 0, count)
                count = inputStream.read(buffer)
            }
            byteArray = baos.toByteArray()
            return byteArray!!
        } catch (e: Exception) {
            // Whatever was read before the failure is decoded and logged. If it looks like HTML, a
            // NetworkError with code 1000012 replaces the original exception.
            try {
                val content = GsonHelper.bytesToString(baos.toByteArray())
                request.logError("QuicRequestExecutor", e, "[getContent] content=%s", content)
                val htmlMark: String? = HtmlUtil.isHtml(content).let { isHtml ->
                    if (isHtml) {
                        "Illegal HTML content with exception:$e".also {
                            request.logError("QuicRequestExecutor", "[getContent] %s", it)
                        }
                    } else {
                        null
                    }
                }

                htmlMark?.let { throw NetworkError(1000012, it) }
            } catch (ne: Exception) {
                // The NetworkError raised above must pass through this catch; any other failure in
                // HTML detection is only logged, and the original exception is rethrown.
                if (ne is NetworkError) {
                    throw ne
                } else {
                    request.logError("QuicRequestExecutor", "[getContent] Exception when detect html: %s", ne.toString())
                }
            }
            throw e
        } finally {
            // The read buffer goes back to the pool and both streams are closed on every path, and
            // close failures are logged instead of hiding the result.
            byteArrayPool.returnBuf(buffer)
            try {
                inputStream?.close()
            } catch (e: Exception) {
                request.logError("QuicRequestExecutor", "[getContent] Close connection inputStream: %s", e.toString())
            }
            try {
                baos.close()
            } catch (e: Exception) {
                request.logError("QuicRequestExecutor", "[getContent] Close outputStream: %s", e.toString())
            }
        }
    }

    private fun reportError(request: Request, response: NetworkResponse, re: Throwable?, errCode: Int) {
        // Proxy errors go out only when QUIC is enabled. The success path also comes here, with a
        // null throwable and code 0.
        if (Cyclone.controller.quicConfig.isQuicEnabled()) {
            Cyclone.controller.httpProxy.onProxyError(request.proxy, response.statusCode, errCode, request.url, re)
        }
    }

    private fun scheduleConnectTest(request: Request, reportInfo: ReportInfo?) {
        // No connect test is scheduled when the IP came from local DNS; otherwise runConnectTest
        // runs on the IO pool.
        if (request.quicParam.quicReqIpFrom == "IP_FROM_LOCAL_DNS") {
            return
        }

        Cyclone.async.ioPool().execute {
            runConnectTest(request, reportInfo)
        }
    }

    private fun updateTimeInfo(conn: QuicHttpURLConnection, request: Request, reportInfo: ReportInfo?) {
        // Derives missing phases from report costs. With received-all-packets time 10000, connCost
        // 30 and totalCost 200, tcpStart is 9970 and sendPacketStart is 10000 - 200 + 30 = 9830.
        // Nothing changes when reportInfo is null.
        reportInfo?.run {
            request.timeInfo.tcpEnd = request.timeInfo.receivedAllPacketEnd
            request.timeInfo.tcpStart = RequestTimeInfo.TimeInfo(
                    request.timeInfo.tcpEnd.time - this.connCost.toLong(),
                    request.timeInfo.tcpEnd.elapsed - this.connCost.toLong())
            request.timeInfo.sendPacketStart = RequestTimeInfo.TimeInfo(
                    request.timeInfo.receivedAllPacketEnd.time - this.totalCost.toLong() + this.connCost.toLong(),
                    request.timeInfo.receivedAllPacketEnd.elapsed - this.totalCost.toLong() + this.connCost.toLong())
        }
    }

    // Records the QUIC connection features of this request as bits in requestFlag
    private fun applyRequestFlags(conn: QuicHttpURLConnection, request: Request, reportInfo: ReportInfo?) {
        // Flags are ORed into any bits already set; for example, an encrypted, reused connection
        // adds 0x1 | 0x4 = 0x5. With null report info no flags are added.
        reportInfo?.run {
            if (this.quicType == EnumQuicType.QuicTypeEncrypt) {
                request.requestFlag = request.requestFlag or 0x1
            }
            if (this.quicIsConnMigration) {
                request.requestFlag = request.requestFlag or 0x2
            }
            if (this.isConnReuse) {
                request.requestFlag = request.requestFlag or 0x4
            }
            if (this.quicIs0RTT) {
                request.requestFlag = request.requestFlag or 0x8
            }
            if (this.quicConnMigrationTimes > 1) {
                request.requestFlag = request.requestFlag or 0x10
            }
            if (request.quicParam.quicReqIpFrom == "IP_FROM_TEST") {
                request.requestFlag = request.requestFlag or 0x20
            }
            if (LocalDnsBlackStrategy.needTestOnCurrentNetwork()) {
                request.requestFlag = request.requestFlag or 0x40
            }
        }
    }

    /**
     * The checks run in order and the first match decides. A proxied request with QUIC disabled,
     * an earlier QUIC failure, WNS requests, retries and config refusal all decline; only then
     * does QuicApiManager decide.
     */
    override fun intercpet(request: Request): Boolean {
        return when {
            request.proxy != null && !Cyclone.controller.quicConfig.isQuicEnabled() -> false
            request.hasReqQuicFail -> false
            request.isWns -> false
            request.retrying() -> false
            !Cyclone.controller.quicConfig.shouldUseQuic(request) -> false
            else -> QuicApiManager.shouldUseQuic(request)
        }
    }

    /**
     * Does nothing when the rid has no live connection, which is the case after performRequest's
     * finally has removed it. Removing before disconnecting keeps a second cancel or timeout from
     * acting on the same connection.
     */
    override fun cancelRequest(request: Request?) {
        request?.let {
            connectionsByRid[it.rid]?.let { conn ->
                connectionsByRid.remove(it.rid)
                disconnectQuic(conn)
                CycloneLog.errorLog.i("QuicRequestExecutor", "[cancelRequest] cancel: rid:" + it.rid + ", conn: " + conn)
            }
        }
    }

    /**
     * Besides closing the connection, it reports a proxy error with status -1 and code 1100023 and
     * delivers a NetworkError with the same code and an empty response.
     */
    override fun forceTimeOut(request: Request?) {
        request?.let {
            connectionsByRid[it.rid]?.let { conn ->
                connectionsByRid.remove(it.rid)
                disconnectQuic(conn)
                CycloneLog.errorLog.i("QuicRequestExecutor", "[forceTimeOut] timeout: rid:" + it.rid + ", conn: " + conn)

                val forceTimeoutException = ForceTimeoutException()
                Cyclone.controller.httpProxy.onProxyError(it.proxy, -1, 1100023, it.url ?: "", forceTimeoutException)

                val error = NetworkError(1100023, forceTimeoutException, NetworkResponse())
                deliverForceTimeout(it, error)
            }
        }
    }

    override fun performRequest(request: Request): NetworkResponse {
        request.markRequestStart()
        var finalConn: HttpURLConnection? = null
        val requestStartAt = System.currentTimeMillis()
        // Both values are taken at the start: the user IP is compared with the current one later
        // in runConnectTest, and needTestIp is passed to the final report.
        val needTestIp = LocalDnsBlackStrategy.needTestOnCurrentNetwork()
        request.httpReqUserIp = QuicAdapter.getUserIp()
        var reportInfo: ReportInfo? = null
        request.isQuic = true
        request.reqType = "quic"
        XQuicAdapter.logProxy.d("QuicRequestExecutor", "performRequest start ")
        // Local DNS is tried only when the given QUIC params are invalid and the domain can be
        // resolved locally. If the rebuilt params are still invalid, the request is marked as
        // failed and throws outside the try, so finishRequest is not scheduled.
        if (!request.quicParam.isQuicParamValid() && QMHttpDnsHelper.canResolveLocally(request.targetDomain)) {
            request.markDnsStart()
            request.quicParam = QuicApiManager.buildLocalDnsParam(request, QuicAdapter.getUserIp())
            request.markDnsEnd()
            if (!request.quicParam.isQuicParamValid()) {
                request.hasReqQuicFail = true
                val outerCode = Cyclone.adapter.quicAdapter.toOuterCode(-2)
                throw NetworkError(outerCode, "quicRequest failed, statusCode=" + outerCode + " errDetail = no ip", NetworkResponse())
            }
        }
        XQuicAdapter.logProxy.d("QuicRequestExecutor", "performRequest ipFrom = " + request.quicParam.quicReqIpFrom)
        val response = NetworkResponse()
        var redirected = false
        try {
            try {
                finalConn = openConnection(request)
                // The connection is registered before connecting so that cancel or force-timeout
                // can close it while connect blocks.
                connectionsByRid[request.rid] = finalConn
                if (finalConn !is QuicHttpURLConnection) {
                    throw IllegalStateException("conn not QuicHttpURLConnection")
                }
                finalConn.apply {
                    // Automatic redirects are off so that a 302 can be handled below with updated
                    // URL and host headers.
                    instanceFollowRedirects = false
                    request.timeInfo.quicConnectStart = RequestTimeInfo.generate()
                    request.timeInfo.quicConnectEnd = request.timeInfo.quicConnectStart
                    UrlConnectionProxy.connect(this)
                    request.timeInfo.quicConnectEnd = RequestTimeInfo.generate()
                }
                val responseCode = UrlConnectionProxy.getResponseCode(finalConn)
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    val location = finalConn.getHeaderField("location")
                    if (!TextUtils.isEmpty(location)) {
                        XQuicAdapter.logProxy.i("QuicRequestExecutor", "[buildAndConnect] redirect ${finalConn.url} to $location")
                        request.url = location
                        val host = UrlUtil.extractHost(location)
                        request.args.httpHeader["x-online-host"] = host
                        request.args.httpHeader["Host"] = host
                        redirected = true
                        // The redirect repeats the whole request recursively under the same rid.
                        // This call's finally still removes the rid and schedules finishRequest
                        // for the old connection with null report info.
                        return performRequest(request)
                    } else {
                        // With an empty location the 302 is handled as a normal response below.
                        XQuicAdapter.logProxy.i("QuicRequestExecutor", "[buildAndConnect] need redirect but location is empty")
                    }
                }
                response.headers = RequestExecutor.convertHeaders(finalConn.headerFields)
                response.statusCode = responseCode
                XQuicAdapter.logProxy.i("QuicRequestExecutor", "[buildAndConnect], responseCode = $responseCode")
                if (!Network.requestSuccess(responseCode)) {
                    request.markPacketReceivedEnd()
                    val quicReportInfo = finalConn.getFinalReportInfo()
                    val adapter = Cyclone.adapter
                    var errorCode = adapter.quicAdapter.toOuterCode(responseCode)
                    // A connection close error code takes precedence over a stream close error
                    // code, and the mapped HTTP status is used only when both are 0 or report info
                    // is missing.
                    errorCode = when {
                        quicReportInfo != null && quicReportInfo.connectionCloseErrCode != 0 -> adapter.quicAdapter.encodeCode(quicReportInfo.connectionCloseErrCode, false)
                        quicReportInfo != null && quicReportInfo.streamCloseErrCode != 0 -> adapter.quicAdapter.encodeCode(quicReportInfo.streamCloseErrCode, true)
                        else -> errorCode
                    }

                    request.hasReqQuicFail = true
                    updateTimeInfo(finalConn, request, quicReportInfo)
                    throw NetworkError(errorCode, "quicRequest failed, statusCode=" + errorCode + " errDetail = " + (quicReportInfo?.errDetail), response)
                }

                // Only 200 and 206 have their bodies read; other success codes return with no data
                // set.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    response.data = getContent(finalConn, request)
                    request.markPacketReceivedEnd()
                }
                reportInfo = finalConn.getFinalReportInfo()
                updateTimeInfo(finalConn, request, reportInfo)
                applyRequestFlags(finalConn, request, reportInfo)
                reportError(request, response, null, 0)
                return response
            } catch (e: NetworkError) {
                // After a redirect, the error came from the nested call and already carries that
                // call's response, so it is rethrown without attaching this call's empty response
                // or reporting it again.
                if (redirected) throw e
                (e as NetworkError?)?.response = response
                reportError(request, response, e, -1)
                throw e
            } catch (e: SocketTimeoutException) {
                val errorCode = if (request.isTimeoutDecrease) 1200010 else 1000003
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            } catch (e: ConnectException) {
                var errCodefortest = 1100014
                if (Network.isMIUIPermissionDeniedException(e)) {
                    errCodefortest = 1100010
                }
                // The unreachable-network check runs last, so it overrides the permission-denied
                // code. The permission handler then runs only when 1100010 is still the final
                // code.
                if (Network.errorStringContain(e, "ENETUNREACH")) {
                    errCodefortest = 1100008
                }
                if (errCodefortest == 1100010) {
                    NPDManager.get().catchPermissionDeniedException()
                }
                reportError(request, response, e, errCodefortest)
                throw NetworkError(errCodefortest, e, response)
            } catch (e: SocketException) {
                var errorCode = 1100001
                if (Network.isMIUIPermissionDeniedException(e)) {
                    errorCode = 1100010
                }
                if (errorCode == 1100010) {
                    NPDManager.get().catchPermissionDeniedException()
                }
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            } catch (e: EOFException) {
                val errorCode = 1100011
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            } catch (e: ProtocolException) {
                val errorCode = 1100012
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            } catch (e: UnknownHostException) {
                val errorCode = 1100013
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            } catch (e: SSLException) {
                val errorCode = 1100015
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            } catch (e: IOException) {
                val errorCode = 1100001
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            } catch (e: Throwable) {
                val errorCode = 1000006
                reportError(request, response, e, errorCode)
                throw NetworkError(errorCode, e, response)
            }

        } finally {
            // Runs on every exit, including the redirect return, so the rid never keeps a finished
            // connection. Reporting, the connect test and disconnect happen off this thread.
            connectionsByRid.remove(request.rid)

            Cyclone.async.ioPool().execute {
                finishRequest(finalConn, needTestIp, this, request, reportInfo)
            }
        }
    }
}
