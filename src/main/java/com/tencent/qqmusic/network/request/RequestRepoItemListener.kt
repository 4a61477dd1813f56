/*
 * Bridges a module response callback into a suspended coroutine: the caller sets continuation,
 * module and method, and onItem or onError resumes it with a BaseRsp. A missing response or an
 * error becomes an empty BaseRsp carrying customCode and customErrorMsg, so the waiting code
 * receives a non-null object.
 */
package com.tencent.qqmusic.network.request

import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.network.response.BaseRsp
import com.tencent.qqmusic.network.response.GsonHelper
import com.tencent.qqmusic.network.response.ModuleRespItemListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RequestRepoItemListener : ModuleRespItemListener<BaseRsp>() {

    /**
     * lateinit, so reading any of these three before assignment throws
     * UninitializedPropertyAccessException; set them before a callback can fire.
     */
    lateinit var continuation: Continuation<BaseRsp>
    lateinit var module: String
    lateinit var method: String

    override fun onItem(rsp: BaseRsp?) {
        // A null rsp is replaced by an object parsed from {} with customCode -1, so callers can
        // tell it from a real reply.
        continuation.resume(rsp ?: GsonHelper.fromJson("{}", BaseRsp::class.java).apply {
            customCode = -1
            customErrorMsg = "is null data"
        })
    }

    override fun onError(errorCode: Int, customErrorMsg: String?) {
        // Runs the base handling first, then logs module and method and resumes with the error
        // code; a null message becomes an empty string.
        super.onError(errorCode, customErrorMsg)
        RLog.i(
            "QQMusicCarCGIRequestRepo",
            "onError module = $module, method = $method, errorCode = $errorCode, customErrorMsg = $customErrorMsg"
        )
        continuation.resume(GsonHelper.fromJson("{}", BaseRsp::class.java).apply {
            customCode = errorCode
            this.customErrorMsg = customErrorMsg ?: ""
        })
    }


}
