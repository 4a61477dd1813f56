package com.lordaren.cyclone.builder.adapter

import android.content.Context
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.statics.QuicReportInfo
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.tencent.qqmusicplayerprocess.network.business.executor.HttpRequestExecutor

/**
 * Hooks the network library uses to send requests over QUIC and to read QUIC error codes. The
 * default has no QUIC channel: no executor, no host is QUIC-enabled and no code is a QUIC code,
 * so requests go over HTTP. XQuicAdapter is the real implementation.
 *
 * Error codes: QUIC failures are reported in an outer range above [OUTER_CODE_BASE] (see
 * NetworkCodeHelper.isQuicError). [toOuterCode] maps a plain QUIC/HTTP status into that range,
 * [encodeCode] maps a connection or stream close code into it, and [normalizeCode] gives back the
 * plain code for any of them.
 */
abstract class QuicAdapter {

    /** App id and key the QUIC HTTP-DNS service is initialized with. */
    class InitConfig {
        @JvmField
        var appId: String? = null

        @JvmField
        var appKey: String? = null
    }

    @JvmField
    var initConfig: InitConfig = InitConfig()

    /** Whether QUIC is switched on; set before [init], which hands it on to the DNS helper. */
    @JvmField
    var isQuicEnabled: Boolean = false

    @Volatile
    var isInitialized: Boolean = false
        private set

    protected var context: Context? = null
        private set

    /** Executor that sends requests over QUIC, or null when there is none. */
    open val httpExecutor: HttpRequestExecutor?
        get() = null

    open fun attachContext(context: Context) {
        this.context = context
    }

    open fun init() {
        isInitialized = true
        CycloneLog.info(TAG, "[init] quicEnabled=$isQuicEnabled")
    }

    /** Attaches the context and initializes the adapter. */
    fun init(context: Context) {
        attachContext(context)
        init()
    }

    /**
     * Called once the native QUIC library is loaded; initializes the adapter if that has not
     * happened yet.
     */
    open fun warmUp() {
        if (!isInitialized) {
            val ctx = context ?: throw IllegalStateException("QuicAdapter.warmUp before attachContext")
            init(ctx)
        }
    }

    /** Records a resolved QUIC host address. */
    open fun recordQuicHost(
        domain: String,
        ip: String,
        ttl: Long,
        localDns: String?,
        fromDnsFlag: Int,
        initiativeQueryFlag: Boolean
    ) {
    }

    /** Whether the response headers allow switching the host to QUIC. */
    open fun isHeaderAdaptEnabled(headers: Map<String, String>?): Boolean = false

    /** Whether requests to [domain] may go over QUIC. */
    open fun isHostQuicEnabled(domain: String?): Boolean = false

    /** Whether a request that failed with [code] may be retried over QUIC. */
    open fun isRetryCode(code: Int): Boolean = false

    /** Whether a request that failed with [code] should fall back to plain HTTP. */
    open fun isFallbackCode(code: Int): Boolean = false

    /** Whether [code] means the network was unreachable. */
    open fun isNetBroken(code: Int): Boolean = false

    /** Whether [code] means the request timed out. */
    open fun isNetTimeout(code: Int): Boolean = false

    open fun reportRequestResult(
        httpStatus: Int,
        reqInfo: RequestTimeInfo?,
        domain: String,
        serverIpAddress: String,
        path: String?,
        enableRetryHttp: Boolean,
        quicReqIpFrom: String
    ) {
    }

    open fun reportQuicInfo(quicReport: QuicReportInfo) {
        CycloneLog.debug(TAG, "[reportQuicInfo] code=${quicReport.getCode()} host=${quicReport.getHost()}")
    }

    /** Maps a plain QUIC/HTTP status code into the outer QUIC range. */
    fun toOuterCode(code: Int): Int = OUTER_CODE_BASE + STATUS_OFFSET + code

    /** Maps a connection ([isStream] false) or stream close code into the outer QUIC range. */
    fun encodeCode(closeCode: Int, isStream: Boolean): Int =
        OUTER_CODE_BASE + (if (isStream) STREAM_CLOSE_OFFSET else CONNECTION_CLOSE_OFFSET) + closeCode

    /** The plain code behind an outer QUIC code; other codes come back unchanged. */
    fun normalizeCode(code: Int): Int {
        if (code <= OUTER_CODE_BASE) {
            return code
        }
        val inner = code - OUTER_CODE_BASE
        return when {
            inner >= STREAM_CLOSE_OFFSET -> inner - STREAM_CLOSE_OFFSET
            inner >= CONNECTION_CLOSE_OFFSET -> inner - CONNECTION_CLOSE_OFFSET
            else -> inner - STATUS_OFFSET
        }
    }

    companion object {
        private const val TAG = "QuicAdapter"

        const val OUTER_CODE_BASE = 3000000
        private const val STATUS_OFFSET = 10000
        private const val CONNECTION_CLOSE_OFFSET = 100000
        private const val STREAM_CLOSE_OFFSET = 200000

        /** Stands for a user IP that is not known (yet). */
        const val DEFAULT_USER_IP = "0.0.0.0"

        @Volatile
        private var userIp: String = DEFAULT_USER_IP

        /** The user IP value that means "unknown". */
        @JvmStatic
        fun getDefaultUserIp(): String = DEFAULT_USER_IP

        /** Property form of [getDefaultUserIp]. */
        @get:JvmName("defaultUserIpValue")
        @JvmStatic
        val defaultUserIp: String
            get() = DEFAULT_USER_IP

        /** The client's public IP as last detected, or [DEFAULT_USER_IP]. */
        @JvmStatic
        fun getUserIp(): String? = userIp

        @JvmStatic
        fun updateUserIp(ip: String, reason: String) {
            CycloneLog.info(TAG, "[updateUserIp] $userIp -> $ip ($reason)")
            userIp = ip
        }
    }
}
