/*
 * Runs and caches QUIC connection probes, keyed by a pair of addresses. testWithParams and
 * testConnect are the entry points. testConnect answers from resultCache when it can, returns an
 * in-progress result when the same key is already being probed, and otherwise runs testOnce on the
 * calling thread or on Cyclone's network pool. testOnce marks the key in pendingKeys under the
 * write lock, then probes through runTest and tryTest, which opens a forced-QUIC GET. It stores
 * the outcome in resultCache and then clears the mark. Every method first checks a bit in
 * SwordSwitches.switches7; if SwordProxy reports the call as supported, the method returns its
 * result, or just returns, without running its own body.
 */
package com.lordaren.cyclone.adapter.xquic

import android.os.Looper
import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.xquic.EnumQuicType
import com.tencent.qqmusic.xquic.XQuicURLBuilder
import com.tencent.qqmusic.xquic.connection.quic.QuicHttpURLConnection
import com.tencent.qqmusiccommon.util.model.ConnectTestResult
import com.tencent.qqmusiccommon.util.model.QuicConnectTestRequest
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.adapter.xquic.qmhttpdns.LocalDnsBlackStrategy
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * QuicConnectTest 负责执行 XQuic 协议的连接测试及相关调度。
 */
object QuicConnectTest {

    /**
     * Fallback that testConnect returns when nothing is cached for the key: error code 0, HTTP
     * 200, timestamp 0, and no headers or exception.
     */
    private val defaultResult = ConnectTestResult(0, 200, null, 0, null)
    /**
     * Starting value in tryTest. It survives only when the opened connection is not a
     * QuicHttpURLConnection, because then no connect is made.
     */
    private val unknownResult = ConnectTestResult(-1, 200, null, 0, null)
    private const val codeInProgress = 2001
    private const val codeSkipped = 2002
    /**
     * Returned by testConnect and testOnce while a probe for the same key is still running.
     */
    private val inProgressResult = ConnectTestResult(-1, codeInProgress, null, 0, null)
    private val skippedResult = ConnectTestResult(-1, codeSkipped, null, 0, null)

    private val requestCounter = AtomicInteger(0)
    private val networkChanged = AtomicBoolean(false)

    /**
     * Handed out by getCounters as this same map instance, so callers share it.
     */
    internal val counters = hashMapOf<String, AtomicLong>()
    /**
     * testOnce writes entries under buildRequestKey ("quicIp_ip"). putCacheEntry, deleteCache,
     * hasCachedResult and isCachedSuccess use buildCacheKey ("userIp_ip").
     */
    private val resultCache = ConcurrentHashMap<String, ConnectTestResult>()                   // 用于缓存连接测试结果。
    /**
     * A plain list, so it has no thread safety of its own. Only isPending, testOnce and
     * removePending touch it, each inside lock. testOnce checks and adds under one write lock,
     * which keeps each key in the list at most once.
     */
    private val pendingKeys = mutableListOf<String>()      // 用于记录正在执行的测试键。
    private val lock = ReentrantReadWriteLock()            // 用于保护 pendingKeys 的读写操作。

    /**
     * Joins the two addresses with an underscore. For example, quicIp "u" and ip "s" give "u_s",
     * and a null field appears as "null" through the string template.
     */
    private fun buildRequestKey(request: QuicConnectTestRequest): String {
        val block = SwordSwitches.switches7
        if (block != null && (block[613].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(request, this, 72110)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "${request.quicIp}_${request.ip}"
    }

    /**
     * Takes only the read lock, so concurrent checks don't block each other. The answer is a
     * snapshot, which is why testOnce checks again under the write lock.
     */
    private fun isPending(key: String): Boolean {
        val block = SwordSwitches.switches7
        if (block != null && (block[632].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(key, this, 72262)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return lock.read { pendingKeys.contains(key) }
    }

    /**
     * Tests only whether an entry exists; an entry with a failed status still counts.
     */
    private fun hasResult(result: ConnectTestResult?): Boolean {
        val block = SwordSwitches.switches7
        if (block != null && (block[611].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(result, this, 72092)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return result != null
    }

    /**
     * A null entry counts as failure; otherwise the result's own isSuccess decides.
     */
    private fun isSuccess(result: ConnectTestResult?): Boolean {
        val block = SwordSwitches.switches7
        if (block != null && (block[611].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(result, this, 72090)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return result != null && result.isSuccess()
    }

    /**
     * Must run after the result is stored, or a caller could see neither a pending key nor a
     * cached result.
     */
    private fun removePending(key: String) {
        val block = SwordSwitches.switches7
        if (block != null && (block[630].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(key, this, 72241)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        lock.write { pendingKeys.remove(key) }
    }

    /**
     * Used as the pool task from testConnect. The result of testOnce is dropped here and only
     * reaches callers later through resultCache.
     */
    private fun executeAsync(request: QuicConnectTestRequest) {
        val block = SwordSwitches.switches7
        if (block != null && (block[633].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(request, null, 72268)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        testOnce(request)
    }

    /**
     * Stores a result with error code 0 and HTTP 200, stamped with the current time. After this,
     * hasCachedResult with the matching userIp and ip returns true.
     */
    fun putCacheEntry(key: String) {
        val block = SwordSwitches.switches7
        if (block != null && (block[612].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(key, this, 72103)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        resultCache[key] = ConnectTestResult(0, 200, null, System.currentTimeMillis(), null)
    }

    /**
     * The parameter order differs from the key order. deleteCache(ip = "s", userIp = "u") removes
     * key "u_s".
     */
    fun deleteCache(ip: String?, userIp: String?) {
        val block = SwordSwitches.switches7
        if (block != null && (block[607].toInt() shr 6 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(ip, userIp), this, 72063)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // A null or empty address makes the call do nothing, and nothing is logged.
        if (ip.isNullOrEmpty() || userIp.isNullOrEmpty()) {
            return
        }
        val key = buildCacheKey(userIp, ip)
        resultCache.remove(key)
        CycloneLog.info("QuicConnectTest", "[deleteCache] cacheKey = $key")
    }

    /**
     * For example, userIp "u" and ip "s" give "u_s". It is the same format as buildRequestKey, but
     * with userIp in the first place.
     */
    fun buildCacheKey(userIp: String, ip: String): String {
        val block = SwordSwitches.switches7
        if (block != null && (block[616].toInt() shr 3 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(userIp, ip), this, 72132)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String
            }
        }
        return "${userIp}_${ip}"
    }

    fun getCounters(): HashMap<String, AtomicLong> {
        val block = SwordSwitches.switches7
        if (block != null && (block[607].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 72061)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as HashMap<String, AtomicLong>
            }
        }
        return counters
    }

    /**
     * Null or empty input gives false. Otherwise it reports only whether an entry exists for
     * "userIp_ip", not whether it succeeded.
     */
    fun hasCachedResult(userIp: String?, ip: String?): Boolean {
        val block = SwordSwitches.switches7
        if (block != null && (block[609].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(userIp, ip), this, 72074)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Boolean
            }
        }
        if (ip.isNullOrEmpty() || userIp.isNullOrEmpty()) {
            return false
        }
        return hasResult(resultCache[buildCacheKey(userIp, ip)])
    }

    /**
     * Same lookup as hasCachedResult, but it also requires the cached result to be successful.
     */
    fun isCachedSuccess(userIp: String?, ip: String?): Boolean {
        val block = SwordSwitches.switches7
        if (block != null && (block[608].toInt() shr 6 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(userIp, ip), this, 72071)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Boolean
            }
        }
        if (ip.isNullOrEmpty() || userIp.isNullOrEmpty()) {
            return false
        }
        return isSuccess(resultCache[buildCacheKey(userIp, ip)])
    }

    /**
     * Makes one blocking QUIC GET and always returns a result instead of throwing from the probe
     * itself. On a QUIC connection the result holds the response code and headers; otherwise it
     * stays unknownResult. Any Exception becomes an error result, and the finally block always
     * reports and disconnects.
     */
    @Throws(Exception::class)
    fun tryTest(request: QuicConnectTestRequest): ConnectTestResult {
        val block = SwordSwitches.switches7
        if (block != null && (block[620].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(request, this, 72164)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ConnectTestResult
            }
        }
        // Read before the try, so the finally block reports the network state as it was when the
        // probe started, even if the probe fails.
        val needTest = LocalDnsBlackStrategy.needTestOnCurrentNetwork()
        var result: ConnectTestResult
        var connection: HttpURLConnection? = null
        try {
            // This changes the caller's request object. The value is later used for both connect
            // and read timeouts, so each phase waits up to 1000 ms.
            request.timeout = 1000

            // Forces and enables QUIC with the encrypted type, and sends request.host while
            // targeting request.ip.
            val connection2 = UrlConnectionProxy.openConnection(
        XQuicURLBuilder.with(request.url).forceQuic(true).enableQuic(true)
                    .quicType(EnumQuicType.QuicTypeEncrypt).host(request.host)
                    .ip(request.ip).connTestUrl("").build()
        ) as HttpURLConnection
            connection = connection2
            // A null header list or null value is skipped. Each value for a key is added with
            // addRequestProperty, so repeated values are all kept rather than replaced.
            val header = request.header
            if (header != null) {
                for ((key, value) in header.headers) {
                    if (value != null) {
                        for (s in value) {
                            s?.let { connection2.addRequestProperty(key, it) }
                        }
                    }
                }
            }
            // Redirects are not followed, so a redirect response comes back as its own status
            // code.
            connection2.setDoInput(true)
            connection2.setUseCaches(false)
            connection2.setRequestMethod("GET")
            connection2.setInstanceFollowRedirects(false)
            result = unknownResult
            CycloneLog.info("QuicConnectTest", "[tryTest]start ")
            // Only a QuicHttpURLConnection gets the congestion type, timeouts and version, and is
            // then connected.
            if (connection2 is QuicHttpURLConnection) {
                connection2.setCongestionType(Cyclone.controller.quicConfig.getCongestionAlgorithm())
                connection2.setConnectTimeout(request.timeout)
                connection2.setReadTimeout(request.timeout)
                connection2.setQuicVersion(80)
                UrlConnectionProxy.connect(connection2)
                val responseCode = UrlConnectionProxy.getResponseCode(connection2)
                // The error code is 1200009 when the URL's host no longer equals request.host
                // after the response, and 0 otherwise. For example, request.host "a" with a URL
                // host "b" gives 1200009.
                result = ConnectTestResult(
                    if (request.host != connection2.getURL().host) {
                        1200009
                    } else 0,
                    responseCode,
                    connection2.headerFields,
                    System.currentTimeMillis(),
                    null
                )

                // On failure, a nonzero code in the final report overwrites errorCode, and
                // httpCode becomes -1. This changes the result that testOnce will cache.
                if (!result.isSuccess()) {
                    (connection2 as QuicHttpURLConnection)?.let { quicConn ->
                        val report = quicConn.getFinalReportInfo()
                        CycloneLog.info(
                    "QuicConnectTest",
                            "[tryTest] not success domain = " + request.host + "userIp = " + request.quicIp + " serverip = " + request.ip + " ret.code = " + result.errorCode + " ret.status = " + result.httpCode + " "
                        )
                        if (report != null && report.code != 0) {
                            result.errorCode = report.code
                            result.httpCode = -1
                        }
                    }
                }

            CycloneLog.info("QuicConnectTest","[tryTest]" + "domain = "+ request.host+ " ec:"+ result.errorCode+ " sc:"+ result .httpCode)
            }
        } catch (e: Exception) {
            // Any Exception from opening, connecting or reading ends here. The result has error
            // code 1100014, HTTP -1 and timestamp 0, and carries the exception.
            result = ConnectTestResult(1100014, -1, null, 0, e)
            CycloneLog.debug(
        "QuicConnectTest",
                "[tryTest]" + "domain = " + request.host + " ec:" + result.errorCode + " sc:" + result.httpCode,
                e
            )
        } finally {
            // Runs even after an exception. If openConnection failed, connection is still null, so
            // the as? cast gives a null report and disconnectQuic receives null.
            QuicRequestExecutor.reportQuicInfo((connection as? QuicHttpURLConnection)?.getFinalReportInfo(), 2, request.quic, needTest)
            QuicRequestExecutor.disconnectQuic(connection)
        }
        return result
    }

    /**
     * Returns at once when the key has a cached entry and followRedirects is false. When
     * followRedirects is true, the cached entry is still the return value, but a new probe is
     * started first.
     */
    fun testConnect(request: QuicConnectTestRequest): ConnectTestResult {
        val block = SwordSwitches.switches7
        if (block != null && (block[609].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(request, this, 72077)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ConnectTestResult
            }
        }


        // 生成请求的键，用于缓存和去重。
        val key = buildRequestKey(request)
        // 从缓存中获取之前的测试结果。
        // 如果缓存中没有结果，则使用默认结果，并标记为未缓存。
        val cachedResult = resultCache[key]
        // cached is true only when resultCache has an entry for the key. A missing entry yields
        // defaultResult with cached false.
        val cached: Boolean;
        val result =  if (cachedResult != null) {
            cached = hasResult(cachedResult);
            cachedResult
        } else {
            cached = false
           defaultResult
        }
        if (!request.followRedirects && cached) {
            return result
        }

        // 如果当前请求正在执行，直接返回“进行中”状态。
        if (isPending(key)) {
            return inProgressResult;
        }

        // 检查是否在主线程中。
        val isMainThread = Thread.currentThread() === Looper.getMainLooper().thread

        // 如果不是在主线程并且不需要使用缓存，直接进行测试。
        if (!isMainThread && !request.useCache) {
            // Blocks the calling thread for the whole probe, up to the connect and read timeouts.
            return testOnce(request)
        }

        // 异步执行测试任务。
        Cyclone.async.networkPool().execute { executeAsync(request) }

        // This is the cached result or defaultResult. The pool task's outcome reaches resultCache
        // only after this call has returned.
        return result
    }


    /**
     * A null or empty quicUrl or userIp gives error -1 with HTTP 503 and no probe. Otherwise the
     * parameters go to the request in the order quicUrl, quicIp, oriUrl, userIp, isNet.
     */
    fun testWithParams(
        quicUrl: String?,
        userIp: String?,
        quicIp: String?,
        oriUrl: String?,
        isNet: Boolean?
    ): ConnectTestResult {
        val block = SwordSwitches.switches7
        if (block != null && (block[607].toInt() shr 5 and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(quicUrl, userIp, quicIp, oriUrl, isNet),
                    this,
                    72062
                )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as ConnectTestResult
            }
        }
        return if (!quicUrl.isNullOrEmpty() && !userIp.isNullOrEmpty()) {
            testConnect(
                QuicConnectTestRequest(quicUrl, quicIp, oriUrl, userIp, isNet)
            )
        } else ConnectTestResult(-1, 503, null, 0, null)
    }

    /**
     * Allows only one probe per key at a time. A second caller that arrives while the first is
     * running gets inProgressResult instead of starting its own probe.
     */
    fun testOnce(request: QuicConnectTestRequest): ConnectTestResult {
        val block = SwordSwitches.switches7
        if (block != null && (block[611].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(request, this, 72093)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ConnectTestResult
            }
        }

        // 获取当前请求的键，用于缓存和去重。
        val key = buildRequestKey(request)

        // 获取写锁，确保线程安全地操作待处理的键集合。
        lock.write {
            // 如果请求键已经在待处理集合中，则返回“进行中”状态。
            if (pendingKeys.contains(key)) {
                return inProgressResult
            }
            // 否则，将请求键添加到待处理集合中。
            pendingKeys.add(key)
        }

        // 运行测试并获取结果。
        val result = runTest(request)

         // 将测试结果缓存，供后续使用。
        resultCache[buildRequestKey(request)] = result

        // 从待处理集合中移除当前请求键，表明已完成测试。
        removePending(key)

        return result;
    }

    /**
     * A single step between testOnce and tryTest, with nothing added on top.
     */
    fun runTest(request: QuicConnectTestRequest): ConnectTestResult {
        val block = SwordSwitches.switches7
        if (block != null && (block[619].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(request, this, 72160)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ConnectTestResult
            }
        }
        return tryTest(request)
    }

    /**
     * Only logs the new state and where it came from; it changes neither networkChanged nor any
     * cache.
     */
    fun updateNetworkChangeState(state: Boolean, from: String) {
        val block = SwordSwitches.switches7
        if (block != null && (block[609].toInt() shr 7 and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(arrayOf<Any>(state, from), this, 72080)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        CycloneLog.info("QuicConnectTest", "[updateNetworkChangeState] state = $state from=$from")
    }

}
