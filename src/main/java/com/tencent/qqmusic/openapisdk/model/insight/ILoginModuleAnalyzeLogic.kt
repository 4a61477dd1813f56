package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 登录模块 逻辑入口
 * */
interface ILoginModuleAnalyzeLogic : IFunctionHandleLogic {
    /**
     * Both inputs may be null and the result is untyped, like every other insight entry.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?

    /**
     * A login flow identified by [traceId] ended with [code] and [msg]; the insight monitor
     * records these calls, so the default does nothing.
     */
    fun loginEndCall(traceId: String, code: Int, msg: String?) {}

    /** A step [name] of the login flow [traceId] finished with [code] and [msg]. */
    fun loginStepCall(traceId: String, name: String, code: Int, msg: String?) {}
}
