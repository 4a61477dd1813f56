package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic

/**
 * Both login callbacks default to doing nothing, so implementers override only what they need.
 */
interface NoopCallbackCaller : ILoginModuleAnalyzeLogic {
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
