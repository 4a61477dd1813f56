/*
 * Fetches free-listen mode settings and state from the server and turns the mode on or off,
 * wrapping callback-based module requests in suspend functions. Each method first tests a bit in
 * SwordSwitches.switches2. If SwordProxy reports the call as supported, the method returns the
 * proxy's result and sends nothing. Otherwise it builds a ModuleRequestItem from a module and a
 * method name, sends it, and suspends in suspendCancellableCoroutine until a listener callback
 * resumes it. Success and failure both come back as response objects: success carries customCode 0
 * and "success", while failure returns an object parsed from "{}" whose customCode holds the error
 * code.
 */
package com.tencent.qqmusiccar.v2.data.config.impl

import android.os.SystemClock
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.config.IFreeModeRepository
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.model.freelisten.CommonMsgResponse
import com.tencent.qqmusiccar.v2.model.freelisten.FreeModeConfigResponseWrapper
import com.tencent.qqmusiccar.v2.model.freelisten.GetFreeModeConfigRsp
import com.tencent.qqmusiccar.v2.model.freelisten.GetFreeModeInfoRsp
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
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class FreeModeRepository : IFreeModeRepository {
    /**
     * Builds the GetFreeModeConf item in the AdvertConfSvr module with no JSON parameters. Within
     * this class it is sent only as one half of the batched request in fetchFreeModeConfigWrapper.
     */
    private fun buildFreeModeConfRequest(): ModuleRequestItem {
        // When the switch bit is set and the proxy supports this call, its result is used instead
        val switches2 = SwordSwitches.switches2
        // The test reads a single bit. If an element's int value is 0x80, shifting right by 7
        // leaves 1, "and 1" keeps it, and the proxy branch runs. If the value is 0x40, the shift
        // leaves 0 and the default item is built. A null switches2 always skips the proxy.
        if (switches2 != null && ((switches2[304].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 13640)
            if (result.isSupported) {
                return result.result as ModuleRequestItem
            }
        }
        return ModuleRequestItem.ofMethod("GetFreeModeConf")
            .setModule("music.qqmusicCar.AdvertConfSvr")
    }

    /**
     * Builds the GetFreeModeConfig item of TaskFreeListen for the same batch, also without
     * parameters, so no uin is sent here, unlike fetchFreeModeConfig. The proxy short-circuit
     * works as above, on bit 0 of element 305.
     */
    private fun buildFreeModeConfigRequest(): ModuleRequestItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[305].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 13641)
            if (result.isSupported) {
                return result.result as ModuleRequestItem
            }
        }
        return ModuleRequestItem.ofMethod("GetFreeModeConfig")
            .setModule("music.stream.TaskFreeListen")
    }

    /**
     * Requests GetFreeModeConfig on its own, sends the current user's uin as a Long, and suspends
     * until a listener callback resumes it. On the network path the result is never null: a
     * failure arrives as an empty response with the error code in customCode.
     */
    private suspend fun fetchFreeModeConfig(): GetFreeModeConfigRsp? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[303].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 13629)
            if (result.isSupported) {
                return result.result as GetFreeModeConfigRsp?
            }
        }
        // module and method are kept in locals so both callbacks can stamp them on the response
        // and into log lines. They must match the strings passed to ofMethod and setModule below.
        val module = "music.stream.TaskFreeListen"
        val method = "GetFreeModeConfig"
        val jsonRequest = JsonRequest()
        jsonRequest.putLong("uin", UserHelper.getUinLong())
        val moduleRequestItem =
            ModuleRequestItem.ofMethod("GetFreeModeConfig")
                .setModule("music.stream.TaskFreeListen").setJsonParam(jsonRequest)
        // The single item is sent with the default converter, and the reply reaches the
        // ModuleRespItemListener already typed as GetFreeModeConfigRsp in onParsed, not as a raw
        // ModuleResp.
        val args = ModuleRequestArgs.create().addItem(moduleRequestItem)
            .setConverter(DefaultMRConverter.defaultConverter).buildRequestForMode(false)
        RequestLogHelper.logRequestStart(args)
        // suspendCancellableCoroutine turns the one-shot callback into a suspension: the coroutine
        // waits until onParsed or onError calls resume. The explicit non-null type argument means
        // the nullable return type only matters on the proxy path.
        return suspendCancellableCoroutine<GetFreeModeConfigRsp> { continuation ->
            args.request(object : ModuleRespItemListener<GetFreeModeConfigRsp>() {
                // The parsed object is annotated in place. customCode 0, customErrorMsg "success",
                // module, method and a timestamp are written before it is logged, reported and
                // returned. If the proxy takes this callback, it returns before any resume call.
                public override fun onParsed(data: GetFreeModeConfigRsp) {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && (switches2[307].toInt() and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(data, this, 13657)
                        if (result.isSupported) {
                            return
                        }
                    }
                    // logRequestSuccess receives the parsed object before the custom status fields
                    // below are written onto it.
                    RequestLogHelper.logRequestSuccess(args, data)
                    data.customCode = 0
                    data.customErrorMsg = "success"
                    data.module = module
                    data.method = method
                    // elapsedRealtime counts milliseconds since boot, including deep sleep.
                    // customTimestamp can therefore be compared with other elapsedRealtime values
                    // but not with wall-clock time.
                    data.customTimestamp = SystemClock.elapsedRealtime()
                    // The verbose line prints the whole response through its toString. The debug
                    // line below prints only the module, the method and the two status fields.
                    MLog.v(
                        "QQMusicCarCGIRequestRepo",
                        "$method = $data"
                    )
                    MLog.d(
                        "QQMusicCarCGIRequestRepo",
                        "onSuccess module = $module, method = $method, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                    )
                    // reportRemoteData receives the annotated object, so module, method,
                    // customCode and the timestamp must all be set before this call.
                    QQMusicCarCGIRequestRepo.reportRemoteData(data)
                    // takeIf { it.isActive } skips the resume when the coroutine has already been
                    // cancelled or resumed. A second resume of the same continuation would throw
                    // IllegalStateException.
                    continuation.takeIf { it.isActive }
                        ?.resume(data)
                }

                override fun onError(errorCode: Int) {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && ((switches2[307].toInt() shr 1) and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(errorCode, this, 13658)
                        if (result.isSupported) {
                            return
                        }
                    }
                    // The failure log gets an empty message string, so only errorCode describes
                    // what went wrong.
                    RequestLogHelper.logRequestFailed(args, errorCode, "")
                    MLog.i(
                        "QQMusicCarCGIRequestRepo",
                        "onError module = $module, method = $method, errorCode = $errorCode"
                    )
                    // Parsing "{}" gives an instance with no server fields filled in. Callers tell
                    // it apart from a real reply because customCode holds errorCode instead of 0,
                    // and the same type is returned on both paths.
                    val fromJson =
                        GsonHelper.parseString("{}", GetFreeModeConfigRsp::class.java)
                    fromJson.customCode = errorCode
                    fromJson.customErrorMsg = ""
                    fromJson.customTimestamp = SystemClock.elapsedRealtime()
                    fromJson.module = module
                    fromJson.method = method
                    QQMusicCarCGIRequestRepo.reportRemoteData(fromJson)
                    continuation.takeIf { it.isActive }
                        ?.resume(fromJson)
                }
            })
        }
    }

    /**
     * Sends GetFreeModeConf and GetFreeModeConfig in one batched request and returns both in a
     * FreeModeConfigResponseWrapper. The wrapper's module and method are set to "" because the
     * reply spans two modules. Unlike the single-item methods, neither callback here calls
     * reportRemoteData.
     */
    override suspend fun fetchFreeModeConfigWrapper(): FreeModeConfigResponseWrapper? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[304].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 13636)
            if (result.isSupported) {
                return result.result as FreeModeConfigResponseWrapper?
            }
        }
        // The two items come from the builder methods above, and either may be replaced by a
        // proxy-supplied item. buildRequest() is used without setting a converter, so onSuccess
        // receives the whole ModuleResp and leaves the parsing to the wrapper.
        val args: RequestArgs = ModuleRequestArgs.create()
            .addItem(buildFreeModeConfRequest())
            .addItem(buildFreeModeConfigRequest())
            .buildRequest()

        // Logging and sending happen inside the suspend block, so the request starts only after
        // the continuation that will receive its result exists.
        return suspendCancellableCoroutine { continuation ->
            RequestLogHelper.logRequestStart(args)
            args.request(object : ModuleRespListener() {
                // This path checks that the continuation is active before building the fallback
                // object, so a cancelled call does nothing after logging. The returned object
                // carries errorCode, an empty message and empty names.
                override fun onError(errorCode: Int) {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && ((switches2[307].toInt() shr 6) and 1) > 0) {
                        val result = SwordProxy.proxyOneArg(errorCode, this, 13663)
                        if (result.isSupported) {
                            return
                        }
                    }
                    RequestLogHelper.logRequestFailed(args, errorCode, "")
                    MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $errorCode")
                    val activeContinuation: CancellableContinuation<FreeModeConfigResponseWrapper?>? = continuation.takeIf { it.isActive }
                    if (activeContinuation == null) {
                        return
                    }
                    val fromJson =
                        GsonHelper.parseString("{}", FreeModeConfigResponseWrapper::class.java)
                    fromJson.customCode = errorCode
                    fromJson.customErrorMsg = ""
                    fromJson.customTimestamp = SystemClock.elapsedRealtime()
                    fromJson.module = ""
                    fromJson.method = ""
                    activeContinuation.resume(fromJson)
                }

                // The proxy test is folded into one condition. Because && short-circuits,
                // proxyOneArg runs only when the bit is set, and a supported result returns
                // without resuming.
                override fun onSuccess(resp: ModuleResp) {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && ((switches2[307].toInt() shr 5) and 1) > 0
                        && SwordProxy.proxyOneArg(resp, this, 13662).isSupported
                    ) {
                        return
                    }
                    RequestLogHelper.logRequestSuccess(args, resp)
                    // The wrapper starts as an empty "{}" instance marked with code 0 and
                    // "success", and parse(resp) then fills it from the multi-item response. The
                    // cast requires the wrapper to be a QQMusicCarBaseMultiRepo; otherwise it
                    // throws ClassCastException.
                    val fromJson =
                        GsonHelper.parseString("{}", FreeModeConfigResponseWrapper::class.java)
                    fromJson.customCode = 0
                    fromJson.customErrorMsg = "success"
                    fromJson.customTimestamp = SystemClock.elapsedRealtime()
                    fromJson.module = ""
                    fromJson.method = ""
                    (fromJson as QQMusicCarBaseMultiRepo).parse(resp)
                    continuation.takeIf { it.isActive }?.resume(fromJson)
                }
            })
        }
    }

    /**
     * Fetches GetFreeModeInfo with an empty JSON parameter and returns the typed reply. The work
     * runs in withContext(Dispatchers.IO), so building, logging and starting the request happen on
     * an IO thread while the caller waits. The value of the block becomes the method's result.
     */
    override suspend fun fetchFreeModeInfo(): GetFreeModeInfoRsp? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[304].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 13638)
            if (result.isSupported) {
                return result.result as GetFreeModeInfoRsp?
            }
        }
        val module = "music.stream.TaskFreeListen"
        val method = "GetFreeModeInfo"
        // There are two proxy checks: one before switching dispatchers, and this one inside the
        // block. The inner check passes the coroutine scope (this@withContext) as the receiver and
        // leaves the block with return@withContext.
        return withContext(Dispatchers.IO) {
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && ((lambdaSwitches[307].toInt() shr 2) and 1) > 0) {
                val result =
                    SwordProxy.proxyOneArg(null, this@withContext, 13659)
                if (result.isSupported) {
                    return@withContext result.result as GetFreeModeInfoRsp?
                }
            }
            // Unlike fetchFreeModeConfig, no uin is put here, so the request carries no explicit
            // parameters.
            val jsonRequest = JsonRequest()
            val moduleRequestItem =
                ModuleRequestItem.ofMethod("GetFreeModeInfo")
                    .setModule("music.stream.TaskFreeListen").setJsonParam(jsonRequest)
            val args = ModuleRequestArgs.create().addItem(moduleRequestItem)
                .setConverter(DefaultMRConverter.defaultConverter).buildRequestForMode(false)
            RequestLogHelper.logRequestStart(args)
            // Uses the same callback-to-suspension bridge as fetchFreeModeConfig. The resumed
            // value is the last expression of the withContext block and so the method's return
            // value.
            suspendCancellableCoroutine<GetFreeModeInfoRsp> { continuation ->
                args.request(object : ModuleRespItemListener<GetFreeModeInfoRsp>() {
                    // Annotates the reply the same way: code 0, "success", the TaskFreeListen
                    // module, GetFreeModeInfo and the boot-relative time. It is then logged and
                    // passed to reportRemoteData before the resume.
                    public override fun onParsed(data: GetFreeModeInfoRsp) {
                        val switches2 = SwordSwitches.switches2
                        if (switches2 != null && ((switches2[308].toInt() shr 7) and 1) > 0) {
                            val result = SwordProxy.proxyOneArg(data, this, 13672)
                            if (result.isSupported) {
                                return
                            }
                        }
                        RequestLogHelper.logRequestSuccess(args, data)
                        data.customCode = 0
                        data.customErrorMsg = "success"
                        data.module = module
                        data.method = method
                        data.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v(
                            "QQMusicCarCGIRequestRepo",
                            "$method = $data"
                        )
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                        )
                        QQMusicCarCGIRequestRepo.reportRemoteData(data)
                        continuation.takeIf { it.isActive }
                            ?.resume(data)
                    }

                    // A failure yields an empty GetFreeModeInfoRsp carrying errorCode and an empty
                    // message. It is reported like a success, so reportRemoteData sees both
                    // outcomes.
                    override fun onError(errorCode: Int) {
                        val switches2 = SwordSwitches.switches2
                        if (switches2 != null && (switches2[309].toInt() and 1) > 0) {
                            val result =
                                SwordProxy.proxyOneArg(errorCode, this, 13673)
                            if (result.isSupported) {
                                return
                            }
                        }
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $errorCode"
                        )
                        val fromJson =
                            GsonHelper.parseString("{}", GetFreeModeInfoRsp::class.java)
                        fromJson.customCode = errorCode
                        fromJson.customErrorMsg = ""
                        fromJson.customTimestamp = SystemClock.elapsedRealtime()
                        fromJson.module = module
                        fromJson.method = method
                        QQMusicCarCGIRequestRepo.reportRemoteData(fromJson)
                        continuation.takeIf { it.isActive }
                            ?.resume(fromJson)
                    }
                })
            }
        }
    }

    /**
     * Calls DelFreeModeStatus with no parameters to leave free mode. It returns the server's
     * CommonMsgResponse, or on failure an empty one whose customCode is the error code. The flow
     * matches fetchFreeModeInfo: IO dispatcher, two proxy checks, then one suspended request.
     */
    override suspend fun quitFreeMode(): CommonMsgResponse? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[304].toInt() shr 6) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(null, this, 13639)
            if (result.isSupported) {
                return result.result as CommonMsgResponse?
            }
        }
        val module = "music.stream.TaskFreeListen"
        val method = "DelFreeModeStatus"
        return withContext(Dispatchers.IO) {
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && ((lambdaSwitches[305].toInt() shr 1) and 1) > 0) {
                val result =
                    SwordProxy.proxyOneArg(null, this@withContext, 13642)
                if (result.isSupported) {
                    return@withContext result.result as CommonMsgResponse?
                }
            }
            // No body fields are needed, but the empty JsonRequest is still attached through
            // setJsonParam.
            val jsonRequest = JsonRequest()
            val moduleRequestItem =
                ModuleRequestItem.ofMethod("DelFreeModeStatus")
                    .setModule("music.stream.TaskFreeListen").setJsonParam(jsonRequest)
            val args = ModuleRequestArgs.create().addItem(moduleRequestItem)
                .setConverter(DefaultMRConverter.defaultConverter).buildRequestForMode(false)
            RequestLogHelper.logRequestStart(args)
            suspendCancellableCoroutine<CommonMsgResponse> { continuation ->
                args.request(object : ModuleRespItemListener<CommonMsgResponse>() {
                    // customCode 0 only records that a reply was parsed. This method reads no
                    // other field of the reply, so any status the server put inside it is left to
                    // the caller.
                    public override fun onParsed(data: CommonMsgResponse) {
                        val switches2 = SwordSwitches.switches2
                        if (switches2 != null && ((switches2[306].toInt() shr 1) and 1) > 0) {
                            val result = SwordProxy.proxyOneArg(data, this, 13650)
                            if (result.isSupported) {
                                return
                            }
                        }
                        RequestLogHelper.logRequestSuccess(args, data)
                        data.customCode = 0
                        data.customErrorMsg = "success"
                        data.module = module
                        data.method = method
                        data.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v(
                            "QQMusicCarCGIRequestRepo",
                            "$method = $data"
                        )
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                        )
                        QQMusicCarCGIRequestRepo.reportRemoteData(data)
                        continuation.takeIf { it.isActive }
                            ?.resume(data)
                    }

                    // Mirrors the failure path of fetchFreeModeInfo, tagged with DelFreeModeStatus
                    // so the log and the report name the failed call.
                    override fun onError(errorCode: Int) {
                        val switches2 = SwordSwitches.switches2
                        if (switches2 != null && ((switches2[306].toInt() shr 2) and 1) > 0) {
                            val result =
                                SwordProxy.proxyOneArg(errorCode, this, 13651)
                            if (result.isSupported) {
                                return
                            }
                        }
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $errorCode"
                        )
                        val fromJson =
                            GsonHelper.parseString("{}", CommonMsgResponse::class.java)
                        fromJson.customCode = errorCode
                        fromJson.customErrorMsg = ""
                        fromJson.customTimestamp = SystemClock.elapsedRealtime()
                        fromJson.module = module
                        fromJson.method = method
                        QQMusicCarCGIRequestRepo.reportRemoteData(fromJson)
                        continuation.takeIf { it.isActive }
                            ?.resume(fromJson)
                    }
                })
            }
        }
    }

    /**
     * Calls PopupOpenWindowInMobile on TaskFreeListen to open free mode, sending a fixed params
     * object. The result is returned the same way as in quitFreeMode.
     */
    override suspend fun openFreeMode(): CommonMsgResponse? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[304].toInt() shr 4) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(null, this, 13637)
            if (result.isSupported) {
                return result.result as CommonMsgResponse?
            }
        }
        val module = "music.stream.TaskFreeListen"
        val method = "PopupOpenWindowInMobile"
        return withContext(Dispatchers.IO) {
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && ((lambdaSwitches[305].toInt() shr 6) and 1) > 0) {
                val result =
                    SwordProxy.proxyOneArg(null, this@withContext, 13647)
                if (result.isSupported) {
                    return@withContext result.result as CommonMsgResponse?
                }
            }
            val jsonRequest = JsonRequest()
            // The params object holds only constant strings: four source values, the platform name
            // and an icon address. It is placed under the single "params" key of the request, not
            // as top-level fields.
            val jsonObject = JsonObject()
            jsonObject.addProperty("source", "30")
            jsonObject.addProperty("source_auto", "32")
            jsonObject.addProperty("source_more", "31")
            jsonObject.addProperty("source_more_auto", "33")
            jsonObject.addProperty("platform", "qqmusiccar")
            jsonObject.addProperty(
                "icon_url",
                "https://assets.example/music/common/upload/t_cm3_photo_publish/4586115.png"
            )
            jsonRequest.putJsonElement("params", jsonObject)
            val moduleRequestItem =
                ModuleRequestItem.ofMethod("PopupOpenWindowInMobile")
                    .setModule("music.stream.TaskFreeListen")
                    .setJsonParam(jsonRequest)
            val args =
                ModuleRequestArgs.create().addItem(moduleRequestItem)
                    .setConverter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)
            RequestLogHelper.logRequestStart(args)
            // The continuation is resumed at most once, by whichever of onParsed or onError
            // reaches it while it is still active.
            suspendCancellableCoroutine<CommonMsgResponse> { continuation ->
                args.request(object : ModuleRespItemListener<CommonMsgResponse>() {
                    public override fun onParsed(data: CommonMsgResponse) {
                        val switches2 = SwordSwitches.switches2
                        if (switches2 != null && ((switches2[305].toInt() shr 4) and 1) > 0) {
                            val result = SwordProxy.proxyOneArg(data, this, 13645)
                            if (result.isSupported) {
                                return
                            }
                        }
                        RequestLogHelper.logRequestSuccess(args, data)
                        data.customCode = 0
                        data.customErrorMsg = "success"
                        data.module = module
                        data.method = method
                        data.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v(
                            "QQMusicCarCGIRequestRepo",
                            "$method = $data"
                        )
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                        )
                        QQMusicCarCGIRequestRepo.reportRemoteData(data)
                        continuation.takeIf { it.isActive }
                            ?.resume(data)
                    }

                    // On failure the empty response carries the error code and the
                    // PopupOpenWindowInMobile name into the logs and reportRemoteData. Callers
                    // must check customCode before treating the mode as opened.
                    override fun onError(errorCode: Int) {
                        val switches2 = SwordSwitches.switches2
                        if (switches2 != null && ((switches2[305].toInt() shr 5) and 1) > 0) {
                            val result =
                                SwordProxy.proxyOneArg(errorCode, this, 13646)
                            if (result.isSupported) {
                                return
                            }
                        }
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $errorCode"
                        )
                        val fromJson =
                            GsonHelper.parseString("{}", CommonMsgResponse::class.java)
                        fromJson.customCode = errorCode
                        fromJson.customErrorMsg = ""
                        fromJson.customTimestamp = SystemClock.elapsedRealtime()
                        fromJson.module = module
                        fromJson.method = method
                        QQMusicCarCGIRequestRepo.reportRemoteData(fromJson)
                        continuation.takeIf { it.isActive }
                            ?.resume(fromJson)
                    }
                })
            }
        }
    }
}
