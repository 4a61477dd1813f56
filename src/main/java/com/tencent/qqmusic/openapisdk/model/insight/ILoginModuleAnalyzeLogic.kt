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
}
