/*
 * Turns two callback-based module CGI requests into suspend functions by wrapping each listener in
 * suspendCancellableCoroutine: one fetches the home page configuration and the other the unified
 * config. Each listener branch builds a result carrying a status code, a message, the module and
 * method names, and an elapsedRealtime timestamp. The branches cover success, a parse failure,
 * missing data and a network error. Failure results are parsed from an empty JSON object, so
 * callers get an object with default fields rather than null. Each result goes to
 * QQMusicCarCGIRequestRepo.reportRemoteData before the coroutine is resumed, and it is resumed
 * only while the continuation is still active.
 */
package com.tencent.qqmusiccar.v2.data.home.impl

import android.os.SystemClock
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.data.home.IHomeRepository
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccar.v2.model.home.UnifiedAllocateResp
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
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 抽取数据仓库
 */
class HomeRepository : IHomeRepository {
    /**
     * Every listener branch below resumes with a non-null object, so callers learn of a failure
     * from customCode and customErrorMsg, not from null.
     */
    override suspend fun fetchHomeData(): QQMusicCarConfigDataGson? = suspendCancellableCoroutine { cont ->
        val moduleRequestArgs = ModuleRequestArgs.create()
        // Only this one item is added, so the listener treats the first non-null entry of the
        // items map as this GetConf item.
        moduleRequestArgs.addItem(
            ModuleRequestItem.newInstance()
                .setMethod("GetConf")
                .setModule("music.qqmusicCar.HomePageSvr")
        ).reqArgs().setPriority(3)

        val requestArgs = moduleRequestArgs.reqArgs()
        // Logs the start before request(), so this entry comes before the success or failure entry
        // that the listener writes.
        RequestLogHelper.logRequestStart(requestArgs)
        requestArgs.request(object : ModuleRespListener() {
            override fun onSuccess(resp: ModuleResp) {
                RequestLogHelper.logRequestSuccess(requestArgs, resp)
                // Finds the request item again to learn which key in resp.items holds this
                // module's answer, and to copy its module and method names onto the result.
                val moduleRequestItem = requestArgs.moduleRequestArgs?.items?.firstNotNullOfOrNull { it.value }
                val returnData: QQMusicCarConfigDataGson
                if (moduleRequestItem != null) {
                    val data = resp.items[moduleRequestItem.key]
                    val jsonElement = data?.jsonData
                    if (data != null && jsonElement != null) {
                        // Returns null on unparsable JSON, which leads to the json parse error
                        // branch below.
                        val response = GsonHelper.safeFromJsonElement(jsonElement, QQMusicCarConfigDataGson::class.java)
                        if (response != null) {
                            returnData = response
                            returnData.customCode = data.retCode
                            // With retCode 0 the message is "success". Any other code, such as
                            // 2000, stores the response item's moduleName instead, or an empty
                            // string when that is null.
                            returnData.customErrorMsg = if (data.retCode == 0) "success" else data.moduleName ?: ""
                            returnData.module = moduleRequestItem.module ?: ""
                            returnData.method = moduleRequestItem.method ?: ""
                            // Milliseconds since boot, unaffected by wall-clock changes, so result
                            // timestamps can be compared with one another.
                            returnData.customTimestamp = SystemClock.elapsedRealtime()
                        } else {
                            val errorCode = data.retCode
                            val module = moduleRequestItem.module
                            val method = moduleRequestItem.method
                            // The empty object gives default field values, while the server's
                            // retCode is kept and the message marks the body as unparsable.
                            returnData = GsonHelper.parseString("{}", QQMusicCarConfigDataGson::class.java)
                            returnData.customCode = errorCode
                            returnData.customErrorMsg = "json parse error"
                            returnData.customTimestamp = SystemClock.elapsedRealtime()
                            returnData.module = module ?: ""
                            returnData.method = method ?: ""
                        }
                    } else {
                        // If resp has no entry for the key, the code is -100. If the entry exists
                        // but its jsonData is null, its own retCode is kept.
                        val errorCode = data?.retCode ?: -100
                        val module = moduleRequestItem.module
                        val method = moduleRequestItem.method
                        returnData = GsonHelper.parseString("{}", QQMusicCarConfigDataGson::class.java)
                        returnData.customCode = errorCode
                        returnData.customErrorMsg = "module resp get null data"
                        returnData.customTimestamp = SystemClock.elapsedRealtime()
                        returnData.module = module ?: ""
                        returnData.method = method ?: ""
                    }
                } else {
                    // Reached when the request args hold no non-null item, so there are no module
                    // or method names to record.
                    returnData = GsonHelper.parseString("{}", QQMusicCarConfigDataGson::class.java)
                    returnData.customCode = -100
                    returnData.customErrorMsg = "moduleRequestItem get null data"
                    returnData.customTimestamp = SystemClock.elapsedRealtime()
                    returnData.module = ""
                    returnData.method = ""
                }

                // Only results that isSuccess() rejects are logged, at error level, with their
                // full contents.
                if (!returnData.isSuccess()) {
                    MLog.e("QQMusicCarCGIRequestRepo", "returnData = $returnData")
                }

                // Runs on every path before the resume check, so each outcome is reported even
                // when the caller has been cancelled.
                QQMusicCarCGIRequestRepo.reportRemoteData(returnData)

                // A caller cancelled during the request leaves the continuation inactive, and the
                // result is then dropped.
                if (cont.isActive) {
                    cont.resume(returnData)
                }
            }

            override fun onError(errorCode: Int) {
                RequestLogHelper.logRequestFailed(requestArgs, errorCode, "")
                MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $errorCode")
                // Reads module and method from the same first non-null item that onSuccess uses.
                // Both are null when there is no item, and become empty strings below.
                val (module, method) = requestArgs.moduleRequestArgs?.items?.firstNotNullOfOrNull { it.value }.let { it?.module to it?.method }

                val returnData = GsonHelper.parseString("{}", QQMusicCarConfigDataGson::class.java)
                returnData.customCode = errorCode
                // A network failure carries only the code passed to onError, with no message.
                returnData.customErrorMsg = ""
                returnData.customTimestamp = SystemClock.elapsedRealtime()
                returnData.module = module ?: ""
                returnData.method = method ?: ""

                QQMusicCarCGIRequestRepo.reportRemoteData(returnData)

                if (cont.isActive) {
                    cont.resume(returnData)
                }
            }
        })
    }

    /**
     * Sends the stored allocate timestamp, ct 3 and the app version code. As in fetchHomeData,
     * both listener paths resume with an object.
     */
    suspend fun fetchUnifiedAllocate(): UnifiedAllocateResp? {
        return suspendCancellableCoroutine<UnifiedAllocateResp?> { cont ->
            val request = JsonRequest()
                .putString("timestamp", TvPreferences.getInstance().allocateTimestamp)
                .putInt("ct", 3)
                .putInt("cv", QQMusicConfig.getVersionCode())

            val item = ModuleRequestItem.ofMethod("GetUniteConfig")
                .setModule("UniteConfig.UniteConfigRead")
                .param(request)

            // Kept as locals so the listener can stamp them on every result.
            val moduleName = "UniteConfig.UniteConfigRead"
            val methodName = "GetUniteConfig"

            val args = ModuleRequestArgs.create()
                .addItem(item)
                .setConverter(DefaultMRConverter.defaultConverter)
                .buildRequestForMode(false)

            RequestLogHelper.logRequestStart(args)

            // The listener is typed to UnifiedAllocateResp, the class the converter makes.
            args.request(object : ModuleRespItemListener<UnifiedAllocateResp>() {
                // Any parsed response counts as a success: customCode is set to 0 here without
                // checking a server return code.
                override fun onParsed(repo: UnifiedAllocateResp) {
                    RequestLogHelper.logRequestSuccess(args, repo)
                    repo.customCode = 0
                    repo.customErrorMsg = "success"
                    repo.module = moduleName
                    repo.method = methodName
                    repo.customTimestamp = SystemClock.elapsedRealtime()
                    MLog.v("QQMusicCarCGIRequestRepo", "$methodName = $repo")
                    MLog.d("QQMusicCarCGIRequestRepo", "onSuccess module = $moduleName, method = ${methodName}, customCode = ${repo.customCode}, customErrorMsg = ${repo.customErrorMsg}")
                    QQMusicCarCGIRequestRepo.reportRemoteData(repo)
                    if (cont.isActive) {
                        cont.resume(repo as UnifiedAllocateResp)
                    }
                }

                override fun onError(errorCode: Int) {
                    RequestLogHelper.logRequestFailed(args, errorCode, "")
                    MLog.i("QQMusicCarCGIRequestRepo", "onError module = $moduleName, method = ${methodName}, errorCode = $errorCode")
                    // The empty JSON object gives default fields, so callers can tell this failure
                    // apart only by its customCode and empty message.
                    val repo = GsonHelper.parseString("{}", UnifiedAllocateResp::class.java)
                    repo.customCode = errorCode
                    repo.customErrorMsg = ""
                    repo.customTimestamp = SystemClock.elapsedRealtime()
                    repo.module = moduleName
                    repo.method = methodName
                    QQMusicCarCGIRequestRepo.reportRemoteData(repo)
                    if (cont.isActive) {
                        cont.resume(repo)
                    }
                }
            })

        }
    }

    companion object
}
