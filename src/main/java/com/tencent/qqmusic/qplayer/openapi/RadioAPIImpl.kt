/*
 * Serves the radio calls of the open API by sending one background request per call and mapping
 * the JSON reply onto a typed response object. Each public method passes its work to
 * launchRequest, which runs it on an IO coroutine and sends any uncaught exception to a fallback
 * that builds the result from that exception. Inside each request, transport and parse errors are
 * caught and turned into a response of the same type with ret and subRet set to -1. Step 4 can
 * then check that object for success the same way as a real reply, and every path hands its result
 * to the caller's onResult through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.refreshSelfNew
import com.tencent.qqmusic.openapisdk.core.openapi.IRadioAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.Radio
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetPublicRadioListCategoryResp
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetPublicRadioListReq
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetPublicRadioListResp
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetRadioListFreeApiReq
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetRadioListFreeApiResp
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetRadioSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetRadioSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetRadioSongListFreeApiReq
import com.tencent.qqmusic.qplayer.openapi.network.radio.GetRadioSongListFreeApiResp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Holds no state between calls: each method reads the RPC environment, host and login data from
 * Global at call time, so changes there apply to the next request without rebuilding this object.
 */
class RadioAPIImpl : IRadioAPI {

    // 在后台协程中执行请求, 异常交给 onError
    private fun launchRequest(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit) {
        // A new scope is created for every request and the Job is not returned, so callers cannot
        // cancel a request once it has started. The exception handler is passed into launch, so a
        // failure in block reaches onError instead of the default uncaught handler.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> onError(e) }, block = block)
    }

    /**
     * 获取所有可用的 Radio 分类列表
     * 成功响应类型: GetPublicRadioListCategoryResp
     */
    override fun fetchCategoryOfPublicRadio(onResult: (OpenApiResponse<List<Category>>) -> Unit) {
        // Both flags are true here; they go into doGetJsonObject as the sign and login switches
        // for this command.
        launchRequest(block = {
            val signType = true
            val needLogin = true

            // 1. 创建请求对象
            val requestBo: BaseEdgeRequest = GetPublicRadioListReq()

            // 2. 根据测试环境选择URL
            val isTestEnv = Global.isTestEnv()
            val openId = Global.openId
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

            // 3. 执行网络请求
            val response = suspendCancellableCoroutine<GetPublicRadioListCategoryResp> { continuation ->
                val resp = try {
                    // The lambda given to suspendCancellableCoroutine is not a suspend function,
                    // so this network call blocks the IO thread until it returns or throws. The
                    // continuation is resumed inside the same lambda, so the coroutine gets its
                    // value without ever waiting, and cancellation cannot stop the call while it
                    // runs.
                    val gsonObj = NetworkClient.doGetJsonObject(
                        url,
                        requestBo,
                        signType,
                        needLogin,
                        0,
                        "fetchCategoryOfPublicRadio"
                    )
                    // Maps the JSON tree onto the response class. A JsonSyntaxException from this
                    // step lands in the same catch as network errors and gets the parse-failure
                    // message.
                    GsonHelper.fromJsonElement(
                        gsonObj,
                        GetPublicRadioListCategoryResp::class.java
                    )
                } catch (exception: Exception) {
                    // Logging can be switched off per method name. The failure object below is
                    // built either way, so muting the log never changes what the caller receives.
                    if (!LogUtil.shouldSkipLog("fetchCategoryOfPublicRadio")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchCategoryOfPublicRadio, cmd: ${requestBo.requestCmd}, sign: ${requestBo.reqSign}, err: ",
                            exception
                        )
                    }
                    // A fresh instance is parsed from an empty JSON object, so every field keeps
                    // its default value before the error fields are overwritten.
                    GsonHelper.fromJson("{}", GetPublicRadioListCategoryResp::class.java)
                        .apply {
                            // 统一错误处理
                            ret = -1
                            subRet = -1
                            // The message is chosen by exception type: a parse error, a socket
                            // timeout, or a generic failure for anything else. Each one ends with
                            // the exception's own message, which may be null and is then printed
                            // as "null".
                            errorMsg = when (exception) {
                                is JsonSyntaxException -> "Json数据解析失败: ${exception.message}"
                                is SocketTimeoutException -> "接口请求超时: ${exception.message}"
                                else -> "请求失败: ${exception.message}"
                            }
                        }
                }
                // If fromJsonElement returns null, `!!` throws inside this lambda. That exception
                // is not inside the try, so it ends the coroutine and reaches onError through the
                // handler, which builds the response from the exception.
                continuation.resume(resp!!)
            }

            // 4. 处理响应
            val openApiResponse: OpenApiResponse<List<Category>> = if (response.isSuccess()) {
                // The category list from the reply is passed on unchanged; no filtering or sorting
                // is done here.
                OpenApiResponse.success(response.list)
            } else {
                // Server-reported errors and the locally built -1 responses both go this way, so
                // the error details come from the response fields, not from the exception.
                NetworkClient.createFromServerResp(response)
            }
            NetworkClient.onReturn(onResult, openApiResponse)
        }, onError = {
            NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(it))
        })
    }

    /**
     * 获取推荐电台列表
     * 成功响应类型: GetRadioListFreeApiResp
     */
    override fun fetchJustListenRadio(onResult: (OpenApiResponse<List<Radio>>) -> Unit) {
        // The sign flag is false for this command; login is still required.
        launchRequest(block = {
            val signType = false
            val needLogin = true

            // 1. 创建请求对象（无参数请求）
            val requestBo: BaseEdgeRequest = GetRadioListFreeApiReq()

            // 2. 根据测试环境选择URL
            val isTestEnv = Global.isTestEnv()
            val openId = Global.openId
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

            // 3. 执行网络请求
            val response = suspendCancellableCoroutine<GetRadioListFreeApiResp> { continuation ->
                val resp = try {
                    // The method name passed here also labels the log entry in the catch below,
                    // which keeps failures traceable to this call.
                    val gsonObj = NetworkClient.doGetJsonObject(
                        url,
                        requestBo,
                        signType,
                        needLogin,
                        0,
                        "fetchJustListenRadio"
                    )
                    GsonHelper.fromJsonElement(
                        gsonObj,
                        GetRadioListFreeApiResp::class.java
                    )
                } catch (exception: Exception) {
                    if (!LogUtil.shouldSkipLog("fetchJustListenRadio")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchJustListenRadio, cmd: ${requestBo.requestCmd}, sign: ${requestBo.reqSign}, err: ",
                            exception
                        )
                    }
                    // Builds the same error object as the other methods; only the response class
                    // and the log label differ.
                    GsonHelper.fromJson("{}", GetRadioListFreeApiResp::class.java)
                        .apply {
                            // 设置异常错误码
                            ret = -1
                            subRet = -1
                            errorMsg = when (exception) {
                                is JsonSyntaxException -> "Json数据解析失败: ${exception.message}"
                                is SocketTimeoutException -> "接口请求超时: ${exception.message}"
                                else -> "请求失败: ${exception.message}"
                            }
                        }
                }
                continuation.resume(resp!!)
            }

            // 4. 处理响应
            val openApiResponse: OpenApiResponse<List<Radio>> = if (response.isSuccess()) {
                // Radios are returned as they arrive, without the refreshSelfNew pass that the
                // song methods apply.
                OpenApiResponse.success(response.list)
            } else {
                NetworkClient.createFromServerResp(response)
            }
            NetworkClient.onReturn(onResult, openApiResponse)
        }, onError = {
            NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(it))
        })
    }

    /**
     * 获取指定类型的 Radio 列表
     * 成功响应类型: GetPublicRadioListResp
     */
    override fun fetchPublicRadioListByCategory(
        categoryIds: List<Int>,
        onResult: (OpenApiResponse<List<Radio>>) -> Unit
    ) {
        // The label lets the two validation failures below end the whole request body early after
        // reporting, without reaching the final onReturn.
        launchRequest(block = block@{
            val signType = true
            val needLogin = true
            // Only the first id is used; for example [5, 9] looks up group 5 and ignores 9. An
            // empty list is reported as an invalid-id failure before any network call is made.
            val categoryId = categoryIds.getOrNull(0) ?: run {
                NetworkClient.onReturn(onResult, OpenApiResponse.failure("无效的分类Id"))
                return@block
            }
            // 1. 创建请求对象
            val requestBo: BaseEdgeRequest = GetPublicRadioListReq()

            // 2. 根据测试环境选择URL
            val isTestEnv = Global.isTestEnv()
            val openId = Global.openId
            // The URL is chosen after the id check, so an empty id list never touches the network
            // settings.
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

            // 3. 执行网络请求
            val response = suspendCancellableCoroutine<GetPublicRadioListResp> { continuation ->
                val resp = try {
                    // The request carries no category. It is the same GetPublicRadioListReq as
                    // fetchCategoryOfPublicRadio, and the chosen category is picked out of the
                    // full reply below.
                    val gsonObj = NetworkClient.doGetJsonObject(
                        url,
                        requestBo,
                        signType,
                        needLogin,
                        0,
                        "fetchPublicRadioListByCategory"
                    )
                    GsonHelper.fromJsonElement(
                        gsonObj,
                        GetPublicRadioListResp::class.java
                    )
                } catch (exception: Exception) {
                    if (!LogUtil.shouldSkipLog("fetchPublicRadioListByCategory")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchPublicRadioListByCategory, cmd: ${requestBo.requestCmd}, sign: ${requestBo.reqSign}, err: ",
                            exception
                        )
                    }
                    // The error object is still the wider GetPublicRadioListResp, so step 4 still
                    // runs its success check and the group lookup is reached only when that check
                    // passes.
                    GsonHelper.fromJson("{}", GetPublicRadioListResp::class.java)
                        .apply {
                            // 统一错误处理
                            ret = -1
                            subRet = -1
                            errorMsg = when (exception) {
                                is JsonSyntaxException -> "Json数据解析失败: ${exception.message}"
                                is SocketTimeoutException -> "接口请求超时: ${exception.message}"
                                else -> "请求失败: ${exception.message}"
                            }
                        }
                }
                continuation.resume(resp!!)
            }

            // 4. 处理响应
            val openApiResponse: OpenApiResponse<List<Radio>> = if (response.isSuccess()) {
                // Picks the first group whose groupTypeId equals the requested id. For example,
                // groups with type ids 3 and 5 and a request for 5 give group 5's radioList.
                val category = response.groupList?.firstOrNull { it.groupTypeId == categoryId }
                    ?: run {
                        NetworkClient.onReturn(onResult, OpenApiResponse.failure("服务端数据异常"))
                        // A null groupList or no matching group is reported as a server data
                        // failure, and the method returns here so the caller is not called a
                        // second time.
                        return@block
                    }
                // The radio list of the matched group is returned as it is, even when it is empty.
                OpenApiResponse.success(category.radioList)
            } else {
                NetworkClient.createFromServerResp(response)
            }
            // This is reached only on the normal success or server-error path; the two early
            // returns above have already reported their result.
            NetworkClient.onReturn(onResult, openApiResponse)
        }, onError = {
            NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(it))
        })
    }

    /**
     * 获取推荐电台歌曲列表
     * 成功响应类型: GetRadioSongListFreeApiResp
     */
    override fun fetchSongOfJustListenRadio(
        numberOfSongs: Int,
        onResult: (OpenApiResponse<List<SongInfo>>) -> Unit
    ) {
        // numberOfSongs goes into the request unchanged; no range check is done on it here.
        launchRequest(block = {
            val signType = false
            val needLogin = true

            // 1. 创建请求对象
            val requestBo: BaseEdgeRequest = GetRadioSongListFreeApiReq(numberOfSongs)

            // 2. 根据测试环境选择URL
            val isTestEnv = Global.isTestEnv()
            val openId = Global.openId
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

            // 3. 执行网络请求
            val response = suspendCancellableCoroutine<GetRadioSongListFreeApiResp> { continuation ->
                val resp = try {
                    // The song request is sent without a signature, the same as the free radio
                    // list.
                    val gsonObj = NetworkClient.doGetJsonObject(
                        url,
                        requestBo,
                        signType,
                        needLogin,
                        0,
                        "fetchSongOfJustListenRadio"
                    )
                    GsonHelper.fromJsonElement(
                        gsonObj,
                        GetRadioSongListFreeApiResp::class.java
                    )
                } catch (exception: Exception) {
                    if (!LogUtil.shouldSkipLog("fetchSongOfJustListenRadio")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchSongOfJustListenRadio, cmd: ${requestBo.requestCmd}, sign: ${requestBo.reqSign}, err: ",
                            exception
                        )
                    }
                    // Failures still give a typed response, so the song list is never read from an
                    // error object in step 4.
                    GsonHelper.fromJson("{}", GetRadioSongListFreeApiResp::class.java)
                        .apply {
                            // 统一错误处理
                            ret = -1
                            subRet = -1
                            errorMsg = when (exception) {
                                is JsonSyntaxException -> "Json数据解析失败: ${exception.message}"
                                is SocketTimeoutException -> "接口请求超时: ${exception.message}"
                                else -> "请求失败: ${exception.message}"
                            }
                        }
                }
                // Resuming exactly once here is required; a second resume on the same continuation
                // would throw.
                continuation.resume(resp!!)
            }

            // 4. 处理响应
            val openApiResponse: OpenApiResponse<List<SongInfo>> = if (response.isSuccess()) {
                // The song list is passed through refreshSelfNew before it is wrapped as a
                // success, so callers get the result of that call rather than the raw parsed list.
                OpenApiResponse.success(response.list.refreshSelfNew())
            } else {
                NetworkClient.createFromServerResp(response)
            }
            NetworkClient.onReturn(onResult, openApiResponse)
        }, onError = {
            NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(it))
        })
    }

    /**
     * 获取指定 Radio 的歌曲列表
     * 成功响应类型: GetRadioSongListApiResp
     */
    override fun fetchSongOfPublicRadio(
        radioId: Int,
        numberOfSongs: Int,
        onResult: (OpenApiResponse<List<SongInfo>>) -> Unit
    ) {
        // Same flow as the free song method, except that the request names a specific radio by
        // radioId.
        launchRequest(block = {
            val signType = false
            val needLogin = true

            // 1. 创建请求对象
            val requestBo: BaseEdgeRequest = GetRadioSongListApiReq(radioId, numberOfSongs)

            // 2. 根据测试环境选择URL
            val isTestEnv = Global.isTestEnv()
            val openId = Global.openId
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

            // 3. 执行网络请求
            val response = suspendCancellableCoroutine<GetRadioSongListApiResp> { continuation ->
                val resp = try {
                    // radioId and numberOfSongs are already stored in the request object, so this
                    // call needs only the shared arguments.
                    val gsonObj = NetworkClient.doGetJsonObject(
                        url,
                        requestBo,
                        signType,
                        needLogin,
                        0,
                        "fetchSongOfPublicRadio"
                    )
                    GsonHelper.fromJsonElement(
                        gsonObj,
                        GetRadioSongListApiResp::class.java
                    )
                } catch (exception: Exception) {
                    if (!LogUtil.shouldSkipLog("fetchSongOfPublicRadio")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchSongOfPublicRadio, cmd: ${requestBo.requestCmd}, sign: ${requestBo.reqSign}, err: ",
                            exception
                        )
                    }
                    // An empty JSON object gives a blank response; the three fields below are the
                    // only ones set on it.
                    GsonHelper.fromJson("{}", GetRadioSongListApiResp::class.java)
                        .apply {
                            ret = -1
                            subRet = -1
                            errorMsg = when (exception) {
                                is JsonSyntaxException -> "Json数据解析失败: ${exception.message}"
                                is SocketTimeoutException -> "接口请求超时: ${exception.message}"
                                else -> "请求失败: ${exception.message}"
                            }
                        }
                }
                // The same `!!` rule applies: a null parse result ends the coroutine and is
                // reported through onError.
                continuation.resume(resp!!)
            }

            // 4. 处理响应
            val openApiResponse: OpenApiResponse<List<SongInfo>> = if (response.isSuccess()) {
                // The songs of a public radio go through the same refreshSelfNew pass as the free
                // radio's songs before they reach the caller.
                OpenApiResponse.success(response.list.refreshSelfNew())
            } else {
                NetworkClient.createFromServerResp(response)
            }
            NetworkClient.onReturn(onResult, openApiResponse)
        }, onError = {
            NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(it))
        })
    }
}
