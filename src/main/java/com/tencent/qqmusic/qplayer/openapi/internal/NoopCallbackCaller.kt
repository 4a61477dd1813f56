package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * Both login callbacks default to doing nothing, so implementers override only what they need.
 */
interface NoopCallbackCaller : ILoginModuleAnalyzeLogic {
    /** The callers only mark login steps for the monitor and handle no monitored calls. */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any? = null

    override fun loginEndCall(traceId: String, code: Int, msg: String?) {

    }

    override fun loginStepCall(
        traceId: String,
        name: String,
        code: Int,
        msg: String?,
    ) {

    }
}
