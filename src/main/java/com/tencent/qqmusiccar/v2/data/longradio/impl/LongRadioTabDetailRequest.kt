/*
 * Suspends until one remote module call that fetches second-level category info for the long-radio
 * car service has finished, turning the callback API into a coroutine result. Request parameters
 * and a single filter object go into a JSON body. The request is sent through the module-request
 * builder, and its listener handles the reply. Both the success path and the error path stamp
 * module, method, status and timestamp onto a response object. They then pass it to the shared
 * remote-data reporter and resume the coroutine with it.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import android.os.SystemClock
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.longradio.FilterInfo
import com.tencent.qqmusiccar.v2.model.longradio.GetSndClsInfoRsp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun requestLongRadioTabDetail(
    fstId: Int,
    sndId: Int,
    sortType: Int,
    begin: Int,
    number: Int,
    info: FilterInfo
): GetSndClsInfoRsp = suspendCancellableCoroutine { continuation ->
    val request = JsonRequest().apply {
        putInt("fst_id", fstId)
        putInt("snd_id", sndId)
        putInt("sort_type", sortType)
        putInt("begin", begin)
        putInt("number", number)
        // The filters field is an array that holds exactly one object, built from the given
        // FilterInfo. Its five fields are copied under the same names.
        val filtersElement = JsonArray().also {
            it.add(JsonObject().apply {
                addProperty("id", info.id)
                addProperty("title", info.title)
                addProperty("tjreport", info.tjreport)
                addProperty("type", info.type)
                addProperty("typeName", info.typeName)
            })
        }
        putJsonElement("filters", filtersElement)
    }

    val module = "music.longRadioCar.LongRadioCarCategoryRelationServer"
    val method = "getSndClsInfo"
    val cont = continuation

    // The !! throws if the builder returns null, before the request is logged or sent.
    val args = ModuleRequestArgs.create().addItem(
        ModuleRequestItem.ofMethod(method)
            .setModule(module)
            .setJsonParam(request)
    ).setConverter(DefaultMRConverter.defaultConverter)
        .buildRequestForMode(false)!!
    RequestLogHelper.logRequestStart(args)
    args.request(object : ModuleRespItemListener<GetSndClsInfoRsp>() {

        override fun onParsed(parsedRsp: GetSndClsInfoRsp) {
            RequestLogHelper.logRequestSuccess(args, parsedRsp)
            // These are the status values for a parsed reply. onError writes the error code and
            // its message into the same fields instead.
            parsedRsp.customCode = 0
            parsedRsp.customErrorMsg = "success"
            parsedRsp.module = module
            parsedRsp.method = method
            // elapsedRealtime counts milliseconds since boot, not wall-clock time, so the stamp
            // cannot be changed by clock adjustments.
            parsedRsp.customTimestamp = SystemClock.elapsedRealtime()
            MLog.v("QQMusicCarCGIRequestRepo", method + " = " + parsedRsp.toString())
            MLog.d(
                "QQMusicCarCGIRequestRepo",
                "onSuccess module = $module, method = $method, customCode = ${parsedRsp.customCode}, customErrorMsg = ${parsedRsp.customErrorMsg}"
            )

            QQMusicCarCGIRequestRepo.reportRemoteData(parsedRsp)
            // The isActive check skips resuming once the coroutine has been cancelled or
            // completed. Resuming twice would throw.
            cont.takeIf { it.isActive }?.resume(parsedRsp as GetSndClsInfoRsp)
        }

        override fun onError(errCode: Int) {
            // The message is empty. It is both logged and stored as customErrorMsg.
            val msg = ""
            RequestLogHelper.logRequestFailed(args, errCode, msg)
            MLog.i("QQMusicCarCGIRequestRepo", "onError module = $module, method = $method, errorCode = $errCode")

            // Parsing "{}" gives a response with no payload fields filled in. The error path
            // therefore resumes with the same type as success rather than throwing.
            val rsp = GsonHelper.parseString("{}", GetSndClsInfoRsp::class.java)
            rsp.customCode = errCode
            rsp.customErrorMsg = msg
            rsp.customTimestamp = SystemClock.elapsedRealtime()
            rsp.module = module
            rsp.method = method
            QQMusicCarCGIRequestRepo.reportRemoteData(rsp)
            cont.takeIf { it.isActive }?.resume(rsp as GetSndClsInfoRsp)
        }
    })
}
