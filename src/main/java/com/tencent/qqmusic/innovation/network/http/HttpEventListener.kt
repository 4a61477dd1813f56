/*
 * Logs each OkHttp call's lifecycle events, tagged with a listener id and phase timings. The
 * factory creates one listener per call, and each takes the next id from a shared counter, so
 * interleaved log lines from concurrent calls can be told apart. Start events store a timestamp in
 * a field and the matching end events log the milliseconds elapsed since it. Timestamps belong to
 * one call; only the id counter is shared between listeners.
 */
package com.tencent.qqmusic.innovation.network.http

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection

class HttpEventListener(call: Call) : EventListener() {
    /**
     * Ids start at 1 and rise by one for each listener created.
     */
    private val listenerId = idCounter.addAndGet(1)
    private var callStartTime:Long = 0

    /**
     * Elapsed time covers the whole call from callStart.
     */
    override fun callEnd(call: Call) {
        MLog.i(TAG, "[" + listenerId + "] " + "callEnd " + (System.currentTimeMillis() - callStartTime) + "ms")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        MLog.i(TAG, "[" + listenerId + "] " + "callFailed(" + (System.currentTimeMillis() - callStartTime) + "ms")
    }

    override fun callStart(call: Call) {

        callStartTime = System.currentTimeMillis()
        MLog.i(TAG, "[" + listenerId + "] " + "callStart")
    }

    /**
     * Overwritten by each connectStart, so after a failed route the connectEnd time covers only
     * the last attempt.
     */
    private var connectStartTime: Long = 0
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        MLog.i(TAG, "[" + listenerId + "] " + "connectEnd " + (System.currentTimeMillis() - connectStartTime) + "ms")
        MLog.i(TAG, "connect[" + inetSocketAddress + "][proxy:" + proxy + "][" + protocol?.toString() + "]")
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        MLog.i(TAG, "[" + listenerId + "] " + "connectFailed")
        MLog.i(TAG, "connectFailed[" + inetSocketAddress + "][proxy:" + proxy + "][" + protocol?.toString() + "]")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        MLog.i(TAG, "[" + listenerId + "] " + "connectStart")
        connectStartTime = System.currentTimeMillis()
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        MLog.i(TAG, "[" + listenerId + "] " + "connectionAcquired")
        // Only RealConnection instances get their toString logged.
        if (connection is RealConnection) {
            MLog.i(TAG, connection.toString())

        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        MLog.i(TAG, "[" + listenerId + "] " + "connectionReleased")
    }

    private var dnsStartTime: Long = 0
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        MLog.i(TAG, "[" + listenerId + "] " + "dnsEnd: " + (System.currentTimeMillis() - dnsStartTime) + "ms")
        MLog.i(TAG, "dns:[" + inetAddressList + "]")
    }

    override fun dnsStart(call: Call, domainName: String) {
        MLog.i(TAG, "[" + listenerId + "] " + "dnsStart")
        dnsStartTime = System.currentTimeMillis()
    }

    override fun requestBodyEnd(call: Call, l: Long) {
        // Measured from requestHeadersStart, so the time includes writing headers as well as the
        // body; l is the body size in bytes.
        MLog.i(TAG, "[" + listenerId + "] " + "requestBodyEnd: " + (System.currentTimeMillis() - requestHeadersStartTime) + "ms" + " " + l + "bytes")
    }

    override fun requestBodyStart(call: Call) {
        MLog.i(TAG, "[" + listenerId + "] " + "requestBodyStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        MLog.i(TAG, "[" + listenerId + "] " + "requestHeadersEnd")
    }

    private var requestHeadersStartTime:Long = 0
    override fun requestHeadersStart(call: Call) {
        MLog.i(TAG, "[" + listenerId + "] " + "requestHeadersStart")
        requestHeadersStartTime = System.currentTimeMillis()
    }

    override fun responseBodyEnd(call: Call, l: Long) {
        // Measured from responseHeadersStart, so reading the headers is included.
        MLog.i(TAG, "[" + listenerId + "] " + "responseBodyEnd " + (System.currentTimeMillis() - responseHeadersStartTime) + "ms")
    }

    override fun responseBodyStart(call: Call) {
        MLog.i(TAG, "[" + listenerId + "] " + "responseBodyStart")
    }

    /**
     * names() collapses repeated names, and headers[name] returns the last value, so earlier
     * values of a repeated header are not logged.
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        MLog.i(TAG, "[" + listenerId + "] " + "responseHeadersEnd: " + response.isSuccessful)
        var headers = response.headers
        for (headerName in headers.names()) {
            MLog.i(TAG, "    [" + listenerId + "]" + headerName + "=" + headers[headerName])
        }
    }

    private var responseHeadersStartTime: Long = 0
    override fun responseHeadersStart(call: Call) {

        MLog.i(TAG, "[" + listenerId + "] " + "responseHeadersStart")
        responseHeadersStartTime = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        MLog.i(TAG, "[" + listenerId + "] " + "secureConnectEnd")
    }

    override fun secureConnectStart(call: Call) {
        MLog.i(TAG, "[" + listenerId + "] " + "secureConnectStart")
    }

    companion object {

        /**
         * Builds a fresh listener per call, which keeps one call's timestamps from overwriting
         * another's.
         */
        val factory: EventListener.Factory = EventListener.Factory { call -> HttpEventListener(call) }

        private const val TAG = "EventListener"

        /**
         * Shared by every listener; AtomicInteger keeps ids distinct across threads.
         */
        private val idCounter = AtomicInteger(0)
    }

    /**
     * Runs after every property initializer above, so listenerId is already set when logged.
     */
    init {
        MLog.i(TAG, "[" + listenerId + "]create event listener for " + call.request().url + " ")
    }
}
