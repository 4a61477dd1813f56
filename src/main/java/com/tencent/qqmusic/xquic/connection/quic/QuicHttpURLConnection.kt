/*
 * Runs one HTTP request over a native QUIC request object behind the blocking HttpURLConnection
 * API. connect() passes the config to the native object, starts the connection and waits on
 * connectCondition until onConnect or an error callback arrives. If the connect code is 0, it
 * sends the path, the method, the stored properties and the buffered body, then waits on
 * requestCondition for onHeaderReceive. Callbacks set the volatile state fields and signal under
 * the shared lock, and body bytes are written into a QuicInputStream that the caller reads.
 * disconnect() and release() mark the connection closed, report once, free the native object and
 * wake any waiter.
 */
package com.tencent.qqmusic.xquic.connection.quic

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.xquic.EnumQuicType
import com.tencent.qqmusic.xquic.XQuic
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.report.ReportInfo
import com.tencent.qqmusic.xquic.report.XQuicReporter
import com.tencent.qqmusic.xquic.strategy.QuicSwitcher
import com.tencent.qqmusic.xquic.strategy.UrlInfo
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * When quicType is null, connect() chooses it from the URL scheme. ip and host go to the native
 * connect call and to the switcher feedback.
 */
class QuicHttpURLConnection(url: URL, private val ip: String, private val host: String, private val reportInfo: ReportInfo?, private val enableFeedback : Boolean, private var quicType: EnumQuicType?) : HttpURLConnection(url), QuicRequestCallback {
    companion object {
        const val TAG = "QuicHttpURLConnection"
        const val PORT_TCP = 80
        const val PORT_HTTPS = 443
        const val PORT_QUIC = 443
        const val SCHEME_HTTPS = "https"
        const val SCHEME_HTTP = "http"
        const val quicCodeSteamOffset = 10000
    }

    /**
     * Timeouts, congestion type and QUIC version are stored here, and connect() hands the whole
     * object to the native init call.
     */
    private var config: QuicConfig = QuicConfig()
    private var quicRequestNative: QuicRequestNative
    private val lock = ReentrantLock()
    private val connectCondition = lock.newCondition()
    private val requestCondition = lock.newCondition()
    /**
     * Keys keep the case the caller gave. connect() sends each key as a header.
     */
    private var requestProperties = HashMap<String, ArrayList<String>>();
    /**
     * parseResponseHeader fills this map with lowercase keys and a single value per name. A
     * repeated header name replaces the earlier value.
     */
    private var responseHeaderFields = HashMap<String, List<String>>();
    /**
     * onDataReceive fills this stream and getInputStream returns it to the caller.
     */
    private var recevDataBuffer = QuicInputStream()
    /**
     * Collects the request body written through getOutputStream. connect() reads it once and sends
     * it in a single sendRequest call.
     */
    private val outPutDataBuffer: ByteArrayOutputStream = ByteArrayOutputStream(2048)

    /**
     * The callbacks write these flags and error codes, and the wait predicates in connect() read
     * them.
     */
    @Volatile
    private var onConnected = false

    @Volatile
    private var onHeaderReceived = false

    @Volatile
    private var disconnected = false

    @Volatile
    private var requestFinishStreamErrCode = 0

    @Volatile
    private var connectionCloseErrCode = 0
    private var connectionCloseErrDeatil: String = ""

    @Volatile
    private var receiveRespSize : Long = 0

    /**
     * Ensures that disconnect() and release() together send at most one report.
     */
    private var reported = AtomicBoolean(false);

    init {
        initConfig()
        quicRequestNative =  QuicRequestNative();
    }

    /**
     * The wait stops once a connect callback, a nonzero close or stream error code, or a
     * disconnect has been seen.
     */
    private fun needWaitConnect(): Boolean {
        return !disconnected && !onConnected && connectionCloseErrCode == 0 && requestFinishStreamErrCode == 0;
    }

    private fun needWaitRequest(): Boolean {
        return !disconnected && !onHeaderReceived && connectionCloseErrCode == 0 && requestFinishStreamErrCode == 0;
    }

    /**
     * Applies the QuicConfig default timeouts, in seconds, to the superclass in milliseconds and
     * to the input stream.
     */
    private fun initConfig(){
        super.setConnectTimeout(config.connectTimeoutSec * 1000)
        super.setReadTimeout(config.receiveTimeoutSec * 1000)
        recevDataBuffer.readTimeoutSec = config.receiveTimeoutSec;
    }

    /**
     * Returns without an exception if the connection was already disconnected.
     */
    override fun connect() {
        QLog.d(TAG, "connect start this = $this")
        if (disconnected) {
            QLog.e(TAG, "connect already disconnected")
            return
        }
        // This is set before native init, so getResponseCode and getInputStream do not start
        // another connect even if init then throws.
        connected = true;
        if (quicType==null){
            // An https URL gets the encrypted type. Every other scheme gets the self-built type,
            // which is sent as plaintext.
            quicType = if (url.protocol == SCHEME_HTTPS) EnumQuicType.QuicTypeEncrypt else EnumQuicType.QuicTypeSelfBuild
        }
        config.enableConnectionMigration = XQuic.enableConnMigrate;
        config.isPlaintext = quicType!=null && quicType!=EnumQuicType.QuicTypeEncrypt;
        if (!quicRequestNative.init(config, this)) {
            QLog.e(TAG, "connect init failed")
            throw IOException("connect init failed")
        }
        if (!quicRequestNative.connect(host, ip, PORT_QUIC, PORT_TCP)) {
            QLog.e(TAG, "connect init failed")
            throw IOException("connect failed")
        }

        lock.withLock {
            // The state is checked under the same lock that the callbacks use to signal. A signal
            // that arrives after this check wakes the await.
            if (needWaitConnect()) {
                if (config.connectTimeoutSec > 0) connectCondition.await(config.connectTimeoutSec.toLong(), TimeUnit.SECONDS) else connectCondition.await()
            }
        }
        // HttpURLConnection starts responseCode at -1, so the request goes out only when onConnect
        // delivered 0. A timed-out wait leaves the code at -1 and skips sending.
        if (responseCode == 0) {
            var ret = if (url.file.length > 0) {
                quicRequestNative.addHeader(":path", url.file)
            } else {
                quicRequestNative.addHeader(":path", "/")
            }
            // A failure of the path, the method header or any property reaches the check below.
            ret = quicRequestNative.addHeader(":method", method) && ret
            for ((k, v) in requestProperties) {
                // Several values set for one property are sent as a single header joined with ", ".
                // For example, "a" and "b" become "a, b".
                ret = quicRequestNative.addHeader(k, v.joinToString(", ")) && ret
            }
            if (!ret) {
                QLog.e(TAG, "connect addHeader failed")
                return
            }
            // An empty body is sent as a zero-length array. Both branches pass true as the last
            // argument.
            val byteArray = outPutDataBuffer.toByteArray()
            val length = byteArray.size
            if (length > 0) {
                if (!quicRequestNative.sendRequest(byteArray, length, true)) {
                    QLog.e(TAG, "connect sendRequest post failed")
                    return
                }
            } else {
                if (!quicRequestNative.sendRequest(ByteArray(0), 0, true)) {
                    QLog.e(TAG, "connect sendRequest get failed")
                    return
                }
            }
            // This wait uses the connect timeout, not the read timeout.
            lock.withLock {
                if (needWaitRequest()) {
                    if (config.connectTimeoutSec > 0) requestCondition.await(config.connectTimeoutSec.toLong(), TimeUnit.SECONDS) else requestCondition.await()
                }
            }
        }
        // By now responseCode holds either the HTTP status parsed from the headers or the code
        // from onConnect.
        connectFeedback(responseCode);
    }

    fun setCongestionType(name: String) {
        config.congestionType = QuicConfig.getCongestionTypeByName(name)
    }

    fun setQuicVersion(quicVersion: Int) {
        config.quicVersion = quicVersion
    }

    /**
     * Success depends only on the alt-svc header. errCode is passed along only when reporting a
     * failure.
     */
    private fun connectFeedback(errCode: Int){
        if (enableFeedback) {
            if (canSupportQuic()) {
                QuicSwitcher.feedbackSuccess(UrlInfo(ip, host, quicType = quicType));
            } else QuicSwitcher.feedbackFail(UrlInfo(ip, host, quicType = quicType),errCode)
        }
    }

    /**
     * A missing header gives "", so the check returns false. The match on "quic" is
     * case-sensitive.
     */
    fun canSupportQuic(): Boolean {
        return getHeaderField("alt-svc").contains("quic");
    }

    /**
     * The flag is set first so that the wait predicates fail. The report runs before release
     * because replenishReportInfo reads stats from the native object.
     */
    override fun disconnect() {
        QLog.i(TAG, "disconnect this = $this")
        disconnected = true;
        if (needReport()) {
            requestReport()
        }
        quicRequestNative.cancelRequest()
        quicRequestNative.release()
        signalConnectCondition()
        recevDataBuffer.onDisconnected()
    }

    override fun usingProxy(): Boolean {
        return false;
    }

    /**
     * The name is lowercased to match the keys that parseResponseHeader stores. The method returns
     * the first value, or "" rather than null when the header is absent.
     */
    override fun getHeaderField(name: String): String {
        val bkName = name.lowercase(Locale.getDefault())
        val header = responseHeaderFields[bkName]
        if (header != null && header.isNotEmpty()) return header[0]
        return ""
    }

    /**
     * The superclass call comes first, and URLConnection throws IllegalStateException once
     * connected. In that case the local map is left unchanged.
     */
    override fun addRequestProperty(key: String, value: String) {
        super.addRequestProperty(key, value)
        if (requestProperties.containsKey(key)) {
            requestProperties[key]?.add(value)
        } else {
            requestProperties[key] = ArrayList(listOf(value))
        }
    }

    /**
     * Replaces all earlier values for the key with just this one.
     */
    override fun setRequestProperty(key: String, value: String) {
        super.setRequestProperty(key, value)
        requestProperties[key] = ArrayList(listOf(value))
    }

    /**
     * Returns the buffer itself. Bytes written after connect() has read the buffer are never sent.
     */
    override fun getOutputStream(): OutputStream {
        return outPutDataBuffer
    }

    /**
     * If no connect has happened yet, UrlConnectionProxy.connect is called before the stream is
     * returned.
     */
    override fun getInputStream(): InputStream {
        if (!connected) {
            UrlConnectionProxy.connect(this)
        }
        return recevDataBuffer
    }

    override fun getHeaderFields(): Map<String, List<String>> {
        return responseHeaderFields
    }

    /**
     * Triggers a connect through UrlConnectionProxy on the first call.
     */
    override fun getResponseCode(): Int {
        if (connected) {
            return responseCode
        }
        UrlConnectionProxy.connect(this)
        return responseCode
    }

    override fun setConnectTimeout(timeoutMillis: Int) {
        super.setConnectTimeout(timeoutMillis)
        // The value is rounded up to whole seconds, and 0 means no limit. For example,
        // 1500 ms becomes 2 s.
        config.connectTimeoutSec = ((timeoutMillis.toLong() + 999) / 1000).toInt();
    }

    override fun setReadTimeout(timeoutMillis: Int) {
        super.setReadTimeout(timeoutMillis)
        // Rounded up to whole seconds, as the connect timeout is.
        config.receiveTimeoutSec = ((timeoutMillis.toLong() + 999) / 1000).toInt();
        recevDataBuffer.readTimeoutSec = config.receiveTimeoutSec;
    }

    override fun setRequestMethod(method: String?) {
        super.setRequestMethod(method);
    }

    /**
     * The native connect code is stored as responseCode, and connect() goes on to send the request
     * only when this code is 0.
     */
    override fun onConnect(responseCode: Int) {
        QLog.i(TAG, "onConnect errCode = $responseCode this = $this");
        lock.withLock {
            this.responseCode = responseCode
            onConnected = true
            connectCondition.signalAll()
        }
    }

    /**
     * A zero code only records the close. A nonzero code fails the input stream and wakes both
     * waits.
     */
    override fun onConnectionClose(connectionCloseErrCode: Int, errDetail: String) {
        QLog.i(TAG, "onConnectionClose errCode = $connectionCloseErrCode, errDetail = $errDetail this = $this");
        this.connectionCloseErrCode = connectionCloseErrCode;
        this.connectionCloseErrDeatil = errDetail;
        if (connectionCloseErrCode != 0){
            recevDataBuffer.onStreamError(connectionCloseErrCode);
            signalConnectCondition()
        }
    }

    /**
     * As with a close, only a nonzero stream error fails the input stream and wakes the waiters.
     */
    override fun onRequestFinish(requestFinishStreamErrCode: Int) {
        QLog.i(TAG, "onRequestFinish streamErrCode = $requestFinishStreamErrCode this = $this");
        this.requestFinishStreamErrCode = requestFinishStreamErrCode;
        if (requestFinishStreamErrCode != 0) {
            recevDataBuffer.onStreamError(requestFinishStreamErrCode)
            signalConnectCondition();
        }
    }

    /**
     * Header bytes count toward receiveRespSize. contentLength reads "content-length" through the
     * overridden getHeaderField, and URLConnection turns a missing header into -1. The signal
     * comes after parsing, so the woken connect() sees the parsed status.
     */
    override fun onHeaderReceive(buffer: ByteArray, length: Int) {
        receiveRespSize += length;
        parseResponseHeader(buffer, length)
        recevDataBuffer.reset();
        recevDataBuffer.setMaxOutputSize(contentLength)
        lock.withLock {
            onHeaderReceived = true;
            requestCondition.signalAll()
        }
    }

    override fun onDataReceive(buffer: ByteArray, length: Int) {
        receiveRespSize += length;
        recevDataBuffer.write(buffer, 0, length);
    }

    fun getQuicStates() : QuicStats?{
        return quicRequestNative.getTSpdyStates();
    }

    /**
     * Reading stops at the first empty line. "Content-Type: text/html" is split at its first colon
     * and stored as "content-type" with the value "text/html". Lines with no colon are skipped. A
     * ProtocolException from parseStateLine is an IOException, so it is logged here and the rest
     * of the header is not parsed.
     */
    private fun parseResponseHeader(buffer: ByteArray, length: Int) {
        QLog.d(TAG, "parseResponseHeader header:" + String(buffer,0, length))
        responseHeaderFields.clear()
        var line: String?; var result: String;
        var reader: BufferedReader? = null;
        try {
            reader = BufferedReader(InputStreamReader(buffer.inputStream(0, length)))
            line = reader.readLine()
            while (line != null && line.isNotEmpty()) { //解析响应头信息
                if (line.startsWith("HTTP/1.")) parseStateLine(line) //解析状态行
                else if (line.contains(":")) {
                    val index = line.indexOf(":")
                    result = line.substring(0, index)
                    responseHeaderFields[result.trim().lowercase(Locale.getDefault())] =
                            listOf(line.substring(index + 1).trim())
                }
                line = reader.readLine()
            }
        } catch (e: IOException) {
            QLog.e(TAG, "parseResponseHeader e:" + e)
        } finally {
            try {
                reader?.close();
            } catch (e1: IOException) {
                QLog.e(TAG, "parseResponseHeader e:" + e1)
            }
        }
    }

    @Throws(ProtocolException::class)
    private fun parseStateLine(line: String) {
        QLog.d(TAG, "parseStateLine = " + line + " this = " + this);
        if (line.startsWith("HTTP/1.")) {
            if (line.length < 10 || line[8] != ' ') throw ProtocolException("Unexpected status line: $line")
            val state: Int = line[7] - '0'
            when (state) {
                0 -> QLog.v(TAG, "HTTP/1.0")
                1 -> QLog.v(TAG, "HTTP/1.1")
                else -> throw ProtocolException("Unexpected status line: $line")
            }
            if (line.length < 12) throw ProtocolException("Unexpected status line: $line")
            try {
                responseCode = line.substring(9, 12).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $line")
            }
            if (line.length > 13 && line[12] == ' ') responseMessage = line.substring(13)
        }
    }

    /**
     * The first caller fills in the report info and sends it. Later callers do nothing.
     */
    private fun requestReport(){
        if (reported.compareAndSet(false, true)) {
            replenishReportInfo();
            reportInfo?.let {
                XQuicReporter.report(it)
            }
        }
    }

    /**
     * code is 0 only when the status is 200. Stats the native object lacks become -1, false or 0.
     * totalCost is completeMs plus connectMs, so 120 and 30 give 150, and it is -1 if either is
     * null.
     */
    private fun replenishReportInfo(){
        reportInfo?.let {
            it.httpStatus = responseCode;
            it.code = if (responseCode == 200) 0 else -1;
            it.connectionCloseErrCode = connectionCloseErrCode;
            it.streamCloseErrCode = requestFinishStreamErrCode;
            it.errDetail = connectionCloseErrDeatil;
            it.respSize = receiveRespSize;
            getQuicStates()?.let { stats->
                it.connCost = stats.connectMs ?: -1;
                it.totalCost = if (stats.completeMs == null || stats.connectMs == null) -1 else stats.completeMs!! + stats.connectMs!!
                it.reqSize = stats.bytesSent ?: -1;
                it.isConnReuse = stats.isConnReuse ?: false;
                it.quicIs0RTT = stats.is0rtt ?: false;
                it.quicIsConnMigration = stats.isConnMigration ?: false;
                it.quicConnMigrationTimes = stats.migrationTimes ?: 0;
                it.quicConnMigrationSuccessTimes = stats.migrationSuccessTimes ?: 0;
                it.packetsLost = stats.packetsLost ?: 0;
                it.packetsSent = stats.packetsSent ?: 0;
                it.packetsRetransmitted = stats.packetsRetransmitted ?: 0;
                it.congestionType = QuicConfig.getCongestionTypeName(config.congestionType);
            }
        }
    }

    /**
     * Refreshes the info on every call and bypasses the reported flag, but never sends it.
     */
    fun getFinalReportInfo(): ReportInfo? {
        replenishReportInfo();
        return reportInfo;
    }

    fun getConnectionCloseErrCode() : Int{
        return connectionCloseErrCode;
    }

    fun getRequestFinishStreamErrCode() : Int{
        return requestFinishStreamErrCode;
    }

    /**
     * Wakes both the connect wait and the request wait, whichever one is in progress.
     */
    private fun signalConnectCondition() {
        try {
            lock.lock();
            connectCondition.signalAll();
            requestCondition.signalAll();
        } finally {
            lock.unlock()
        }
    }

    /**
     * Does the same as disconnect() except that it does not call cancelRequest.
     */
    fun release() {
        QLog.i(TAG, "release this = $this")
        disconnected = true;
        if (needReport()) {
            requestReport()
        }
        quicRequestNative.release()
        signalConnectCondition()
        recevDataBuffer.onDisconnected()
    }

    /**
     * Only an onConnect or a nonzero connection-close code triggers a report. A stream error on
     * its own does not.
     */
    private fun needReport() : Boolean{
        return onConnected || connectionCloseErrCode != 0;
    }

    override fun toString(): String {
        return super.toString() + " serverIp:" + ip;
    }
}
