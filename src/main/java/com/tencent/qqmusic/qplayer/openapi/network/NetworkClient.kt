package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * Sends the open-api requests over HTTP and turns the answers into [BaseResponse] subclasses
 * and [OpenApiResponse]s.
 *
 * A [BaseOpiRequest] is sent as GET with its signed fields in the query; a [BaseOPIPostRequest]
 * is posted as JSON. When Global.getServerBase() is set, the scheme, host and port of every url
 * are replaced by it, so the requests can be pointed at another server.
 */
object NetworkClient {

    private const val TAG = "NetworkClient"

    private const val DEFAULT_TIMEOUT_MS = 15_000L

    private val JSON = "application/json; charset=utf-8".toMediaType()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val client: OkHttpClient by lazy {
        val timeout = Global.getInitNetworkApi()?.timeoutMillis ?: DEFAULT_TIMEOUT_MS
        OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
    }

    /** Rpc gateway the requests without an explicit url go to. */
    @JvmStatic
    fun defaultRpcUrl(): String = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    /** [launchOnBg] without an error handler; a trailing lambda lands here as the block. */
    @JvmStatic
    fun launchOnBg(block: suspend CoroutineScope.() -> Unit): Job = launchOnBg(block, null)

    /**
     * Runs [block] on the IO dispatcher; any failure except cancellation goes to [onError].
     */
    @JvmStatic
    fun launchOnBg(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
    ): Job = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            QLog.errorWithCause(TAG, "[launchOnBg] failed", t)
            onError?.invoke(t)
        }
    }

    /** Delivers [response] to [callback]; a null callback drops it. */
    @JvmStatic
    fun <T> onReturn(callback: ((OpenApiResponse<T>) -> Unit)?, response: OpenApiResponse<T>) {
        callback?.invoke(response)
    }

    /**
     * Error response for a request that failed on this side; ret and subRet are -1 and the
     * message says whether parsing, a timeout or something else failed.
     */
    @JvmStatic
    fun <T> createResponseFromException(e: Throwable): OpenApiResponse<T> =
        OpenApiResponse.create(-1, -1, errorMessage(e))

    /**
     * Response carrying the server's codes and message; on success its data is what [dataProvider]
     * returns (null when there is none).
     */
    @JvmStatic
    @JvmOverloads
    fun <T> createFromServerResp(resp: BaseResponse, dataProvider: (() -> T?)? = null): OpenApiResponse<T> =
        if (resp.isSuccess()) {
            OpenApiResponse.createWithData(resp.ret, resp.subRet, resp.errorMsg, dataProvider?.invoke())
        } else {
            OpenApiResponse.create(resp.ret, resp.subRet, resp.errorMsg)
        }

    @JvmStatic
    fun errorMessage(e: Throwable): String = when (e) {
        is JsonSyntaxException -> "Json数据解析失败: " + e.message
        is SocketTimeoutException -> "接口请求超时: " + e.message
        else -> "请求失败: " + e.message
    }

    /**
     * Sends [request] to [url] and returns the answer's JSON object.
     *
     * @param multiReq the request is one of a batch; only used for the log
     * @param addSign sign the request again with the current time before it is sent
     * @param retryTimes how many more times an I/O failure is retried
     * @param method name of the calling api, for the log
     * @throws IOException when the server cannot be reached or answers with an HTTP error
     * @throws JsonSyntaxException when the answer is not a JSON object
     */
    @JvmStatic
    @JvmOverloads
    fun doGetJsonObject(
        url: String,
        request: BaseEdgeRequest,
        multiReq: Boolean = false,
        addSign: Boolean = true,
        retryTimes: Int = 0,
        method: String = "",
    ): JsonObject {
        var lastError: IOException? = null
        for (attempt in 0..retryTimes.coerceAtLeast(0)) {
            try {
                val text = execute(url, request, addSign)
                val element = JsonParser.parseString(text)
                if (!element.isJsonObject) {
                    throw JsonSyntaxException("not a json object: $text")
                }
                return element.asJsonObject
            } catch (e: IOException) {
                lastError = e
                QLog.warn(TAG, "[doGetJsonObject] method: $method, cmd: ${request.requestCmd}, multi: $multiReq, attempt $attempt failed: $e")
            }
        }
        throw lastError ?: IOException("request failed")
    }

    /** [doGetJsonObject] for the callers that name the address urlString. */
    @JvmStatic
    @JvmName("doGetJsonObjectAt")
    fun doGetJsonObject(urlString: String, request: BaseEdgeRequest, method: String): JsonObject =
        doGetJsonObject(url = urlString, request = request, multiReq = false, method = method)

    /** Sends [request] to [url] and returns the answer's text. */
    @JvmStatic
    @JvmOverloads
    fun doGetString(request: BaseEdgeRequest, method: String = "", url: String = defaultRpcUrl()): String =
        execute(url, request, true).also {
            QLog.debug(TAG, "[doGetString] method: $method, cmd: ${request.requestCmd}")
        }

    /** Sends [request] to [url] and parses the answer into [clazz]. */
    @JvmStatic
    fun <T : BaseResponse> fetchResponse(url: String, request: BaseEdgeRequest, clazz: Class<T>, method: String): T =
        GsonHelper.fromJsonElement(doGetJsonObject(url, request, method = method), clazz)

    /** Sends [request] to the rpc gateway and parses the answer into [clazz]. */
    @JvmStatic
    fun <T : BaseResponse> fetchResponse(request: BaseEdgeRequest, clazz: Class<T>, method: String): T =
        fetchResponse(defaultRpcUrl(), request, clazz, method)

    /** As [fetchResponse] but never throws: a failure gives an instance with ret/subRet -1. */
    @JvmStatic
    fun <T : BaseResponse> doGet(url: String, request: BaseEdgeRequest, clazz: Class<T>, method: String): T =
        try {
            fetchResponse(url, request, clazz, method)
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "[doGet] fail! method: $method, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
            GsonHelper.fromJsonString("{}", clazz).apply {
                ret = -1
                subRet = -1
                errorMsg = errorMessage(e)
            }
        }

    /**
     * [doGet] with the transport flags of [doGetJsonObject] spelled out (useRpc = multiReq,
     * useEncrypt = addSign, bid = retryTimes); never throws, a failure gives ret/subRet -1.
     */
    @JvmStatic
    fun <T : BaseResponse> doGetEntity(
        urlForm: String,
        req: BaseEdgeRequest,
        useRpc: Boolean,
        useEncrypt: Boolean,
        bid: Int,
        method: String,
        resCls: Class<T>,
    ): T =
        try {
            GsonHelper.fromJsonElement(doGetJsonObject(urlForm, req, useRpc, useEncrypt, bid, method), resCls)
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "[doGetEntity] fail! method: $method, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
            GsonHelper.fromJsonString("{}", resCls).apply {
                ret = -1
                subRet = -1
                errorMsg = errorMessage(e)
            }
        }

    inline fun <reified T : BaseResponse> doGet(url: String, request: BaseEdgeRequest, method: String): T =
        doGet(url, request, T::class.java, method)

    inline fun <reified T : BaseResponse> doGet(request: BaseEdgeRequest, method: String): T =
        doGet(defaultRpcUrl(), request, T::class.java, method)

    /**
     * [doGet] with the cache flags of the callers spelled out. No response cache is kept here, so
     * the answer always comes from the server whatever [fromCache] and [cacheExpireTime] say;
     * [printLog] adds a debug line with the command.
     */
    inline fun <reified T : BaseResponse> doGet(
        url: String,
        request: BaseEdgeRequest,
        fromCache: Boolean,
        printLog: Boolean,
        cacheExpireTime: Int,
        methodName: String,
    ): T {
        if (printLog) {
            QLog.debug("NetworkClient", "[doGet] method: $methodName, cmd: ${request.requestCmd}, fromCache: $fromCache")
        }
        return doGet(url, request, T::class.java, methodName)
    }

    /**
     * [fetchResponse] whose failure (I/O, parse) is turned into the answer by [onError] instead of
     * being thrown; the cache flags are as in the six-argument [doGet].
     */
    inline fun <reified T : BaseResponse> fetchResponse(
        url: String,
        request: BaseEdgeRequest,
        fromCache: Boolean,
        printLog: Boolean,
        cacheExpireTime: Int,
        method: String,
        onError: (Throwable) -> T,
    ): T {
        if (printLog) {
            QLog.debug("NetworkClient", "[fetchResponse] method: $method, cmd: ${request.requestCmd}, fromCache: $fromCache")
        }
        return try {
            fetchResponse(url, request, T::class.java, method)
        } catch (e: Exception) {
            onError(e)
        }
    }

    /** [doGetEntity] for a reified response class. */
    inline fun <reified T : BaseResponse> doGetObject(
        url: String,
        request: BaseEdgeRequest,
        useEdge: Boolean,
        parseApiResp: Boolean,
        timeout: Int,
        methodID: String,
    ): T = doGetEntity(url, request, useEdge, parseApiResp, 0, methodID, T::class.java)

    inline fun <reified T : BaseResponse> doGetObject(request: BaseEdgeRequest, method: String): T =
        doGet(defaultRpcUrl(), request, T::class.java, method)

    /** Sends [request] to the rpc gateway; the answer is kept as JSON in a [JsonResponse]. */
    @JvmStatic
    fun fetchJsonResponse(request: BaseEdgeRequest, method: String): JsonResponse =
        try {
            JsonResponse(doGetJsonObject(defaultRpcUrl(), request, method = method))
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "[fetchJsonResponse] fail! method: $method, cmd: ${request.requestCmd}", e)
            JsonResponse(null).apply { errorMsg = errorMessage(e) }
        }

    @JvmStatic
    fun fetchJsonResponse(method: String, request: BaseEdgeRequest): JsonResponse = fetchJsonResponse(request, method)

    /** Blocking form used off the main thread: the answer of [request] as a [JsonResponse]. */
    @JvmStatic
    fun blockFetchResponse(method: String, request: BaseEdgeRequest): JsonResponse = fetchJsonResponse(request, method)

    // ---- transport ----

    /** Replaces scheme, host and port of [url] by the configured server base, if any. */
    @JvmStatic
    fun resolveUrl(url: String): String {
        val base = Global.getServerBase() ?: return url
        return try {
            val target = base.toHttpUrl()
            val original = url.toHttpUrl()
            val builder = original.newBuilder()
                .scheme(target.scheme)
                .host(target.host)
                .port(target.port)
            val prefix = target.encodedPath.trimEnd('/')
            if (prefix.isNotEmpty()) {
                builder.encodedPath(prefix + original.encodedPath)
            }
            builder.build().toString()
        } catch (e: IllegalArgumentException) {
            QLog.warn(TAG, "[resolveUrl] bad server base $base: $e")
            url
        }
    }

    private fun execute(url: String, request: BaseEdgeRequest, addSign: Boolean): String {
        // A GET request is signed while its url is built, so it can take a fresh timestamp; a
        // POST body was signed by its builder and is sent as it is.
        if (addSign && request is BaseOpiRequest) {
            request.updateTime(System.currentTimeMillis() / 1000)
        }
        val httpRequest = when (request) {
            is BaseOpiRequest -> Request.Builder()
                .url(resolveUrl(request.generateUrl(url)))
                .get()
                .build()

            else -> Request.Builder()
                .url(resolveUrl(url))
                .post(GsonHelper.objectToString(request).toRequestBody(JSON))
                .build()
        }
        client.newCall(httpRequest).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code} for ${request.requestCmd}")
            }
            return response.body?.string() ?: throw IOException("empty body for ${request.requestCmd}")
        }
    }
}
