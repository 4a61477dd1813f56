/*
 * Checks whether hosts can be reached over QUIC and reports each result to QuicSwitcher. All
 * detect overloads lead to the single-URL version. That version skips a URL that is already in
 * detectingURLInfo, records it there, and launches a probe on the scope. The probe forces a QUIC
 * connection and reads canSupportQuic and the response code. It then calls feedbackSuccess or
 * feedbackFail with the network ID passed in. The URL leaves the in-progress list on success, on
 * an exception, or through invokeOnCompletion when the job ends with a cause, so it can be probed
 * again later.
 */
package com.tencent.qqmusic.xquic.strategy

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.xquic.XQuicParamsPack
import com.tencent.qqmusic.xquic.connection.XQuicStreamURLHandler
import com.tencent.qqmusic.xquic.connection.quic.QuicHttpURLConnection
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.thread.RenameThreadFactory
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object QuicDetector {

    private const val DETECT_THREAD_POOL_SIZE = 1
    private const val TAG = "QuicDetector"
    /**
     * There is only one worker thread, so probes run one after another in launch order. cancelAllDetect
     * cancels only the launched probes, so the scope stays usable for later launches.
     */
    private val coroutineScope =
        CoroutineScope(Executors.newFixedThreadPool(DETECT_THREAD_POOL_SIZE,  RenameThreadFactory("QuicDetector")).asCoroutineDispatcher() + Job())
    /**
     * URLs whose probe is queued or running, guarded by locking on the list itself. Lookups use
     * UrlInfo.equals, so two equal UrlInfo objects count as the same URL.
     */
    private val detectingURLInfo = mutableListOf<UrlInfo>()

    private fun addDetecting(urlInfo: UrlInfo) {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[870].toInt() shr 1 and 0x01 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(urlInfo, this, 74162)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        synchronized(detectingURLInfo) {
            detectingURLInfo.add(urlInfo)
        }
    }

    private fun containURL(urlInfo: UrlInfo): Boolean {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[870].toInt() shr 2 and 0x01 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(urlInfo, this, 74163)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        synchronized(detectingURLInfo) {
            return detectingURLInfo.contains(urlInfo)
        }
    }

    private fun removeDetecting(urlInfo: UrlInfo) {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[869].toInt() shr 7 and 0x01 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(urlInfo, this, 74160)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        synchronized(detectingURLInfo) {
            // Removes one equal entry. A second call for the same URL, such as catch block then
            // invokeOnCompletion, finds nothing and does nothing.
            detectingURLInfo.remove(urlInfo)
        }
    }

    fun cancelAllDetect() {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[870].toInt() shr 3 and 0x01 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 74164)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Cancels queued and running probes. The scope can still be used afterwards.
        coroutineScope.coroutineContext.cancelChildren()
    }

    fun detect(urlInfos: ArrayList<UrlInfo>) {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[869].toInt() shr 2 and 0x01 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(urlInfos, this, 74155)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The network ID is read now, so the result goes to this network even if the network
        // changes before the probe ends.
        detect(urlInfos, QuicSwitcher.nowNetworkID)
    }

    fun detect(urlInfos: ArrayList<UrlInfo>, networkId: String) {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[869].toInt() shr 3 and 0x01 > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any>(urlInfos, networkId), this, 74156)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // Each URL is handled on its own. A repeat within the list is skipped, because its first
        // copy is already recorded as detecting.
        for (urlInfo in urlInfos) {
            detect(urlInfo, networkId)
        }
    }

    fun detect(urlInfo: UrlInfo, networkId: String) {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[869].toInt() shr 5 and 0x01 > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any>(urlInfo, networkId), this, 74158)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        QLog.d(TAG, "detect enter, urlInfo = $urlInfo ThreadName = ${Thread.currentThread().name}")
        // An equal URL that is already queued or running is not probed again, and no feedback is
        // sent for this call.
        if (containURL(urlInfo)) {
            QLog.d(TAG, "detect detecting, urlInfo = $urlInfo")
            return
        }
        // The URL is recorded before launch, so a detect call that comes while this probe waits in
        // the queue is skipped.
        addDetecting(urlInfo)
        coroutineScope.launch {
            var openedConnection: QuicHttpURLConnection? = null
            try {
                QLog.d(TAG, "detect start, urlInfo = $urlInfo ThreadId = ${Thread.currentThread().id}")
                val textUrl = urlInfo.connTextUrl.let {
                    if (it.isNullOrEmpty()) {
                        "http://${urlInfo.host}"
                    } else {
                        it
                    }
                }
                // Malformed text throws here. The catch block then reports the URL as a failure
                // with code 0.
                val host = URL(textUrl)
                val params = XQuicParamsPack(textUrl)
                params.ip = urlInfo.ip
                params.host = urlInfo.host
                params.forceQuic = true
                params.quicType = urlInfo.quicType
                // If the opened connection is not a QuicHttpURLConnection, the cast throws and the
                // probe counts as a failure.
                val connection = UrlConnectionProxy.openConnection(
                    URL(host, textUrl, XQuicStreamURLHandler(params, false, 2))
                ) as QuicHttpURLConnection
                // The connection is kept in the outer variable so the catch block can disconnect
                // it if a later step throws.
                openedConnection = connection

                UrlConnectionProxy.connect(connection)

                // Only this verdict decides between success and failure. The response code is
                // passed on only for a failure.
                val quicConnection = connection.canSupportQuic()

                val responseCode = UrlConnectionProxy.getResponseCode(connection)

                connection.disconnect()
                QLog.d(TAG, "detect, urlInfo = $urlInfo - canSupportQuic:$quicConnection")
                if (quicConnection) {
                    QuicSwitcher.feedbackSuccess(urlInfo, networkId)
                } else {
                    QuicSwitcher.feedbackFail(urlInfo, networkId, responseCode)
                }
                removeDetecting(urlInfo)
            } catch (e: Throwable) {
                QLog.d(TAG, "detect, exception urlInfo = $urlInfo - canSupportQuic:false, ex = $e")
                openedConnection?.disconnect()
                // Code 0 marks a failure with no response code read. Because the catch takes
                // Throwable, this includes cancellation of a running probe.
                QuicSwitcher.feedbackFail(urlInfo, networkId, 0)
                removeDetecting(urlInfo)
            }
        }.invokeOnCompletion { cause ->
            if (cause != null) {
                // Covers jobs that end with a cause where the catch block never ran, such as a
                // probe cancelled while still queued.
                removeDetecting(urlInfo)
            }
        }
    }
}
