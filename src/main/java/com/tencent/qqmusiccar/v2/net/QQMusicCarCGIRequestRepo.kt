/*
 * Turns callback-based CGI module requests into coroutine suspend calls and one Flow. Each request
 * builds or takes a RequestArgs, logs its start through RequestLogHelper, registers a listener,
 * and resumes the suspended caller from that listener's callback once it checks that the
 * continuation is still active. Most failures come back as a normal result object parsed from "{}"
 * with customCode holding the error code; only requestJce throws, using RequestException.
 * requestWithCache adds a ConfigCacheHelper file cache in front of the single-item request. Many
 * results, failed ones included, go through reportRemoteData before the caller resumes.
 */
package com.tencent.qqmusiccar.v2.net

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.report.remote.IRemoteDataReporter
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.network.response.RequestException
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 发送CGI请求的仓库类
 *
 * 提供方法：
 * @see requestWithCache
 * @see request
 * @see requestArgs
 * @see requestJce
 */
object QQMusicCarCGIRequestRepo {

    /**
     * Takes any object and calls reportIfNeed only on those that implement IRemoteDataReporter;
     * every other object is ignored. Both success and error results of request() and requestArgs()
     * pass through here.
     */
    fun reportRemoteData(any: Any) {
        if (any is IRemoteDataReporter) {
            any.reportIfNeed()
        }
    }

    /**
     * A failed result of type T carrying the given error, built the way request() builds its
     * error result (T parsed from an empty JSON object, then the bookkeeping fields filled in).
     */
    inline fun <reified T : QQMusicCarBaseRepo> requestFailed(
        code: Int,
        errorMsg: String,
        module: String,
        method: String
    ): T {
        // Parsing an empty JSON object gives a T whose data fields come from no payload, so the
        // five bookkeeping fields below are all that describe the failure. The reified T needed
        // for T::class.java is why this function is inline.
        val errorData = GsonHelper.fromJson("{}", T::class.java)
        errorData.customCode = code
        errorData.customErrorMsg = errorMsg
        errorData.customTimestamp = SystemClock.elapsedRealtime()
        errorData.module = module
        errorData.method = method
        return errorData
    }

    /**
     * A failed result of type [clazz] for a module that gave no usable data (an error code or
     * data that does not parse), built like [requestFailed]: parsed from an empty JSON object,
     * then marked with [code] and [errorMsg].
     */
    fun <T : QQMusicCarBaseRepo> errorWrapper(
        clazz: KClass<T>,
        code: Int = -1,
        errorMsg: String = ""
    ): T {
        // Unlike requestFailed, this function does not assign module or method, so both keep
        // whatever the "{}" parse leaves. For example, errorWrapper(Foo::class) gives customCode
        // -1 and customErrorMsg "".
        val errorData = GsonHelper.fromJson("{}", clazz.java)
        errorData.customCode = code
        errorData.customErrorMsg = errorMsg
        errorData.customTimestamp = SystemClock.elapsedRealtime()
        return errorData
    }

    /**
     * 带有一定缓存策略的请求方法
     *
     * @param cacheKey  缓存key，不需要缓存时传入长度为0的""字符串即可
     * @param module  请求module名
     * @param method  请求method方法名
     * @param request 请求CGI参数
     * @param useFinalUrl 是否使用FinalUrl
     */
    inline fun <reified T : QQMusicCarBaseRepo> requestWithCache(
        cacheKey: String = "",
        module: String,
        method: String,
        request: JsonRequest,
        useFinalUrl: Boolean = false,
    ): Flow<T> = flow {
        // 读取缓存
        val avaliable = cacheKey.isNotEmpty()
        // The cache is read only when a key was passed and ConfigCacheHelper reports an entry for
        // it; otherwise cacheData stays null and only the network result can be emitted.
        val configAvaliable = avaliable && ConfigCacheHelper.hasConfig(cacheKey)
        val cacheData = if (configAvaliable) {
            ConfigCacheHelper.getFromFile<T>(cacheKey)
        } else {
            null
        }

        // 先返回缓存，再请求网络
        var hasCache = false
        // The cached copy is emitted before the network call, so collectors get stale data at once
        // and may get a second value later.
        cacheData?.let {
            MLog.i("QQMusicCarCGIRequestRepo", "requestWithCache cache = $cacheData")
            hasCache = true
            emit(cacheData)
        }

        // Calls the single-item request() overload. The flow suspends here until that request
        // resumes with a success or error result.
        val returnData = QQMusicCarCGIRequestRepo.request<T>(module, method, request, useFinalUrl)

        val success = returnData.isSuccess()

        // Only successful results are saved, so a failed request never overwrites a good cached
        // copy.
        if (avaliable && success) {
            // 请求成功后更新缓存
            ConfigCacheHelper.saveConfig(cacheKey, returnData)
        }

        MLog.i("QQMusicCarCGIRequestRepo", "hasCache = $hasCache, isSuccess = $success")

        // Emission cases: cache and success give two values (cached, then fresh); cache and
        // failure give only the cached value, and the failure is dropped; no cache gives exactly
        // one value, whether success or failure.
        if (hasCache && success) {
            // 有缓存，且请求成功了，send new data
            emit(returnData)
        } else if (!hasCache) {
            // 无缓存，直接 send new data
            emit(returnData)
        }
    }

    /**
     * 请求单个CGI接口对象
     *
     * @param module  请求module名
     * @param method  请求method方法名
     * @param request 请求CGI参数
     * @param useFinalUrl 是否使用FinalUrl
     */
    suspend inline fun <reified T : QQMusicCarBaseRepo> request(
        module: String,
        method: String,
        request: JsonRequest,
        useFinalUrl: Boolean = false,
    ): T = suspendCancellableCoroutine { continuation ->
        val moduleRequestItem = ModuleRequestItem
            .ofMethod(method)
            .setModule(module)
            .setJsonParam(request)

        // Holds one item and sets DefaultMRConverter, which lets the ModuleRespItemListener below
        // receive an already parsed T.
        val args =
            ModuleRequestArgs.create()
                .addItem(moduleRequestItem)
                .setConverter(DefaultMRConverter.defaultConverter)
                .buildRequestForMode(false)

        if (useFinalUrl) {
            // When useFinalUrl is set, the URL built from the request's cgi is stored as finalUrl
            // before the request is sent.
            args.finalUrl = args.cgi.buildUrl(1)
        }

        RequestLogHelper.logRequestStart(args)

        // The listener gets either a parsed T in onParsed or an error code in onError; both paths
        // resume the same continuation.
        args.request(object : ModuleRespItemListener<T>() {
            override fun onParsed(repo: T) {
                RequestLogHelper.logRequestSuccess(args, repo)
                // These fields are set after parsing, so they overwrite anything the payload held.
                // customCode 0 with the message "success" is how this overload marks success.
                repo.customCode = 0
                repo.customErrorMsg = "success"
                repo.module = module
                repo.method = method
                // elapsedRealtime counts from device boot and does not follow wall-clock changes,
                // so timestamps compare only within one boot.
                repo.customTimestamp = SystemClock.elapsedRealtime()
                MLog.v(
                    "QQMusicCarCGIRequestRepo",
                    "$method = $repo"
                )
                MLog.d(
                    "QQMusicCarCGIRequestRepo",
                    "onSuccess module = $module, " +
                        "method = $method, " +
                        "customCode = ${repo.customCode}, " +
                        "customErrorMsg = ${repo.customErrorMsg}"
                )
                // Reporting runs before the isActive check, so it still happens when the caller
                // has already been cancelled.
                reportRemoteData(repo)
                // If the caller's coroutine was cancelled while the request was in flight, the
                // result is discarded instead of resumed.
                if (continuation.isActive) {
                    continuation.resume(repo)
                }
            }

            override fun onError(errorCode: Int) {
                RequestLogHelper.logRequestFailed(args, errorCode, "")
                MLog.i(
                    "QQMusicCarCGIRequestRepo",
                    "onError module = $module, " +
                        "method = $method, " +
                        "errorCode = $errorCode"
                )

                // The error result keeps module and method, so reports and logs can name the
                // failed call; customCode carries the network error code.
                val errorData =
                    GsonHelper.fromJson("{}", T::class.java)
                errorData.customCode = errorCode
                errorData.customErrorMsg = ""
                errorData.customTimestamp = SystemClock.elapsedRealtime()
                errorData.module = module
                errorData.method = method
                reportRemoteData(errorData)
                if (continuation.isActive) {
                    continuation.resume(errorData)
                }
            }
        })
    }

    /**
     * 请求多个CGI接口对象
     *
     * @param requestList 接口请求的module、method、参数的信息列表
     */
    suspend inline fun <reified T : QQMusicCarBaseMultiRepo> request(
        requestList: List<Triple<String, String, JsonRequest>>,
    ): T {
        // Each Triple is read as (module, method, params): first is the module, second the method,
        // third the JSON params. Items are added in list order. Unlike the single-item overload,
        // no converter is set here.
        val args = ModuleRequestArgs.create().apply {
            requestList.forEach {
                val item = ModuleRequestItem
                    .ofMethod(it.second)
                    .setModule(it.first)
                    .setJsonParam(it.third)
                this.addItem(item)
            }
        }.buildRequestForMode(false)
        // Passes the built args to the RequestArgs overload, which parses the whole combined
        // response.
        return request<T>(args)
    }

    /**
     * Sends [args] holding several module items and parses the whole response into [T].
     */
    suspend inline fun <reified T : QQMusicCarBaseMultiRepo> request(
        args: RequestArgs,
    ): T = suspendCancellableCoroutine { continuation ->
        RequestLogHelper.logRequestStart(args)
        // ModuleRespListener hands over the raw ModuleResp instead of a parsed object.
        args.request(object : ModuleRespListener() {
            override fun onError(errorCode: Int) {
                RequestLogHelper.logRequestFailed(args, errorCode, "")
                MLog.i(
                    "QQMusicCarCGIRequestRepo",
                    "onError errorCode = $errorCode"
                )
                // Here the error result is built only while the caller is active. Module and
                // method stay empty because several modules share one call, and neither path of
                // this overload calls reportRemoteData.
                if (continuation.isActive) {
                    val errorRepo =
                        GsonHelper.fromJson("{}", T::class.java)
                    errorRepo.customCode = errorCode
                    errorRepo.customErrorMsg = ""
                    errorRepo.customTimestamp = SystemClock.elapsedRealtime()
                    errorRepo.module = ""
                    errorRepo.method = ""
                    continuation.resume(errorRepo)
                }
            }

            override fun onSuccess(resp: ModuleResp) {
                RequestLogHelper.logRequestSuccess(args, resp)
                // The bookkeeping fields are set before parse(resp), so customCode stays 0 unless
                // the parse defined by QQMusicCarBaseMultiRepo changes it.
                val repo = GsonHelper.fromJson("{}", T::class.java)
                repo.customCode = 0
                repo.customErrorMsg = "success"
                repo.customTimestamp = SystemClock.elapsedRealtime()
                repo.module = ""
                repo.method = ""
                repo.parse(resp)
                if (continuation.isActive) {
                    continuation.resume(repo)
                }
            }
        })
    }

    /**
     * 请求单个CGI接口对象
     *
     * @param args 请求参数
     */
    suspend inline fun <reified T : QQMusicCarBaseRepo> requestArgs(
        args: RequestArgs,
    ): T = suspendCancellableCoroutine { continuation ->
        RequestLogHelper.logRequestStart(args)
        args.request(object : ModuleRespListener() {
            override fun onError(errorCode: Int) {
                RequestLogHelper.logRequestFailed(args, errorCode, "")
                MLog.i(
                    "QQMusicCarCGIRequestRepo",
                    "onError errorCode = $errorCode"
                )
                // Module and method come from the first non-null entry in the args' item map. If
                // moduleRequestArgs or its items are null, both become empty strings.
                val moduleItem: ModuleRequestItem? =
                    args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                val module = moduleItem?.module
                val method = moduleItem?.method

                val errorRepo =
                    GsonHelper.fromJson("{}", T::class.java)
                errorRepo.customCode = errorCode
                errorRepo.customErrorMsg = ""
                errorRepo.customTimestamp = SystemClock.elapsedRealtime()
                errorRepo.module = module.orEmpty()
                errorRepo.method = method.orEmpty()
                reportRemoteData(errorRepo)
                if (continuation.isActive) {
                    continuation.resume(errorRepo)
                }
            }

            override fun onSuccess(resp: ModuleResp) {
                RequestLogHelper.logRequestSuccess(args, resp)
                // This uses the same lookup as onError; the item's key then selects the matching
                // entry in resp.items.
                val moduleItem: ModuleRequestItem? =
                    args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                // Cases: no request item gives -100 and "moduleRequestItem get null data"; no
                // response item or no jsonData gives the response's retCode (or -100) and "module
                // resp get null data"; data that does not parse gives retCode and "json parse
                // error"; parsed data gives retCode directly.
                val returnRepo: T = if (moduleItem != null) {
                    val respItem = resp.items[moduleItem.key] as ModuleResp.ModuleItemResp?
                    val data = respItem?.jsonData
                    if (respItem != null && data != null) {
                        val repo: T? =
                            GsonHelper.safeFromJsonElement(data, T::class.java)
                        if (repo != null) {
                            repo.customCode = respItem.retCode
                            // Unlike request(), customCode is the server's retCode. A retCode of 0
                            // gives "success"; any other value, for example 1000, puts the
                            // response's moduleName (or "") into customErrorMsg.
                            repo.customErrorMsg =
                                if (respItem.retCode == 0) "success" else respItem.moduleName ?: ""
                            repo.module = moduleItem.module.orEmpty()
                            repo.method = moduleItem.method.orEmpty()
                            repo.customTimestamp = SystemClock.elapsedRealtime()
                            repo
                        } else {
                            val retCode = respItem.retCode
                            val module = moduleItem.module
                            val method = moduleItem.method
                            GsonHelper.fromJson("{}", T::class.java).apply {
                                customCode = retCode
                                customErrorMsg = "json parse error"
                                customTimestamp = SystemClock.elapsedRealtime()
                                this.module = module.orEmpty()
                                this.method = method.orEmpty()
                            }
                        }
                    } else {
                        // -100 stands in for the return code when no response item exists for the
                        // key.
                        val retCode = respItem?.retCode ?: -100
                        val module = moduleItem.module
                        val method = moduleItem.method
                        GsonHelper.fromJson("{}", T::class.java).apply {
                            customCode = retCode
                            customErrorMsg = "module resp get null data"
                            customTimestamp = SystemClock.elapsedRealtime()
                            this.module = module.orEmpty()
                            this.method = method.orEmpty()
                        }
                    }
                } else {
                    GsonHelper.fromJson("{}", T::class.java).apply {
                        customCode = -100
                        customErrorMsg = "moduleRequestItem get null data"
                        customTimestamp = SystemClock.elapsedRealtime()
                        this.module = ""
                        this.method = ""
                    }
                }

                // Whether the call counts as a failure is decided by the result's own isSuccess(),
                // so any of the fallback cases above is logged at error level.
                if (!returnRepo.isSuccess()) {
                    MLog.e("QQMusicCarCGIRequestRepo", "returnData = $returnRepo")
                }
                reportRemoteData(returnRepo)

                if (continuation.isActive) {
                    continuation.resume(returnRepo)
                }
            }
        })
    }

    // 请求JCE接口，返回解析后的对象，失败时抛出RequestException
    suspend fun requestJce(
        requestItem: ModuleRequestItem,
    ): Any = suspendCancellableCoroutine { continuation ->
        val requestArgs = ModuleRequestArgs.create()
            .addItem(requestItem)
            .buildRequestForMode(false)
        // No converter is set on these args, unlike request(); whatever the listener parses is
        // passed on without a type.
        RequestLogHelper.logRequestStart(requestArgs)
        requestArgs.request(object : ModuleRespItemListener<Any>() {
            override fun onError(errorCode: Int) {
                RequestLogHelper.logRequestFailed(requestArgs, errorCode, "")
                if (continuation.isActive) {
                    // This is the only method here that fails by throwing: callers get
                    // RequestException(errorCode) and must catch it themselves.
                    continuation.resumeWithException(RequestException(errorCode))
                }
            }

            // The data is returned as Any, so callers must cast it to the type they expect.
            // Nothing in this method calls reportRemoteData.
            override fun onParsed(data: Any) {
                RequestLogHelper.logRequestSuccess(requestArgs, data)
                if (continuation.isActive) {
                    continuation.resume(data)
                }
            }
        })
    }
}
