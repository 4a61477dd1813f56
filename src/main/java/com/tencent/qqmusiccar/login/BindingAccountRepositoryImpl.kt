/*
 * Sends partner-account requests (bind, query, token transfer, delete) to one remote module and
 * turns each answer into a typed response object. Each public suspend method builds its request
 * with creteBindAccountReqArgs, then switches to Dispatchers.IO and suspends until the listener's
 * onError or onSuccess fires. Both callbacks build a response whose customCode, customErrorMsg,
 * customTimestamp, module and method fields describe the outcome. They pass it to
 * QQMusicCarCGIRequestRepo.reportRemoteData and then resume the coroutine with it. Failures are
 * returned as response objects with error codes rather than thrown.
 */
package com.tencent.qqmusiccar.login

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Holds no state of its own; every call builds a fresh RequestArgs and listener, so calls do not
 * share anything inside this class.
 */
class BindingAccountRepositoryImpl : IBindingAccountRepository {

    /**
     * Builds a request with exactly one item, so the callbacks below can find it again as the
     * first non-null entry of the item map. Only the method name differs between the four public
     * calls.
     */
    private fun creteBindAccountReqArgs(
        method: String,
        information: BindingAccountInformation
    ): RequestArgs {
        // The module name is the same for every call; the method argument alone selects which
        // server operation runs.
        val requestArgs = ModuleRequestArgs.create().addItem(
            ModuleRequestItem.ofMethod(method)
                .setModule("music.qqmusicCar.ThirdPartyAccountSvr")
                .setJsonParam(
                    JsonRequest().apply {
                        // All three partner fields from BindingAccountInformation go into the JSON
                        // body under the keys the server reads, for every method, including query
                        // and delete.
                        putString("partnerUserID", information.partnerUserId)
                        putString("partnerAccessToken", information.partnerToken)
                        putString("partnerDevID", information.partnerDeviceId)
                    },
                ),
        )
        // The returned RequestArgs still exposes the module arguments as moduleRequestArgs. The
        // callbacks rely on this to recover the item's key, module and method.
        return requestArgs.buildRequest()
    }

    /**
     * Resolves to a CommonBindAccountRsp for transport errors, missing data and parse failures as
     * well as success. Callers must inspect customCode or isSuccess() instead of catching
     * exceptions.
     */
    override suspend fun bindAccount(information: BindingAccountInformation): CommonBindAccountRsp {
        // Request setup and start run on the IO dispatcher; the value the continuation is resumed
        // with becomes the return value of withContext.
        return withContext(Dispatchers.IO) {
            val args = creteBindAccountReqArgs("BindAccount", information)
            // Bridges the callback API into a suspend call. The coroutine stays suspended until
            // one of the two listener methods resumes c.
            suspendCancellableCoroutine { c ->
                RequestLogHelper.logRequestStart(args)
                // The anonymous listener captures args and c. That lets each callback read back
                // the item it sent and finish the coroutine.
                args.request(object : ModuleRespListener() {
                    override fun onError(code: Int) {
                        RequestLogHelper.logRequestFailed(args, code, "")
                        // The log tag is the repository class name, so these lines are grouped
                        // with that repository's own request logs.
                        MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $code")
                        // first non-null request item
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        // With no item found, module and method fall back to empty strings rather
                        // than null, because the response fields are filled unconditionally.
                        val module = firstItem?.module ?: ""
                        val method = firstItem?.method ?: ""
                        // An empty JSON object gives a bare response instance, and only the
                        // bookkeeping fields are set on it. For example, onError(500) yields
                        // customCode 500 with an empty customErrorMsg.
                        GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java).apply {
                            customCode = code
                            customErrorMsg = ""
                            // elapsedRealtime is milliseconds since boot, so customTimestamp is
                            // only comparable with other values from the same boot, not with
                            // wall-clock time.
                            customTimestamp = SystemClock.elapsedRealtime()
                            this.module = module
                            this.method = method
                            // Reporting happens before resuming, so the report always sees the
                            // same object the caller receives.
                            QQMusicCarCGIRequestRepo.reportRemoteData(this)
                            // isActive turns false once c has been resumed or cancelled. The guard
                            // keeps a late or second callback from resuming again.
                            if (c.isActive) c.resume(this)
                        }
                    }

                    override fun onSuccess(resp: ModuleResp) {
                        RequestLogHelper.logRequestSuccess(args, resp)
                        // Repeats the lookup from onError because each callback runs
                        // independently. The item's key is what links it to its entry in
                        // resp.getItems().
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        val returnData = firstItem?.let { moduleRequestItem ->
                            val moduleResp = resp.getItems()[moduleRequestItem.key]
                            // jsonData is the payload for this item; either it or the whole item
                            // entry can be missing even on a successful transport.
                            val dataJson = moduleResp?.jsonData
                            // Missing entry or missing payload gives a bare response. With an
                            // entry with retCode 1001 but no data, customCode is 1001; with no
                            // entry at all, customCode is -100.
                            if (moduleResp == null || dataJson == null) {
                                val errorCode = moduleResp?.retCode ?: -100
                                val errorModule = moduleRequestItem.module
                                val errorMethod = moduleRequestItem.method
                                GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java)
                                    .apply {
                                        customCode = errorCode
                                        customErrorMsg = "module resp get null data"
                                        customTimestamp = SystemClock.elapsedRealtime()
                                        module = errorModule ?: ""
                                        method = errorMethod ?: ""
                                    }
                            } else {
                                // A null result from safeFromJsonElement is treated as a parse
                                // failure and handled in the else branch.
                                val parsedBean = GsonHelper.safeFromJsonElement(
                                    dataJson,
                                    CommonBindAccountRsp::class.java
                                )
                                if (parsedBean != null) {
                                    parsedBean.apply {
                                        customCode = moduleResp.retCode
                                        // The elvis applies only to the else branch: retCode 0
                                        // gives "success", while retCode 2 gives the moduleName,
                                        // or an empty string when that is null.
                                        customErrorMsg =
                                            if (moduleResp.retCode == 0) "success" else moduleResp.moduleName
                                                ?: ""
                                        // module and method come from the sent item, not from the
                                        // response, so they always name what was requested.
                                        module = moduleRequestItem.module ?: ""
                                        method = moduleRequestItem.method ?: ""
                                        customTimestamp = SystemClock.elapsedRealtime()
                                    }
                                } else {
                                    // The payload could not be parsed into the response type, but
                                    // the server's retCode is kept so the result still carries the
                                    // server outcome.
                                    GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java)
                                        .apply {
                                            customCode = moduleResp.retCode
                                            customErrorMsg = "json parse error"
                                            customTimestamp = SystemClock.elapsedRealtime()
                                            module = moduleRequestItem.module ?: ""
                                            method = moduleRequestItem.method ?: ""
                                        }
                                }
                            }
                        } ?: let {
                            // Reached only when the request args hold no non-null item. The let
                            // here runs on the listener itself and only serves to evaluate this
                            // block as the fallback value.
                            GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java).apply {
                                customCode = -100
                                customErrorMsg = "moduleRequestItem get null data"
                                customTimestamp = SystemClock.elapsedRealtime()
                                module = ""
                                method = ""
                            }
                        }
                        // isSuccess() only decides whether to log at error level; the object is
                        // reported and returned either way.
                        if (!returnData.isSuccess()) {
                            MLog.e("QQMusicCarCGIRequestRepo", "returnData = $returnData")
                        }
                        // Every onSuccess outcome is reported, including the missing-data and
                        // parse-failure cases built above.
                        QQMusicCarCGIRequestRepo.reportRemoteData(returnData)
                        if (c.isActive) c.resume(returnData)
                    }
                })
            }
        }
    }

    /**
     * Same request and callback flow as bindAccount, but the server method is "QueryAccount", and
     * the result describes the account binding the server holds for these partner fields.
     */
    override suspend fun queryBindAccount(information: BindingAccountInformation): CommonBindAccountRsp {
        return withContext(Dispatchers.IO) {
            val args = creteBindAccountReqArgs("QueryAccount", information)
            // As in bindAccount, the coroutine resumes only from inside the listener, so a request
            // that never calls back leaves the caller suspended until it is cancelled.
            suspendCancellableCoroutine { c ->
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespListener() {
                    override fun onError(code: Int) {
                        RequestLogHelper.logRequestFailed(args, code, "")
                        // Transport errors are logged at info level, while unsuccessful parsed
                        // results are logged at error level further down.
                        MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $code")
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        val module = firstItem?.module ?: ""
                        val method = firstItem?.method ?: ""
                        GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java)
                            .apply {
                                customCode = code
                                customErrorMsg = ""
                                customTimestamp = SystemClock.elapsedRealtime()
                                this.module = module
                                this.method = method
                                // The query error path also reports before resuming, matching the
                                // bind path.
                                QQMusicCarCGIRequestRepo.reportRemoteData(this)
                                if (c.isActive) c.resume(this)
                            }
                    }

                    override fun onSuccess(resp: ModuleResp) {
                        RequestLogHelper.logRequestSuccess(args, resp)
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        // The result is decided in three layers: no sent item (-100), no response
                        // entry or payload, and then parse success or failure.
                        val returnData = firstItem?.let { moduleRequestItem ->
                            val moduleResp = resp.getItems()[moduleRequestItem.key]
                            val dataJson = moduleResp?.jsonData
                            if (moduleResp == null || dataJson == null) {
                                // -100 is used whenever the server gave no entry for this item, so
                                // it does not collide with a retCode the server actually returned.
                                val errorCode = moduleResp?.retCode ?: -100
                                val errorModule = moduleRequestItem.module
                                val errorMethod = moduleRequestItem.method
                                GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java)
                                    .apply {
                                        customCode = errorCode
                                        customErrorMsg = "module resp get null data"
                                        customTimestamp = SystemClock.elapsedRealtime()
                                        module = errorModule ?: ""
                                        method = errorMethod ?: ""
                                    }
                            } else {
                                val parsedBean = GsonHelper.safeFromJsonElement(
                                    dataJson,
                                    CommonBindAccountRsp::class.java
                                )
                                // A parsed bean keeps its own fields from the payload; only the
                                // bookkeeping fields are overwritten afterwards.
                                if (parsedBean != null) {
                                    parsedBean.apply {
                                        customCode = moduleResp.retCode
                                        customErrorMsg =
                                            if (moduleResp.retCode == 0) "success" else moduleResp.moduleName
                                                ?: ""
                                        module = moduleRequestItem.module ?: ""
                                        method = moduleRequestItem.method ?: ""
                                        customTimestamp = SystemClock.elapsedRealtime()
                                    }
                                } else {
                                    GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java)
                                        .apply {
                                            // Unlike the empty-data path, this case always has a
                                            // response entry, so retCode is taken without a
                                            // fallback.
                                            customCode = moduleResp.retCode
                                            customErrorMsg = "json parse error"
                                            customTimestamp = SystemClock.elapsedRealtime()
                                            module = moduleRequestItem.module ?: ""
                                            method = moduleRequestItem.method ?: ""
                                        }
                                }
                            }
                        } ?: let {
                            // As in bindAccount, this fallback gives empty module and method
                            // because no sent item was found to copy them from.
                            GsonHelper.fromJson("{}", CommonBindAccountRsp::class.java)
                                .apply {
                                    customCode = -100
                                    customErrorMsg = "moduleRequestItem get null data"
                                    customTimestamp = SystemClock.elapsedRealtime()
                                    module = ""
                                    method = ""
                                }
                        }
                        // With retCode 0 and a parsed payload, customErrorMsg is "success"; what
                        // isSuccess() checks is decided by the response type itself.
                        if (!returnData.isSuccess()) {
                            MLog.e("QQMusicCarCGIRequestRepo", "returnData = $returnData")
                        }
                        QQMusicCarCGIRequestRepo.reportRemoteData(returnData)
                        // Both callbacks use the same guard, so whichever fires first decides the
                        // result.
                        if (c.isActive) c.resume(returnData)
                    }
                })
            }
        }
    }

    /**
     * Sends the "TransferMusicToken" method with the same partner fields and parses into
     * TransferMusicTokenRsp. That type carries the same bookkeeping fields, so the callbacks can
     * set them exactly as for CommonBindAccountRsp.
     */
    override suspend fun transferMusicToken(information: BindingAccountInformation): TransferMusicTokenRsp {
        return withContext(Dispatchers.IO) {
            val args = creteBindAccountReqArgs("TransferMusicToken", information)
            suspendCancellableCoroutine { c ->
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespListener() {
                    // A transport failure yields a bare TransferMusicTokenRsp with only the
                    // bookkeeping fields set; its payload fields keep their defaults.
                    override fun onError(code: Int) {
                        RequestLogHelper.logRequestFailed(args, code, "")
                        MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $code")
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        val module = firstItem?.module ?: ""
                        val method = firstItem?.method ?: ""
                        // Building the bare instance from the target class keeps the return type
                        // exact, so callers never need a cast.
                        GsonHelper.fromJson("{}", TransferMusicTokenRsp::class.java)
                            .apply {
                                customCode = code
                                customErrorMsg = ""
                                customTimestamp = SystemClock.elapsedRealtime()
                                this.module = module
                                this.method = method
                                QQMusicCarCGIRequestRepo.reportRemoteData(this)
                                if (c.isActive) c.resume(this)
                            }
                    }

                    override fun onSuccess(resp: ModuleResp) {
                        RequestLogHelper.logRequestSuccess(args, resp)
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        // Same three-layer decision as in bindAccount, but every branch builds a
                        // TransferMusicTokenRsp.
                        val returnData = firstItem?.let { moduleRequestItem ->
                            val moduleResp = resp.getItems()[moduleRequestItem.key]
                            val dataJson = moduleResp?.jsonData
                            if (moduleResp == null || dataJson == null) {
                                val errorCode = moduleResp?.retCode ?: -100
                                val errorModule = moduleRequestItem.module
                                val errorMethod = moduleRequestItem.method
                                // Payload fields stay at their defaults here, so callers should
                                // check customCode before reading them.
                                GsonHelper.fromJson("{}", TransferMusicTokenRsp::class.java)
                                    .apply {
                                        customCode = errorCode
                                        customErrorMsg = "module resp get null data"
                                        customTimestamp = SystemClock.elapsedRealtime()
                                        module = errorModule ?: ""
                                        method = errorMethod ?: ""
                                    }
                            } else {
                                // The payload is parsed straight into TransferMusicTokenRsp; a
                                // shape mismatch lands in the parse-error branch rather than
                                // throwing.
                                val parsedBean = GsonHelper.safeFromJsonElement(
                                    dataJson,
                                    TransferMusicTokenRsp::class.java
                                )
                                // Only a non-null parse result keeps the server's payload data;
                                // the other branches return bookkeeping fields alone.
                                if (parsedBean != null) {
                                    parsedBean.apply {
                                        customCode = moduleResp.retCode
                                        customErrorMsg =
                                            if (moduleResp.retCode == 0) "success" else moduleResp.moduleName
                                                ?: ""
                                        module = moduleRequestItem.module ?: ""
                                        method = moduleRequestItem.method ?: ""
                                        customTimestamp = SystemClock.elapsedRealtime()
                                    }
                                } else {
                                    GsonHelper.fromJson("{}", TransferMusicTokenRsp::class.java)
                                        .apply {
                                            customCode = moduleResp.retCode
                                            customErrorMsg = "json parse error"
                                            customTimestamp = SystemClock.elapsedRealtime()
                                            module = moduleRequestItem.module ?: ""
                                            method = moduleRequestItem.method ?: ""
                                        }
                                }
                            }
                        } ?: let {
                            // Same fallback as the other methods, but typed as
                            // TransferMusicTokenRsp.
                            GsonHelper.fromJson("{}", TransferMusicTokenRsp::class.java)
                                .apply {
                                    customCode = -100
                                    customErrorMsg = "moduleRequestItem get null data"
                                    customTimestamp = SystemClock.elapsedRealtime()
                                    module = ""
                                    method = ""
                                }
                        }
                        if (!returnData.isSuccess()) {
                            MLog.e("QQMusicCarCGIRequestRepo", "returnData = $returnData")
                        }
                        // Reporting here takes the same common fields, whichever concrete response
                        // type is passed.
                        QQMusicCarCGIRequestRepo.reportRemoteData(returnData)
                        if (c.isActive) c.resume(returnData)
                    }
                })
            }
        }
    }

    /**
     * Sends the "DeleteAccount" method and returns UnbindAccountRsp; otherwise the flow matches
     * bindAccount step for step.
     */
    override suspend fun unbindAccount(information: BindingAccountInformation): UnbindAccountRsp {
        return withContext(Dispatchers.IO) {
            val args = creteBindAccountReqArgs("DeleteAccount", information)
            suspendCancellableCoroutine { c ->
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespListener() {
                    // On a transport error no server retCode exists, so the listener's code is
                    // stored in customCode directly.
                    override fun onError(code: Int) {
                        RequestLogHelper.logRequestFailed(args, code, "")
                        MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $code")
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        val module = firstItem?.module ?: ""
                        val method = firstItem?.method ?: ""
                        // The error object is reported and resumed from inside apply, so both
                        // calls see the same instance with every field already set.
                        GsonHelper.fromJson("{}", UnbindAccountRsp::class.java)
                            .apply {
                                customCode = code
                                customErrorMsg = ""
                                customTimestamp = SystemClock.elapsedRealtime()
                                this.module = module
                                this.method = method
                                QQMusicCarCGIRequestRepo.reportRemoteData(this)
                                if (c.isActive) c.resume(this)
                            }
                    }

                    override fun onSuccess(resp: ModuleResp) {
                        RequestLogHelper.logRequestSuccess(args, resp)
                        val firstItem = args.moduleRequestArgs?.items?.values?.firstOrNull { it != null }
                        val returnData = firstItem?.let { moduleRequestItem ->
                            val moduleResp = resp.getItems()[moduleRequestItem.key]
                            val dataJson = moduleResp?.jsonData
                            // An item entry without jsonData is handled like a missing entry, but
                            // it keeps the entry's retCode.
                            if (moduleResp == null || dataJson == null) {
                                val errorCode = moduleResp?.retCode ?: -100
                                val errorModule = moduleRequestItem.module
                                val errorMethod = moduleRequestItem.method
                                GsonHelper.fromJson("{}", UnbindAccountRsp::class.java).apply {
                                    customCode = errorCode
                                    customErrorMsg = "module resp get null data"
                                    customTimestamp = SystemClock.elapsedRealtime()
                                    module = errorModule ?: ""
                                    method = errorMethod ?: ""
                                }
                            } else {
                                // Parses the data payload into UnbindAccountRsp; a null result
                                // means the payload did not fit that type.
                                val parsedBean = GsonHelper.safeFromJsonElement(
                                    dataJson,
                                    UnbindAccountRsp::class.java
                                )
                                // Only this branch returns server payload fields. Every other
                                // branch returns defaults plus bookkeeping fields.
                                if (parsedBean != null) {
                                    parsedBean.apply {
                                        customCode = moduleResp.retCode
                                        // A non-zero retCode puts the moduleName, not an error
                                        // text, into customErrorMsg.
                                        customErrorMsg =
                                            if (moduleResp.retCode == 0) "success" else moduleResp.moduleName
                                                ?: ""
                                        module = moduleRequestItem.module ?: ""
                                        method = moduleRequestItem.method ?: ""
                                        customTimestamp = SystemClock.elapsedRealtime()
                                    }
                                } else {
                                    // A parse failure keeps the retCode, so a successful retCode
                                    // of 0 can be paired with "json parse error" here.
                                    GsonHelper.fromJson("{}", UnbindAccountRsp::class.java).apply {
                                        customCode = moduleResp.retCode
                                        customErrorMsg = "json parse error"
                                        customTimestamp = SystemClock.elapsedRealtime()
                                        module = moduleRequestItem.module ?: ""
                                        method = moduleRequestItem.method ?: ""
                                    }
                                }
                            }
                        } ?: let {
                            // Used when no request item exists; customCode -100 and empty module
                            // and method mark that case.
                            GsonHelper.fromJson("{}", UnbindAccountRsp::class.java).apply {
                                customCode = -100
                                customErrorMsg = "moduleRequestItem get null data"
                                customTimestamp = SystemClock.elapsedRealtime()
                                module = ""
                                method = ""
                            }
                        }
                        // Only unsuccessful results are logged, with the whole response object in
                        // the message.
                        if (!returnData.isSuccess()) {
                            MLog.e("QQMusicCarCGIRequestRepo", "returnData = $returnData")
                        }
                        QQMusicCarCGIRequestRepo.reportRemoteData(returnData)
                        // The guard keeps a resume after cancellation or a repeated callback from
                        // reaching the caller.
                        if (c.isActive) c.resume(returnData)
                    }
                })
            }
        }
    }
}
