/*
 * Fetches recommendation and home page configuration from the car music backend and turns the
 * callback-based module request API into suspend functions. Each fetch follows the same steps. It
 * builds ModuleRequestArgs from module/method items, logs the start, and sends the request. The
 * listener then logs the outcome, stamps status fields (code, message, elapsed-time timestamp,
 * module, method) on a result object, and resumes the coroutine. Failures never throw: they resume
 * with an object parsed from an empty JSON object whose customCode holds the error.
 * fetchAlgorithmData and fetchRecommendData also hand every result to
 * QQMusicCarCGIRequestRepo.reportRemoteData, while fetchHomePageData does not.
 */
package com.tencent.qqmusiccar.v2.data.recommend.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.data.recommend.IRecommendRepository
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccar.v2.model.recommend.RecommendRespWrapper
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Has no fields: every call builds its own request items and listener, so calls do not depend on
 * one another.
 */
class RecommendRepository : IRecommendRepository {

    /**
     * 获取算法配置
     */
    private fun getAlgorithmPlConfItem(): ModuleRequestItem = ModuleRequestItem.newInstance()
        .setModule("music.qqmusicCar.RecommendSvr")
        .setMethod("GetAlgorithmPlConf")

    /**
     * 获取推荐Banner
     */
    private fun getRecommendBannerItem(): ModuleRequestItem = ModuleRequestItem.newInstance()
        .setModule("music.qqmusicCar.McBannerSvr")
        .setMethod("GetRecommendBanner")

    /**
     * 获取推荐列表
     */
    private fun getFeedItem(): ModuleRequestItem = ModuleRequestItem.newInstance()
        .setModule("music.qqmusicCar.RecommendSvr")
        .setMethod("GetFeed")

    /**
     * 获取首页配置
     */
    private fun getHomePageConfItem(): ModuleRequestItem = ModuleRequestItem.newInstance()
        .setModule("music.qqmusicCar.HomePageSvr")
        .setMethod("GetConf")

    /**
     * 使用通用方式(ModuleRequestItem/ModuleReq)仅请求数据
     * 不带解析器
     */
    override suspend fun fetchAlgorithmData(): QQMusicCarConfigDataGson = suspendCancellableCoroutine { impl ->
        val moduleRequestItems = ModuleRequestArgs.create()
            .addItem(getAlgorithmPlConfItem())
        // No converter is set, so the response arrives as raw per-item jsonData, which onSuccess
        // parses by hand.
        val requestArgs = moduleRequestItems.buildRequest()
        RequestLogHelper.logRequestStart(requestArgs)
        requestArgs.request(object : ModuleRespListener() {
            override fun onSuccess(moduleResp: ModuleResp) {
                RequestLogHelper.logRequestSuccess(requestArgs, moduleResp)
                // Only one item was added, so the first non-null entry is the algorithm config
                // item; its key is used to find the matching entry in the response.
                val item = requestArgs.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                // Four outcomes, each still yielding a result object: no request item gives -100;
                // a missing response item or JSON gives the item's retCode, or -100 when the item
                // itself is absent; a parse failure gives retCode with "json parse error"; a
                // parsed result keeps its data and gets retCode.
                val returnData: QQMusicCarConfigDataGson = if (item == null) {
                    GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                        customCode = -100
                        customErrorMsg = "moduleRequestItem get null data"
                        customTimestamp = SystemClock.elapsedRealtime()
                        module = ""
                        method = ""
                    }
                } else {
                    val moduleItemResp = moduleResp.items[item.key]
                    val innerData = moduleItemResp?.jsonData
                    if (moduleItemResp == null || innerData == null) {
                        GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                            customCode = moduleItemResp?.retCode ?: -100
                            customErrorMsg = "module resp get null data"
                            customTimestamp = SystemClock.elapsedRealtime()
                            module = item.module ?: ""
                            method = item.method ?: ""
                        }
                    } else {
                        val result = GsonHelper.safeFromJsonElement(innerData, QQMusicCarConfigDataGson::class.java)
                        if (result == null) {
                            GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                                customCode = moduleItemResp.retCode
                                customErrorMsg = "json parse error"
                                customTimestamp = SystemClock.elapsedRealtime()
                                module = item.module ?: ""
                                method = item.method ?: ""
                            }
                        } else {
                            result.apply {
                                customCode = moduleItemResp.retCode
                                // A retCode of 0 gives "success". Any other retCode, for example
                                // 1000, puts the response's moduleName in the message instead of a
                                // description.
                                customErrorMsg = if (moduleItemResp.retCode == 0) "success" else moduleItemResp.moduleName ?: ""
                                module = item.module ?: ""
                                method = item.method ?: ""
                                customTimestamp = SystemClock.elapsedRealtime()
                            }
                        }
                    }
                }
                // Failures are only logged here. The result is still reported and returned, so
                // callers must check isSuccess themselves.
                if (!returnData.isSuccess()) {
                    MLog.e("QQMusicCarCGIRequestRepo", "returnData = $returnData")
                }
                QQMusicCarCGIRequestRepo.reportRemoteData(returnData)
                // The listener may fire after the coroutine was cancelled. Checking isActive skips
                // resuming a continuation that is no longer waiting.
                impl.takeIf { it.isActive }
                    ?.resume(returnData)
            }

            // Transport-level failure: the result carries the listener's errorCode and an empty
            // message. Module and method still come from the request item when one is present.
            override fun onError(errorCode: Int) {
                RequestLogHelper.logRequestFailed(requestArgs, errorCode, "")
                MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $errorCode")
                val item = requestArgs.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                val returnData: QQMusicCarConfigDataGson =
                    GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                        customCode = errorCode
                        customErrorMsg = ""
                        customTimestamp = SystemClock.elapsedRealtime()
                        module = item?.module ?: ""
                        method = item?.method ?: ""
                    }
                QQMusicCarCGIRequestRepo.reportRemoteData(returnData)
                impl.takeIf { it.isActive }
                    ?.resume(returnData)
            }
        })
    }

    /**
     * 在IO线程获取推荐列表
     */
    override suspend fun fetchRecommendData(): QQMusicCarConfigDataGson = withContext(Dispatchers.IO) {
        // The request is built and sent inside the IO context. The listener resumes the
        // continuation from its own callback, and execution then continues in this withContext
        // block.
        return@withContext suspendCancellableCoroutine { impl ->
            val module = "music.qqmusicCar.RecommendSvr"
            val method = "GetFeed"
            val jsonRequest = JsonRequest()
            // Builds the GetFeed item inline instead of through getFeedItem, because it needs an
            // empty JsonRequest attached as its parameter.
            val requestItem = ModuleRequestItem.ofMethod(method)
                .setModule(module)
                .setJsonParam(jsonRequest)
            // With DefaultMRConverter the listener receives an already-parsed
            // QQMusicCarConfigDataGson in onParsed, unlike fetchAlgorithmData, which parses
            // jsonData itself.
            val requestArgs = ModuleRequestArgs.create()
                .addItem(requestItem)
                .setConverter(DefaultMRConverter.defaultConverter)
                .buildRequestForMode(false)
            RequestLogHelper.logRequestStart(requestArgs)
            requestArgs.request(object : ModuleRespItemListener<QQMusicCarConfigDataGson>() {
                // No server retCode is read on this path, so any parsed response is marked as code
                // 0 and "success".
                override fun onParsed(data: QQMusicCarConfigDataGson) {
                    RequestLogHelper.logRequestSuccess(requestArgs, data)
                    data.customCode = 0
                    data.customErrorMsg = "success"
                    data.module = module
                    data.method = method
                    data.customTimestamp = SystemClock.elapsedRealtime()
                    MLog.v("QQMusicCarCGIRequestRepo", "$method = $data")
                    MLog.d("QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}")
                    QQMusicCarCGIRequestRepo.reportRemoteData(data)
                    impl.takeIf { it.isActive }
                        ?.resume(data)
                }

                // Mirrors the error path of fetchAlgorithmData, but module and method come from
                // the local constants rather than the request item.
                override fun onError(errorCode: Int) {
                    RequestLogHelper.logRequestFailed(requestArgs, errorCode, "")
                    MLog.i("QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $errorCode")
                    val data: QQMusicCarConfigDataGson =
                        GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                            customCode = errorCode
                            customErrorMsg = ""
                            customTimestamp = SystemClock.elapsedRealtime()
                            this.module = module
                            this.method = method
                        }
                    QQMusicCarCGIRequestRepo.reportRemoteData(data)
                    impl.takeIf { it.isActive }
                        ?.resume(data)
                }
            })
        }
    }

    /**
     * 获取首页数据：首页配置、算法配置、推荐Banner，推荐开关打开时还有推荐列表
     */
    override suspend fun fetchHomePageData(): RecommendRespWrapper {
        // Home config, algorithm config and banner are always requested. The feed item is added
        // only when the recommend switch is on, giving three or four items in one combined
        // request.
        val moduleRequestItems = ModuleRequestArgs.create()
            .addItem(getHomePageConfItem())
            .addItem(getAlgorithmPlConfItem())
            .addItem(getRecommendBannerItem())

        if (TvPreferences.getInstance().isRecommendSwitch) {
            moduleRequestItems.addItem(getFeedItem())
        } else {
            MLog.i("LoginBroadcastReceiver", "fetchHomePageData, don't fetch feed because of recommend switch is closed.")
        }

        // The request is fully built, including its priority, before suspending. Only sending and
        // waiting happen inside the suspended block.
        val requestArgs = moduleRequestItems.buildRequest().setPriority(3)
        return suspendCancellableCoroutine { impl ->
            RequestLogHelper.logRequestStart(requestArgs)
            requestArgs.request(object : ModuleRespListener() {
                // The wrapper starts as code 0 and "success". parse then fills it from the
                // combined response, so how each module's data or failure is handled depends on
                // RecommendRespWrapper.parse.
                override fun onSuccess(moduleResp: ModuleResp) {
                    RequestLogHelper.logRequestSuccess(requestArgs, moduleResp)
                    val returnData: RecommendRespWrapper =
                        GsonHelper.fromJson("{}", RecommendRespWrapper::class.java).apply {
                            customCode = 0
                            customErrorMsg = "success"
                            customTimestamp = SystemClock.elapsedRealtime()
                            module = ""
                            method = ""
                        }
                    returnData.parse(moduleResp)
                    impl.takeIf { it.isActive }
                        ?.resume(returnData)
                }

                override fun onError(errorCode: Int) {
                    RequestLogHelper.logRequestFailed(requestArgs, errorCode, "")
                    MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $errorCode")
                    // Unlike the other error paths, the fallback object is created only when the
                    // continuation is still active. Nothing is reported to reportRemoteData here.
                    impl.takeIf { it.isActive }?.let { continuation ->
                        val returnData: RecommendRespWrapper =
                            GsonHelper.fromJson("{}", RecommendRespWrapper::class.java).apply {
                                customCode = errorCode
                                customErrorMsg = ""
                                customTimestamp = SystemClock.elapsedRealtime()
                                module = ""
                                method = ""
                            }
                        continuation.resume(returnData)
                    }
                }
            })
        }
    }

}
